/*
 * Empty final class with no members; it cannot be subclassed.
 */
package com.mirotix.mtmm.libs;

public final class Spare {
	
}
