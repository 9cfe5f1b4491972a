/*
 * Completion hook that the icon edit dialog calls when editing ends.
 */
package com.mirotix.mtmm.view;

public interface IconEditCallback {
	void onDone();
}
