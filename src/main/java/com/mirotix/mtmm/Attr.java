/*
 * Declares an empty final class with no fields or methods.
 */
package com.mirotix.mtmm;

public final class Attr
{
}
