/*
 * Shows the icon selection screen for launches that may carry plain text and JSON text, and guards
 * against being resumed later. start() sets the isInitIconSelection flag in the selection_icon
 * preferences just before launching. onResume() lets the screen stay only while that flag is true
 * and then clears it. Any later resume therefore finishes this screen and calls
 * TopActivity.getInstance().
 */
package com.mirotix.mtmm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.detail.IconSelectionFragment;
import com.mirotix.mtmm.libs.helpers.PrefStore;
import com.mirotix.mtmm.libs.icons.MessageHelper;

public class IconSelectionForServiceActivity extends BaseActivity {

	private PrefStore prefs = null;
	private Context appContext = null;

	/**
	 * アイコン選択画面起動Activity
	 *
	 * @param context
	 * @param type
	 * @param text
	 * @param jsonText
	 */
	public static void start(Context context, int type, String text, String jsonText) {

		if(context != null) {

			Intent i = new Intent();
			i.setClass(context, IconSelectionForServiceActivity.class);
			i.putExtra("TYPE", type);
			i.putExtra("TEXT", text);
			i.putExtra("JSON_TEXT", jsonText);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// The flag is written before startActivity so it is already true when the new
			// activity's first onResume reads it.
			new PrefStore(context, "selection_icon").putBoolean("isInitIconSelection", true);

			context.startActivity(i);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

		setTheme(R.style.IconSelectionThema);
		setContentView(R.layout.activity_icon_selection);

		appContext = getApplicationContext();
		prefs = new PrefStore(appContext, "selection_icon");

		Intent intent = getIntent();
        int type = intent.getIntExtra("TYPE", -1);

        String text = intent.getStringExtra("TEXT");
        String jsonText = intent.getStringExtra("JSON_TEXT");

        // start() does not set the logid extra, so a message code is passed on only when some
        // other launcher supplied one.
        String logid = intent.getStringExtra("logid");

        // Both null selects the plain fragment. If either is set, the text variant receives both,
        // one possibly null. A recreated screen gets its fragment back from the saved state.
        if (savedInstanceState == null) {
        	if (text == null && jsonText == null) {
        		showFragment(type);
        	} else {
        		showFragmentWithText(type, text, jsonText);
        	}
        }

        if(logid != null) {
        	MessageHelper.showMessage(appContext, logid);
        }
	}


	/**
	 * フラグメント表示処理
	 *
	 * @param type
	 */
	private void showFragment(int type) {
		showFragmentWithText(type, null, null);
	}

	/**
	 * フラグメント表示処理
	 * テキストと共に実行
	 *
	 * @param type
	 * @param text
	 * @param jsonText
	 */
	private void showFragmentWithText(int type, String text, String jsonText) {
		FragmentManager fm = getSupportFragmentManager();

		IconSelectionFragment fragment;

		// When both are null the two-argument factory is used, which is what showFragment() relies
		// on when it passes nulls.
		if (text == null && jsonText == null) {
			fragment = IconSelectionFragment.newInstance(appContext, type);
		} else {
			fragment = IconSelectionFragment.newInstance(appContext, type, text, jsonText);
		}

		final FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.fragmentArea, fragment, fragment.getClass().toString());
		ft.commit();
	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.main, menu);
	    return true;
	}


	@Override
	public void finish() {
		super.finish();
	    // Zero animation IDs turn off the window transition when this screen closes.
	    overridePendingTransition(0, 0);
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();

        // For example, start() sets the flag to true, and the first onResume sees true, stays,
        // then sets it to false. A return to this instance, or to a recreated one, sees false and
        // leaves through the redirect.
        if(!prefs.getBoolean("isInitIconSelection", false)) {
        	// start()経由の起動直後でなければトップ画面へ移る
        	finish();
        	TopActivity.getInstance(appContext);

        }

        // The flag is cleared on every resume, including the redirect path, so only the first
        // resume after start() is let through.
        prefs.putBoolean("isInitIconSelection", false);
	}
}
