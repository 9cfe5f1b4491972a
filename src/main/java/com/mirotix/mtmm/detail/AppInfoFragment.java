/*
 * Builds the app-information screen. onCreate stores the activity and its application context and
 * reports a message code. onCreateView then inflates the layout, wires the back button and fills a
 * vertical container with one version cell and six link cells. Each link cell carries its target
 * string as its view tag and shares one MenuClickListener created with this fragment. The
 * package-visible methods below log a tap, open a URI, share text or finish the activity for such
 * listeners. Sharing disables the app's own ShareIntentReceiveActivity and leaves re-enabling to a
 * delayed ShareReceiverEnabler.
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
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.activity.ShareIntentReceiveActivity;
import com.mirotix.mtmm.libs.helpers.AppVersion;
import com.mirotix.mtmm.libs.icons.MessageHelper;

/**
 * 本アプリの情報を表示するフラグメント
 */
public class AppInfoFragment extends BaseFragment {

	/**
	 * Application context, not the activity, set in onCreate. It is package-visible so code
	 * holding this fragment can read it, and it is null until onCreate has run.
	 */
	Context context;

	/** アクティビティ */
	private Activity activity = null;
	/** セルコンテナ */
	private LinearLayout cellContainer = null;
	/** LayoutInflaterオブジェクト */
	private LayoutInflater inflater = null;
	/** ルートビュー */
	private View rootView;
	/** メニュークリックリスナ */
	private View.OnClickListener cellClickListener = new MenuClickListener(this);
	/** バックボタンクリックリスナ */
	private View.OnClickListener backClickListener = new AppInfoBackClickListener(this);
	
	/**
	 * インスタンス生成
	 */
	public static Fragment newInstance() {
		// Takes no arguments; everything shown is built from resources and fixed strings in
		// onCreateView.
		AppInfoFragment fragment = new AppInfoFragment();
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
		// Reports a fixed message code through MessageHelper each time this fragment is created.
		MessageHelper.showMessage(this.context, "02012001");
	}

	/**
	 * Order matters here: inflater and rootView must be assigned before setupBackButton and
	 * addInfoCells, because both read these fields. The layout is inflated with a null parent, so
	 * its root layout params are not resolved against container.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// view生成
		this.inflater = inflater;
		rootView = this.inflater.inflate(R.layout.app_info_fragment, null);

		// セルコンテナ取得
		cellContainer = (LinearLayout) rootView.findViewById(R.id.appInfoMainArea);

		// バックボタン設定
		setupBackButton();

		// メニュー項目セルの追加
		addInfoCells();

		return rootView;
	}
	
	/**
	 * リンクタップのロギング
	 * @param link
	 */
	void logLinkTap(String link) {
		// Maps a tapped cell's tag to a message code by exact string match. Each of the six tags
		// set in addInfoCells has a branch. Any other string leaves linkDataTag null, so nothing
		// is reported, and a null link throws NullPointerException at the first equals.
		String linkDataTag = null;
		if (link.equals("http://docs.yahoo.co.jp/docs/info/terms/chapter1.html#cf2nd")) {
			linkDataTag = "02012003";
		} else if (link.equals("http://docs.yahoo.co.jp/docs/info/terms/chapter1.html#cf5th")) {
			linkDataTag = "02012004";
		} else if (link.equals("http://docs.yahoo.co.jp/docs/info/terms/")) {
			linkDataTag = "02012002";
		} else if (link.equals("about_app.txt")) {
			linkDataTag = "02012006";
		} else if (link.equals("market://details?id=com.mirotix.mtmm")) {
			linkDataTag = "02012009";
		} else if (link.equals("https://play.google.com/store/apps/details?id=com.mirotix.mtmm")) {
			linkDataTag = "02012010";
		}
			
		if (linkDataTag != null)
			MessageHelper.showMessage(this.context, linkDataTag);
	}

	/**
	 * メニューセルの追加
	 */
	private void addInfoCells() {
		// バージョン情報
		View version = this.inflater.inflate(R.layout.app_info_cell, null);
		// The version cell reuses the shared cell layout but shows its version area and hides the
		// plain text row. It gets no click listener, so tapping it does nothing.
		LinearLayout versionLayout = (LinearLayout) version.findViewById(R.id.appInfoVersionTextArea);
		TextView versionText = (TextView) version.findViewById(R.id.appInfoVersionText);
		versionText.setText(getResources().getString(R.string.version_info));
		TextView versionCode = (TextView) version.findViewById(R.id.appInfoVersionCode);
		// The version name comes from AppVersion, using the application context.
		versionCode.setText(AppVersion.getVersionName(this.context));
		((TextView) version.findViewById(R.id.appInfoText)).setVisibility(View.GONE);
		versionLayout.setVisibility(View.VISIBLE);
		// The tag "version" matches no branch in logLinkTap.
		version.setTag("version");
		version.setBackgroundResource(android.R.color.white);
		this.cellContainer.addView(version);
		
		// 利用規約
		View policy = this.inflater.inflate(R.layout.app_info_cell, null);
		TextView policyText = (TextView) policy.findViewById(R.id.appInfoText);
		policyText.setText(getResources().getString(R.string.acceptable_use_policy));
		// Each link cell's tag is the exact string later matched in logLinkTap, so changing a tag
		// here requires the same change there.
		policy.setTag("http://docs.yahoo.co.jp/docs/info/terms/");
		policy.setOnClickListener(this.cellClickListener);
		this.cellContainer.addView(policy);

		// プライバシーポリシー
		View privacy = this.inflater.inflate(R.layout.app_info_cell, null);
		TextView privacyText = (TextView) privacy.findViewById(R.id.appInfoText);
		privacyText.setText(getResources().getString(R.string.privacy_policy));
		privacy.setTag("http://docs.yahoo.co.jp/docs/info/terms/chapter1.html#cf2nd");
		privacy.setOnClickListener(this.cellClickListener);
		this.cellContainer.addView(privacy);

		// ソフトウエアガイドライン
		View guideline = this.inflater.inflate(R.layout.app_info_cell, null);
		TextView guidelineText = (TextView) guideline.findViewById(R.id.appInfoText);
		guidelineText.setText(getResources().getString(R.string.software_guideline));
		guideline.setTag("http://docs.yahoo.co.jp/docs/info/terms/chapter1.html#cf5th");
		guideline.setOnClickListener(this.cellClickListener);
		this.cellContainer.addView(guideline);
		
		// 本アプリについて
		View about = this.inflater.inflate(R.layout.app_info_cell, null);
		TextView aboutText = (TextView) about.findViewById(R.id.appInfoText);
		aboutText.setText(getResources().getString(R.string.about_app));
		// This tag is a bare file name rather than a URI, unlike the other link cells.
		about.setTag("about_app.txt");
		about.setOnClickListener(this.cellClickListener);
		this.cellContainer.addView(about);
		
		// アプリをレビューする
		View review = this.inflater.inflate(R.layout.app_info_cell, null);
		TextView reviewText = (TextView) review.findViewById(R.id.appInfoText);
		reviewText.setText(getResources().getString(R.string.review_mtmm));
		// The review cell uses the market scheme; the recommend cell below uses a web store
		// address for the same package.
		review.setTag("market://details?id=com.mirotix.mtmm");
		review.setOnClickListener(this.cellClickListener);
		this.cellContainer.addView(review);

		// 友達に知らせる
		View recommend = this.inflater.inflate(R.layout.app_info_cell, null);
		TextView recommendText = (TextView) recommend.findViewById(R.id.appInfoText);
		recommendText.setText(getResources().getString(R.string.recommend_friend));
		recommend.setTag("https://play.google.com/store/apps/details?id=com.mirotix.mtmm");
		recommend.setOnClickListener(this.cellClickListener);
		this.cellContainer.addView(recommend);
	}

	/**
	 * バックボタンの設定
	 */
	private void setupBackButton() {
		// The button must exist in app_info_fragment, otherwise findViewById returns null and
		// setTag throws. Tag 1 is set before the back listener is attached.
		LinearLayout backButton = (LinearLayout) rootView.findViewById(R.id.backButton);
		backButton.setTag(1);
		backButton.setOnClickListener(this.backClickListener);
	}

	/**
	 * アクティビティを終了
	 */
	final void closeActivity() {
		// Finishes the hosting activity stored in onCreate, which closes the whole screen rather
		// than just this fragment.
		this.activity.finish();
	}
	
	/**
	 * インテントのプロセス起動
	 * @param scheme
	 */
	void launchViewIntent(final String scheme) {
		// Any string that Uri.parse accepts is wrapped in an ACTION_VIEW intent. If no activity
		// can handle it, startActivity throws ActivityNotFoundException.
		Uri uri = Uri.parse(scheme);
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	/**
	 * テキストを共有する
	 */
	void shareText(final String text) {
		PackageManager pm = this.context.getPackageManager();
		// Disables the app's own ShareIntentReceiveActivity before sending, so that component
		// cannot be resolved as a target for this ACTION_SEND. DONT_KILL_APP keeps the running
		// process alive through the change.
		pm.setComponentEnabledSetting(new ComponentName(this.context, ShareIntentReceiveActivity.class),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(intent);
		
		// Posts ShareReceiverEnabler with the same PackageManager to run 500 ms later, on a
		// Handler bound to the calling thread's Looper. The message code is reported right after
		// posting, not after the delay.
		new Handler().postDelayed(new ShareReceiverEnabler(this,pm), 500);
		MessageHelper.showMessage(this.context, "02006007");
	}
}
