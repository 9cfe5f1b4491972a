/*
 * Opens the icon selection screen with type 2, using the memo detail fragment's context, when the
 * fragment's icon button is tapped; the choice never comes back through this listener.
 */
package com.mirotix.mtmm.detail;

import android.view.View;

import com.mirotix.mtmm.activity.IconSelectionActivity;

/** アイコン選択ボタンのクリックリスナー */
class OpenIconSelectionClickListener implements View.OnClickListener {

		/** 表示元オブジェクトの参照 */
		final MemoDetailFragment fragment;

		OpenIconSelectionClickListener(MemoDetailFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// No activity result is used; onResume picks up the choice from the selection_icon
			// prefs.
			IconSelectionActivity.start(fragment.context, 2);
		}

	}
