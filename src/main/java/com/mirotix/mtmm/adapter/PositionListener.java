/*
 * Callback type that IconAdapter stores through setListener to report a changed position.
 */
package com.mirotix.mtmm.adapter;

public interface PositionListener {
	public void onPositionChanged(int position);
}
