package com.mirotix.mtmm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.detail.GuideSwipeFragment;
import com.mirotix.mtmm.libs.icons.MessageHelper;

/**
 * Guide screen. Only "TYPE" 1 maps to a fragment.
 */
public class GuideActivity extends BaseActivity {

	private int type = -1;

	/**
	 * ガイド画面起動Activity
	 *
	 * @param context
	 */
	public static void start(Context context, int type) {

		if(context != null) {

			Intent i = new Intent();
			i.setClass(context, GuideActivity.class);
			i.putExtra("TYPE", type);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_guide);

		Intent intent = getIntent();
        type = intent.getIntExtra("TYPE", -1);

        // -1 means the extra was missing, and then no fragment is added. A recreated screen gets
        // its fragment back from the saved state.
        if(type != -1 && savedInstanceState == null) {
        	showFragment(type);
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

		GuideSwipeFragment fragment = null;

		// Only case 1 assigns fragment, so any other type reaches the transaction with null.
		switch(type) {
			case 1:
				fragment = GuideSwipeFragment.newInstance();
				break;

			default:

		}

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


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 戻るキーを押した場合
		if(keyCode == KeyEvent.KEYCODE_BACK) {

			// Only type 1 shows a message on back, while the default back handling below runs for
			// every type.
			switch(type) {

				case 1:
					MessageHelper.showMessage(getApplicationContext(), "02014003"); // 操作ガイド画面から戻る
					break;

				default:

			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
