/*
 * Delayed task that shows the too-many-images message in an OK-only dialog on the given
 * EditMemoFragment. It is posted 500 ms after an image is refused once 10 are present.
 */
package com.mirotix.mtmm.detail;

import com.mirotix.mtmm.R;

/**
 * エディタ画像数オーバーワーニング
 *
 */
class OverImageWarning implements Runnable {

	final EditMemoFragment fragment;
	
	OverImageWarning(EditMemoFragment fragment) {
		super();
		this.fragment = fragment; 
	}

	@Override
	public void run() {
		fragment.showMessage(fragment.context.getResources().getString(R.string.confirm_over_image));
		
	}
	
}
