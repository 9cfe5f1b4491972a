/*
 * On a long press, vibrates and offers share options for the pressed image's URI, returning true
 * to consume the press.
 */
package com.mirotix.mtmm.detail;

import android.view.View;

class MemoImageLongClickListener implements View.OnLongClickListener {

	final MemoDetailFragment owner;
	private final String uri;

	MemoImageLongClickListener(MemoDetailFragment owner, String uri) {
		this.owner = owner;
		this.uri = uri;
	}

	@Override
	public boolean onLongClick(View v) {
		owner.vibrate();
		owner.showImageShareOptions(uri);
		return true;
	}
}
