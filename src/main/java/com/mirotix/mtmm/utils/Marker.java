/*
 * Empty public class; it declares no state or behavior.
 */
package com.mirotix.mtmm.utils;

public class Marker {

}
