/*
 * Acts on a tapped app-info link by its string tag: the about tag opens GeneralActivity with 3,
 * the store link is shared as text, and any other tag is opened as a view intent.
 */
package com.mirotix.mtmm.detail;

import android.view.View;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.activity.GeneralActivity;

import java.util.Locale;

/**
 * アプリ情報のリンクをクリックした場合の処理
 */
class MenuClickListener implements View.OnClickListener {
	final AppInfoFragment fragment;

	MenuClickListener(AppInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		String tag = view.getTag().toString();

		if(tag.equals("about_app.txt")) {
			GeneralActivity.start(fragment.context, 3);
		} else if(tag.equals("https://play.google.com/store/apps/details?id=com.mirotix.mtmm")) {
			StringBuilder message = new StringBuilder();
			message.append(fragment.context.getResources().getString(R.string.mtmm_google_play_title));
			message.append("\n");

			// Locale.equals needs both language and country to match, so only a default of
			// Japanese in Japan gets the Japanese-language store link.
			if (Locale.JAPAN.equals(Locale.getDefault())) {
				message.append("https://play.google.com/store/apps/details?id=com.mirotix.mtmm&hl=ja");
			} else {
				message.append("https://play.google.com/store/apps/details?id=com.mirotix.mtmm");
			}

			fragment.shareText(message.toString());
		} else {
			fragment.launchViewIntent(tag);
		}

		// Every tap is logged with its tag, whichever branch ran.
		fragment.logLinkTap(tag);
	}

}
