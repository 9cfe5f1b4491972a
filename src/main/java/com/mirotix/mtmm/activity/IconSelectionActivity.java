/*
 * Shows the icon selection screen, whose mode comes from the TYPE extra. Type 1 is the icon
 * download mode; any other value, including -1 for a missing extra, is the icon change mode. The
 * same type is stored in a field, passed to IconSelectionFragment, and used again in onKeyDown()
 * to pick the matching back-press message code.
 */
package com.mirotix.mtmm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.detail.IconSelectionFragment;
import com.mirotix.mtmm.libs.icons.MessageHelper;

public class IconSelectionActivity extends BaseActivity {

	private Context appContext = null;
	/**
	 * Stays -1 until onCreate reads the TYPE extra.
	 */
	private int type = -1;

	/**
	 * アイコン選択画面起動Activity
	 *
	 * @param context
	 * @param type
	 */
	public static void start(Context context, int type) {

		if(context != null) {

			Intent i = new Intent();
			i.setClass(context, IconSelectionActivity.class);
			i.putExtra("TYPE", type);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		}
	}

	/**
	 * アイコン選択画面の生成
	 *
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

		// The theme is set before setContentView so the inflated views use it.
		setTheme(R.style.IconSelectionThema);
		setContentView(R.layout.activity_icon_selection);

		appContext = getApplicationContext();

		Intent intent = getIntent();
        type = intent.getIntExtra("TYPE", -1);

        // A recreated screen gets its fragment back from the saved state.
        if (savedInstanceState == null) {
        	// The savedInstanceState check keeps a recreated activity from adding a second
        	// fragment on top of the restored one.
        	showFragment(type);
        }

        if(type == 1) {
        	MessageHelper.showMessage(appContext, "02010001"); // アイコンＤＬ画面を表示
		} else {
			MessageHelper.showMessage(appContext, "02009001"); // アイコン変更画面を表示
		}
	}

	/**
	 * フラグメント表示処理
	 *
	 * @param type
	 */
	private void showFragment(int type) {

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft;

		IconSelectionFragment fragment = IconSelectionFragment.newInstance(appContext, type);

		ft = fm.beginTransaction();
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


	/**
	 * finish() and the lifecycle overrides below only call through to the superclass.
	 */
	@Override
	public void finish() {
		super.finish();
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
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 戻るキーを押した場合
		if(keyCode == KeyEvent.KEYCODE_BACK) {

			// Only the message code differs between the two modes; super.onKeyDown still handles
			// the back press itself.
			if(type == 1) {
				MessageHelper.showMessage(appContext, "02010019"); // アイコンＤＬ画面から戻る
			} else {
				MessageHelper.showMessage(appContext, "02009019"); // アイコン変更画面から戻る
			}

		}

		return super.onKeyDown(keyCode, event);
	}
}
