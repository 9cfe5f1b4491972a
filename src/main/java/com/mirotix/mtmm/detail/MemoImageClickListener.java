/*
 * Opens the image screen for a tapped memo image after showing a fixed message code, passing the
 * memo's id and the image URI as the "ID" and "URI" extras.
 */
package com.mirotix.mtmm.detail;

import android.content.Intent;
import android.view.View;

import com.mirotix.mtmm.activity.DetailMemoImageActivity;
import com.mirotix.mtmm.libs.icons.MessageHelper;

class MemoImageClickListener implements View.OnClickListener {

	final MemoDetailFragment owner;
	private final String uri;

	MemoImageClickListener(MemoDetailFragment owner, String uri) {
		this.owner = owner;
		this.uri = uri;
	}

	@Override
	public void onClick(View v) {
		// ログ出力
		MessageHelper.showMessage(owner.context, "02006005");

		// 表示画面へ
		Intent launcherIntent = new Intent(owner.context, DetailMemoImageActivity.class);
		launcherIntent.putExtra("ID", owner.memo.getId());
		launcherIntent.putExtra("URI", uri);
		owner.startActivity(launcherIntent);
	}
}
