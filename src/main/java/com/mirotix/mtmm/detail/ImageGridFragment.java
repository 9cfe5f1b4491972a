/*
 * Shows one memo's images in a grid and lets a thumbnail be sent to other apps. onCreate reads the
 * "MEMO_ID" argument, loads that memo's image URI list and keeps a PackageManager and the
 * "intent_share" preferences. onCreateView builds the grid on a ThumbnailAdapter whose taps go to
 * ThumbnailShareListener. shareImage disables the app's own ShareIntentReceiveActivity, clears the
 * "isEnable" flag, sends the image and posts EnableShareReceiverTask 500 ms later.
 * updateShareState turns the component back on whenever the grid view is created with that flag
 * false or missing.
 */
package com.mirotix.mtmm.detail;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.activity.ShareIntentReceiveActivity;
import com.mirotix.mtmm.adapter.ThumbnailAdapter;
import com.mirotix.mtmm.adapter.ThumbnailClickListener;
import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.helpers.PrefStore;
import com.mirotix.mtmm.libs.icons.MemoManager;

import java.util.List;

/**
 * 画像一覧表示フラグメント
 */
public class ImageGridFragment extends BaseFragment {

	/** アクティビティ */
	private Activity activity = null;
	/** コンテキスト */
	Context context = null;
	/** LayoutInflaterオブジェクト */
	private LayoutInflater inflater = null;
	/** ルートビュー */
	private View rootView = null;
	/** グリッドビュー */
	private GridView gridView = null;
	/** ImageAdapterオブジェクト */
	private ThumbnailAdapter imageAdapter;
	/** インテントプリファレンス */
	PrefStore intentPrefs;
	/** パッケージマネージャ */
	PackageManager packageManager;
	/** メモデータ */
	private MemoData memo = null;
	/** メモID */
	private int memoId = -1;
	/** 画像ユリリスト */
	List<String> imageUris = null;
	
	/**
	 * Tap listener for thumbnails, handed to the adapter in setupGrid.
	 */
	private ThumbnailClickListener adapterListener = new ThumbnailShareListener(this);

	/**
	 * インスタンス生成
	 */
	public static ImageGridFragment newInstance(int memoId) {
		ImageGridFragment fragment = new ImageGridFragment();
		Bundle args = new Bundle();
		// onCreate finishes the activity when this value is -1.
		args.putInt("MEMO_ID", memoId);
		fragment.setArguments(args);
		return fragment;
	}

	/* 
	 * (非 Javadoc)
	 * @see com.mirotix.mtmm.detail.BaseFragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = getActivity();
		this.context = activity.getApplicationContext();
		
		// A value of -1 finishes the hosting activity and returns before any field is loaded;
		// intentPrefs then stays null.
		int memoId = -1;
		if (getArguments() != null) {
			Bundle args = getArguments();
			memoId = args.getInt("MEMO_ID");
		}
		if (memoId == -1) {
			this.activity.finish();
			return;
		}

		this.memoId = memoId;
		MemoManager memoManager = new MemoManager(this.context);
		this.memo = memoManager.getMemo(this.memoId);

		// The list is handed to the adapter as is in setupGrid.
		this.imageUris = this.memo.getImageUriList();
		
		// 共有設定データのインスタンス生成
		this.intentPrefs = new PrefStore(this.context, "intent_share");
		// PackageManagerを取得しておく
		this.packageManager = this.context.getPackageManager();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		this.inflater = inflater;
		// attachToRoot is false because the fragment manager adds the returned view itself.
		this.rootView = this.inflater.inflate(R.layout.grid_image_fragment, container, false);

		// グリッドのセットアップ
		setupGrid();
		
		// Runs once the grid is built, on every view creation.
		updateShareState();

		return this.rootView;
	}
	
	/**
	 * グリッドのセットアップ
	 */
	private void setupGrid() {
		this.gridView = (GridView) this.rootView.findViewById(R.id.image_gridview);
		// Each thumbnail cell uses the image_grid layout.
		this.imageAdapter = new ThumbnailAdapter(this.context, R.layout.image_grid, this.imageUris);
		this.imageAdapter.setListener(this.adapterListener);
		this.gridView.setAdapter(this.imageAdapter);
	}

	/**
	 * 画像を他システムへ引き渡し
	 * @param imageUri 引き渡すイメージユリ
	 */
	void shareImage(final String imageUri) {
		// ShareIntentフィルタを無効にします
		this.packageManager.setComponentEnabledSetting(
				new ComponentName(this.context, ShareIntentReceiveActivity.class),
						PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		// shareIntentからの受取処理を無効にするようフラグをセットします
		this.intentPrefs.putBoolean("isEnable", false);
		// 画像を添付対象とします
		Intent imageIntent = new Intent(Intent.ACTION_SEND);
		// The image travels as EXTRA_STREAM with a read grant on its URI. FLAG_ACTIVITY_NEW_TASK
		// starts the target in its own task, and the delayed task is posted on a Handler for the
		// calling thread's Looper.
		imageIntent.setType("image/jpg");
		imageIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
		imageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		imageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(imageIntent);
		// 0.5秒後にShareIntentフィルタを有効にします
		new Handler().postDelayed(new EnableShareReceiverTask(this), 500);
	}



	/**
	 * ShareIntentReceiver無効なら状態を復帰
	 */
	private void updateShareState() {
		// For example, after shareImage the flag is false, so reopening the grid re-enables the
		// receiver even if the delayed task never ran. A missing flag also reads as false, and a
		// null intentPrefs skips the whole step.
		if (this.intentPrefs != null && !this.intentPrefs.getBoolean("isEnable", false)) {
			this.packageManager.setComponentEnabledSetting(new ComponentName(this.context,
					ShareIntentReceiveActivity.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		}
	}		
	
	/* (非 Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		// Only defers to the base class; nothing is refreshed on resume.
		super.onResume();
	}
}
