/*
 * Opens the memo editor in one of two modes, chosen by the ID extra. getInstance() sends no ID, so
 * onCreate() reads -1 and creates a blank EditMemoFragment. startEditMemo() sends an ID and gets
 * an edit fragment for that memo. The fragment is kept in memoFragment so that dispatchKeyEvent()
 * can hand back presses to it instead of letting the activity close on its own.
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
import com.mirotix.mtmm.detail.EditMemoFragment;
import com.mirotix.mtmm.libs.icons.MessageHelper;

public class EditMemoActivity extends BaseActivity {

	private Context appContext;

	private EditMemoFragment memoFragment = null;

	/**
	 * メモ編集画面起動Activity
	 *
	 * @param context
	 */
	public static void getInstance(Context context) {

		if(context != null) {

			Intent i = new Intent();
			i.setClass(context, EditMemoActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		}
	}

	/**
	 * メモ編集起動Activity
	 *
	 * @param context
	 * @param memoId
	 */
	public static void startEditMemo(Context context, int memoId) {

		if(context != null) {

			Intent i = new Intent();
			i.setClass(context, EditMemoActivity.class);
			i.putExtra("ID", memoId);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		}
	}

	/**
	 * インスタンス生成Activity
	 *
	 * onCreate()のタイミングで呼び出され、ApplicationLifecycleに則った
	 * インスタンスの生成を行う
	 *
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

	    super.onCreate(savedInstanceState);

	    setContentView(R.layout.activity_edit_memo);

	    appContext = getApplicationContext();

	    // ID種別のチェック
		Intent intent = getIntent();
		// For example, getInstance() sets no extra, so memoId is -1 and the new-memo branch runs.
		// startEditMemo(ctx, 5) gives 5 and runs the edit branch.
		int memoId = intent.getIntExtra("ID", -1);

		FragmentManager fm = getSupportFragmentManager();

		// -1であれば新規登録としてみなす
		if(memoId != -1) {
			// 編集
			MessageHelper.showMessage(appContext, "02008002"); // 既存Memo編集画面(新規作成を行わない)を開く
			memoFragment = EditMemoFragment.newEditInstance(memoId);

		} else {
			// 新規作成

			MessageHelper.showMessage(appContext, "02008001"); // 新規Memo作成画面を開く
			memoFragment = EditMemoFragment.newInstance();
		}

		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.editMemo, memoFragment, memoFragment.getClass().toString());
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
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false;

		// Only the key-down of back is consumed. Returning true stops the activity's default back
		// handling, so closing the screen is left to requestClose(). Both branches of onCreate set
		// memoFragment before any key event arrives.
		if(event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == event.getKeyCode()) {

			// 戻るキーの処理はフラグメントに任せる
			memoFragment.requestClose();

			ret = true;

		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}
}
