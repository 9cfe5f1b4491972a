/*
 * Hosts one of several screens in the fragmentArea container, picked by the TYPE extra. Type 1
 * shows SettingFragment, 2 AppInfoFragment, 3 a TextFragment with an about text read from assets,
 * and 4 an ImageGridFragment for the MEMO_ID extra. start() and startWithMemoId() build the
 * intent. onCreate() stores type and memoId in fields, and onKeyDown() later reads type to choose
 * what a back press does.
 */
package com.mirotix.mtmm.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.detail.AppInfoFragment;
import com.mirotix.mtmm.detail.ImageGridFragment;
import com.mirotix.mtmm.detail.SettingFragment;
import com.mirotix.mtmm.detail.TextFragment;
import com.mirotix.mtmm.libs.helpers.Logger;
import com.mirotix.mtmm.libs.icons.MessageHelper;
import com.mirotix.mtmm.utils.SwipeBackHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class GeneralActivity extends BaseActivity {

	private Context appContext = null;
	/**
	 * Kept after onCreate so that onKeyDown can branch on the same value; -1 means there was no
	 * TYPE extra.
	 */
	private int type = -1;

	private int memoId = -1;

	/**
	 * 汎用画面起動Activity
	 *
	 * @param context
	 */
	public static void start(Context context, int type) {

		if(context != null) {

			Intent i = new Intent();
			i.setClass(context, GeneralActivity.class);
			i.putExtra("TYPE", type);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		}
	}

	/**
	 * 汎用画面起動Activity
	 *
	 * メモID付きで起動する
	 *
	 * @param context
	 * @param type
	 * @param memoId
	 */
	public static void startWithMemoId(Context context, int type, int memoId) {

		if(context != null) {

			Intent i = new Intent();
			i.setClass(context, GeneralActivity.class);
			i.putExtra("TYPE", type);
			i.putExtra("MEMO_ID", memoId);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_general);

	    appContext = getApplicationContext();

		Intent intent = getIntent();
        type = intent.getIntExtra("TYPE", -1);
        memoId = intent.getIntExtra("MEMO_ID", -1);

        // Without a TYPE extra there is no screen to show, so the activity closes and skips the
        // swipe-back setup.
        if(type == -1) {
        	finish();
        	return;
        }

        // A recreated screen gets its fragment back from the saved state.
        if (savedInstanceState == null) {
        	showFragment(type);
        }

		new SwipeBackHelper(this, findViewById(R.id.swipe_back_layout)).show();
	}

	/**
	 * フラグメント表示処理
	 *
	 * @param type
	 */
	private void showFragment(int type) {

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft;

		Fragment fragment = null;
		String title = "";
		String text = "";

		// If reading the asset fails in case 3, the method returns before any fragment is added,
		// so the container stays empty.
		switch(type) {
			case 1:
				fragment = SettingFragment.newInstance();
				break;

			case 2:
				fragment = AppInfoFragment.newInstance();
				break;

			case 3:
				title = appContext.getResources().getString(R.string.about_app);

				AssetManager as = getResources().getAssets();
				InputStream in = null;
				BufferedReader br = null;

				StringBuilder textsb = new StringBuilder();
				String line = "";

				try {
					// Locale.equals needs an exact match, so only ja_JP picks the Japanese file;
					// plain ja or any other region gets the English one.
					if(Locale.JAPAN.equals(Locale.getDefault())) {
						in = as.open("text/about_app_ja.txt");
					} else {
						in = as.open("text/about_app.txt");
					}

					br = new BufferedReader(new InputStreamReader(in));

					// readLine strips line endings and each one is added back as \n. For example,
					// lines "a" and "b" become "a\nb\n".
					while((line = br.readLine()) != null) {
						textsb.append(line);
						textsb.append("\n");
					}
					br.close();

				} catch (IOException e) {
					Logger.logException(e);
					return;
				}

				text = textsb.toString();
				fragment = TextFragment.newInstance(title, text);
				break;

			case 4:
				// memoId is -1 when the screen was opened through start() instead of
				// startWithMemoId().
				fragment = ImageGridFragment.newInstance(memoId);
				break;

		}

		ft = fm.beginTransaction();
		// The tag is Class.toString(), for example "class
		// com.mirotix.mtmm.detail.SettingFragment".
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

			switch(type) {
				case 1:
					MessageHelper.showMessage(getApplicationContext(), "02011007"); // 一般設定画面から戻る
					break;

				case 2:
					MessageHelper.showMessage(getApplicationContext(), "02012008"); // アプリ情報画面から戻る
					break;

				// A back press from the about text also opens the type 2 screen through start(),
				// and the default back handling below still runs.
				case 3:
					start(appContext, 2); // アプリケーション情報画面へ戻る
					break;

			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
