/*
 * Shows the details of one memo. start() puts the memo ID into an intent extra, and onCreate()
 * reads it back and passes it to a MemoDetailFragment in the detailMemo container. onCreate() then
 * creates a SwipeBackHelper for the swipe_back_layout view and calls show(). A back key press
 * sends one more message code to MessageHelper before the default back handling runs.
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
import com.mirotix.mtmm.detail.MemoDetailFragment;
import com.mirotix.mtmm.libs.icons.MessageHelper;
import com.mirotix.mtmm.utils.SwipeBackHelper;

public class DetailMemoActivity extends BaseActivity {

	/**
	 * Memo詳細画面起動Activity
	 *
	 * @param context
	 * @param memoId メモID
	 */
	public static void start(Context context, int memoId) {

		if(context != null) {

			Intent i = new Intent();
			i.setClass(context, DetailMemoActivity.class);
			i.putExtra("ID", memoId);
			// NEW_TASK lets the launch work from a non-Activity context such as the application
			// context. CLEAR_TOP removes any screens stacked above an existing instance of this
			// activity in the task.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_detail_memo);

		Intent intent = getIntent();
		// If the extra is missing, -1 is passed on to the fragment.
		int id = intent.getIntExtra("ID", -1);

		FragmentManager fm = getSupportFragmentManager();
		MemoDetailFragment memoDetailFragment = MemoDetailFragment.newInstance(id);

		FragmentTransaction ft = fm.beginTransaction();
		// replace removes any fragment already in the container, including one restored after
		// recreation. The tag is Class.toString(), for example "class
		// com.mirotix.mtmm.detail.MemoDetailFragment".
		ft.replace(R.id.detailMemo, memoDetailFragment, memoDetailFragment.getClass().toString());
		ft.commit();

		MessageHelper.showMessage(getApplicationContext(), "02006001"); // Memo詳細表示画面を表示
		new SwipeBackHelper(this, findViewById(R.id.swipe_back_layout)).show();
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

			MessageHelper.showMessage(getApplicationContext(), "02006003"); // Memo詳細表示画面から戻る

		}

		return super.onKeyDown(keyCode, event);
	}

}
