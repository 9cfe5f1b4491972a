/*
 * Opens the URL of one summary cell. A tap passes a fixed message code to MessageHelper, then
 * starts an ACTION_VIEW intent for the parsed URL through the fragment.
 */
package com.mirotix.mtmm.detail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mirotix.mtmm.libs.icons.MessageHelper;

/** URLクリックリスナー */
class OpenUrlClickListener implements View.OnClickListener {

		/** 表示元オブジェクトの参照 */
		final MemoDetailFragment fragment;

		/** 対象のURL */
		private final String url;

		OpenUrlClickListener(MemoDetailFragment fragment, String url) {
			this.fragment = fragment;
			this.url = url;
		}

		@Override
		public void onClick(View v) {
			MessageHelper.showMessage(fragment.context, "02006004");
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			fragment.startActivity(i);
		}

	}
