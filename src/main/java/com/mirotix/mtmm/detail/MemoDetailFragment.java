/*
 * Shows one memo read by id. onCreate loads the memo through MemoManager, and setupContent turns
 * the memo's JSON "memo" array into text, link-summary and image views inside the detail area. The
 * listener classes in this package call back into its package-private methods and fields (context,
 * memo, memoStore, packageManager, shareSettings), so they must only run after onCreate has set
 * them. Text and image sharing briefly disable ShareIntentReceiveActivity and record that in the
 * "intent_share" PrefStore; a delayed task, or the next onCreate, turns it back on. onResume
 * rebuilds the screen after an icon was picked or a reload flag was set.
 */
package com.mirotix.mtmm.detail;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.activity.EditMemoActivity;
import com.mirotix.mtmm.activity.GeneralActivity;
import com.mirotix.mtmm.activity.ShareIntentReceiveActivity;
import com.mirotix.mtmm.libs.data.ActiveIconData;
import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.data.SummaryData;
import com.mirotix.mtmm.libs.helpers.BitmapLoader;
import com.mirotix.mtmm.libs.helpers.DisplayUtil;
import com.mirotix.mtmm.libs.helpers.ImageLoader;
import com.mirotix.mtmm.libs.helpers.Logger;
import com.mirotix.mtmm.libs.helpers.MemoReloadPrefs;
import com.mirotix.mtmm.libs.helpers.PrefStore;
import com.mirotix.mtmm.libs.icons.ActiveIconManager;
import com.mirotix.mtmm.libs.icons.MemoManager;
import com.mirotix.mtmm.libs.icons.MessageHelper;
import com.mirotix.mtmm.libs.icons.SummaryFetcher;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** メモ詳細画面のフラグメント */
public class MemoDetailFragment extends BaseFragment {
	/** コンテキストオブジェクト */
	Context context = null;
	/** アクティビティオブジェクト */
	private Activity activity = null;
	/** メモデータのストアオブジェクト */
	MemoManager memoStore = null;
	/** 表示中のメモデータ */
	MemoData memo = null;
	/** メモ内のパーツを差し込むコンテナ */
	private LinearLayout memoContainer = null;
	/** ルートビュー */
	private View rootView = null;
	/** ビューのインフレーター */
	private LayoutInflater inflater = null;
	int counter = 0;
	/** ハンドラ */
	Handler handler;
	/** 選択したアイコンを保存するオブジェクト */
	private PrefStore selectionSettings = null;
	/** パッケージマネージャオブジェクト */
	PackageManager packageManager;
	/** イメージローダーオブジェクト */
	private ImageLoader imageLoader = null;
	/** 共有アクティビティの有効状態のストアオブジェクト */
	PrefStore shareSettings;
	/** 4xx系ステータス判定用パターン */
	private final Pattern statusPattern = Pattern.compile("4[0-9]{2}",
			Pattern.CASE_INSENSITIVE);

	/** ツールバー機能ボタン群のクリックリスナー */
	private View.OnClickListener clickListener = new ToolbarClickListener(this);

	/** メモ削除の確認ダイアログのクリックリスナー */
	private OnDialogButtonClickListener dialogListener = new DeleteConfirmListener(
			this);

	/**
	 * Stores the memo id under "ID" in the arguments. onCreate reads it back and finishes the
	 * activity when it is -1.
	 */
	public static MemoDetailFragment newInstance(int id) {
		MemoDetailFragment itemFragment = new MemoDetailFragment();
		Bundle args = new Bundle();
		args.putInt("ID", id);
		itemFragment.setArguments(args);
		return itemFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		context = activity.getApplicationContext();
		// Starts at -1, so null arguments and an explicit id of -1 both close the screen. In that
		// case the early return leaves memoStore, memo and both PrefStores null.
		int id = -1;
		if (getArguments() != null) {
			id = getArguments().getInt("ID");
		}
		if (id == -1) {
			activity.finish();
			return;
		}
		memoStore = new MemoManager(context);
		memo = memoStore.getMemo(id);
		handler = new Handler();

		// Resets the stored icon selection to -1 so that onResume only acts on an id written after
		// this point, not on one left from an earlier screen.
		selectionSettings = new PrefStore(context, "selection_icon");
		selectionSettings.putInt("selectedIconId", -1);
		shareSettings = new PrefStore(context, "intent_share");
		packageManager = context.getPackageManager();
		imageLoader = new ImageLoader(context);

		// 共有アクティビティの有効状態を復元
		restoreShareReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept because setupContent inflates each part with it, both here and when reloadMemo runs
		// it again.
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.detail_memo_fragment, container,
				false);
		// アクションボタンの紐付け
		bindActionButtons();
		// 各コンテンツの紐付け
		setupContent();
		return rootView;
	}

	/** アクションボタンの紐付け */
	private void bindActionButtons() {

		// 戻るボタン
		LinearLayout backButton = (LinearLayout) rootView
				.findViewById(R.id.backButton);
		// Each tag is the action number that ToolbarClickListener switches on: 1 edit, 2 share, 3
		// delete, 4 back.
		backButton.setTag(4);
		backButton.setOnClickListener(clickListener);

		// 削除ボタン
		ImageButton deleteButton = (ImageButton) rootView
				.findViewById(R.id.deleteButton);
		deleteButton.setTag(3);
		deleteButton.setOnClickListener(clickListener);

		// 編集ボタン
		ImageButton editButton = (ImageButton) rootView
				.findViewById(R.id.editButton);
		editButton.setTag(1);
		editButton.setOnClickListener(clickListener);

		// 共有ボタン
		ImageButton shareButton = (ImageButton) rootView
				.findViewById(R.id.shareButton);
		shareButton.setTag(2);
		shareButton.setOnClickListener(clickListener);

	}

	/** 各コンテンツの紐付け */
	private void setupContent() {

		// メモ本体
		memoContainer = (LinearLayout) rootView
				.findViewById(R.id.detailMainArea);

		ScrollView scrollView = (ScrollView) rootView
				.findViewById(R.id.detailScrollView);
		// Posted with a 100 ms delay on the UI thread, so the task runs only after this method has
		// finished adding the parts below.
		scrollView.postDelayed(new DetailScrollToTopTask(this, scrollView), 100);

		// 更新日
		((TextView) rootView.findViewById(R.id.update_date))
				.setText(formatDate(memo.getUpdated()));

		// 大きいアイコン
		if (memo.getActiveIconData(context) != null) {
			((ImageView) rootView.findViewById(R.id.icon))
					.setImageDrawable(memo.getActiveIconData(context)
							.getDrawable(context, ActiveIconData.ICON_TYPE_LARGE));
			// The header area is made clickable only when the memo has an active icon; otherwise
			// no icon selection can be opened from here.
			LinearLayout iconButton = (LinearLayout) rootView
					.findViewById(R.id.rightHeaderArea);
			iconButton.setOnClickListener(new OpenIconSelectionClickListener(this));
			iconButton.setClickable(true);
		}

		// Each element of the "memo" array is one part whose numeric "type" selects the view, and
		// unknown types are skipped. Only JSONException is caught: a bad part stops the loop,
		// while views already added stay.
		try {
			JSONArray json = new JSONObject(memo.getJsonText())
					.getJSONArray("memo");
			for (int i = 0; i < json.length(); i++) {
				JSONObject part = json.getJSONObject(i);
				switch (Integer.parseInt(part.get("type")
						.toString())) {

				// テキスト
				case (MemoData.JSON_TYPE_TEXT): {
					String txt = part.get("text").toString();
					// A text part that is empty or a lone newline adds no view. Otherwise one
					// leading and one trailing newline are removed, e.g. "\nabc\n" shows as "abc".
					if (!"\n".equals(txt) && !TextUtils.isEmpty(txt)) {
						LinearLayout v = (LinearLayout) inflater.inflate(
								R.layout.memo_detail_text, null);
						memoContainer.addView(v);
						((TextView) v.findViewById(R.id.detail_text))
								.append(trimNewlines(txt));
					}
					break;
				}

				// サマリ
				case (MemoData.JSON_TYPE_SUMMARY): {
					LinearLayout v = (LinearLayout) inflater.inflate(
							R.layout.summary_cell_detail, null);
					memoContainer.addView(v);
					String url = part.getString("url");
					((TextView) v.findViewById(R.id.article_url)).setText(url);
					// The URL tag lets bindSummary drop a summary whose URL differs, since fetched
					// summaries arrive later through SummaryLoadCallback.
					v.setTag(url);
					v.setOnClickListener(new OpenUrlClickListener(this, url));

					SummaryLoadCallback callback = new SummaryLoadCallback(
							this, v, url);

					// サマリ取得済みか判定
					Matcher m = statusPattern.matcher(Integer.toString(part
							.getInt("status")));
					// A stored status of 200, or one whose digits contain a 4 followed by two
					// digits such as 404, counts as already fetched and uses the stored summary.
					// Any other status starts a fetch.
					if (part.getInt("status") == 200 || m.find()) {
						SummaryData data = memoStore.parseSummary(part);
						if (data.getImage() != null) {
							// A stored image under the fixed thumbnail prefix is fetched again
							// instead of shown. Other images, and summaries with no image, are
							// bound directly.
							if (data.getImage().indexOf(
									"http://api.notepad.example/thumb/") != -1) {
								new SummaryFetcher(context, callback)
										.fetchSummary(url);
								break;
							} else {
								bindSummary(v, data);
								break;
							}
						}
						bindSummary(v, data);
						break;
					}

					// 未取得ならサマリの取得を実行
					new SummaryFetcher(context, callback).fetchSummary(url);
					break;
				}

				// 画像
				case (MemoData.JSON_TYPE_IMG): {
					String uri = part.get("uri").toString();
					// 表示に失敗した画像は一覧から除外
					if (!BitmapLoader.isDecodable(context, Uri.parse(uri))) {
						break;
					}
					// Only images that BitmapLoader can decode get a view, so a failing image
					// leaves no empty slot. Each image part starts its own thread to load the
					// bitmap into this ImageView.
					LinearLayout v = (LinearLayout) inflater.inflate(
							R.layout.memo_detail_image, null);
					memoContainer.addView(v);
					ImageView imageView = ((ImageView) v
							.findViewById(R.id.detail_image));
					imageView.setOnClickListener(new MemoImageClickListener(
							this, uri));
					imageView
							.setOnLongClickListener(new MemoImageLongClickListener(
									this, uri));
					// 別スレッドで画像を読み込む
					new Thread(new ScaledBitmapLoader(this, uri, imageView))
							.start();
					break;
				}
				default:
					break;
				}
			}
		} catch (JSONException e) {
			Logger.logException(e);
		}

	}

	/** 戻るボタン（画面を閉じる） */
	final void closeScreen() {
		activity.finish();
	}

	/** メモの編集画面を開く */
	final void openEditor() {
		EditMemoActivity.startEditMemo(context, memo.getId());
	}

	/** 新規作成のメモ編集画面を開く */
	final void openNewEditor() {
		EditMemoActivity.getInstance(context);
	}

	/** 共有機能が無効のままなら有効に戻す */
	private void restoreShareReceiver() {
		// Runs from onCreate. When "isEnable" is false, or was never written since the default is
		// false, the receiver is enabled again. The flag is not rewritten here; only
		// EnableShareReceiverDelayTask writes true.
		if (shareSettings != null) {
			if (!shareSettings.getBoolean("isEnable", false)) {
				packageManager.setComponentEnabledSetting(new ComponentName(
						context, ShareIntentReceiveActivity.class),
						PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
						PackageManager.DONT_KILL_APP);
			}
		}
	}

	/** 画像の共有 */
	final void shareImage() {
		// 画像がなければ終了
		if (memo.getImageUriList().size() == 0) {
			// Only the first URI is checked. An empty list, a null first entry or an undecodable
			// first image all show the empty_image dialog.
			showMessageDialog(context.getResources().getString(
					R.string.empty_image));
		} else {
			// 画像があれば1枚目を取得
			String uri = memo.getImageUriList().get(0);
			if (uri == null) {
				showMessageDialog(context.getResources().getString(
						R.string.empty_image));
			} else if (!BitmapLoader.isDecodable(context, Uri.parse(uri))) {
				showMessageDialog(context.getResources().getString(
						R.string.empty_image));
			} else {
				// 2枚以上画像があるときは共有画面を開く
				if (memo.getImageUriList().size() == 1) {
					shareImageUri(uri);
				} else {
					GeneralActivity.startWithMemoId(context, 4, memo.getId());
				}
				MessageHelper.showMessage(context, "02006010");
			}
		}
	}

	/**
	 * Disables ShareIntentReceiveActivity and stores "isEnable" false before sending, so this
	 * app's own receiver cannot resolve the outgoing share. EnableShareReceiverDelayTask, posted
	 * 500 ms later, enables it again and writes true. The URI goes out as EXTRA_STREAM with read
	 * permission granted to the receiving app. Called from shareImage and
	 * ShareImageOptionClickListener.
	 */
	void shareImageUri(String uri) {
		// 共有アクティビティを一時的に無効化
		packageManager.setComponentEnabledSetting(new ComponentName(context,
				ShareIntentReceiveActivity.class),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
		shareSettings.putBoolean("isEnable", false);

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/jpg");
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(shareIntent);
		// 共有アクティビティを有効化
		new Handler().postDelayed(new EnableShareReceiverDelayTask(this), 500);
	}

	/** テキストの共有 */
	final void shareText() {
		// Only the memo's plain text is shared. An empty result shows the empty_text dialog and
		// leaves the receiver untouched.
		String text = memo.getPlainTextOnly();
		// テキストが空なら終了
		if (TextUtils.isEmpty(text)) {
			showMessageDialog(context.getResources().getString(
					R.string.empty_text));
			return;
		}
		// 共有アクティビティを一時的に無効化
		packageManager.setComponentEnabledSetting(new ComponentName(context,
				ShareIntentReceiveActivity.class),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
		// This follows the same disable, record, send and re-enable-after-500-ms order as
		// shareImageUri. Writing false first lets restoreShareReceiver recover if the delayed task
		// never runs.
		shareSettings.putBoolean("isEnable", false);

		// テキストがあれば共有インテントに載せて送出
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, text);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(shareIntent);

		// 共有アクティビティを有効化
		new Handler().postDelayed(new EnableShareReceiverDelayTask(this), 500);
		MessageHelper.showMessage(context, "02006007");
	}

	/** メモの削除 */
	final void deleteMemo() {
		// Deletes through MemoManager, then finishes the host activity. DeleteConfirmListener
		// calls it after the positive button.
		memoStore.deleteMemo(memo);
		activity.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** 強制的に自分自身のメモを再読み込みする */
	public void reloadMemo() {
		// Re-reads the memo by its current id, clears the parts and rebuilds them. Without
		// removeAllViews every part would appear twice, because setupContent only adds views.
		memo = memoStore.getMemo(memo.getId());
		memoContainer.removeAllViews();
		setupContent();
	}

	@Override
	public void onResume() {
		super.onResume();
		// アイコンを選択してきたときはメモのアクティブアイコンを切り替える
		int iconId = selectionSettings.getInt("selectedIconId", -1);
		// An id other than -1 means an icon was chosen while this screen was away. The icon is set
		// on the memo and saved, the key is overwritten, and the screen is rebuilt.
		if (iconId != -1) {
			ActiveIconManager iconManager = new ActiveIconManager(context);
			ActiveIconData icon = iconManager.findActiveIconById(iconId);
			memo.setActiveIconData(icon);
			memoStore.saveMemo(memo);
			selectionSettings.putString("selectedIconId", null);
			// 選択したアイコンで自分自身を再読み込み
			reloadMemo();
		} else if (MemoReloadPrefs.isMemoReload(context)) {
			// Otherwise a reload flag set through MemoReloadPrefs rebuilds the screen, and the
			// flag is reset to false afterwards.
			reloadMemo();
			MemoReloadPrefs.setMemoReload(context, false);
		}
	}

	/** 日付のフォーマット */
	private String formatDate(long updated) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(updated);
		StringBuilder sb = new StringBuilder();
		// Locale.JAPAN, matched exactly so plain "ja" does not count, gives year/month/day; every
		// other locale gives month/day/year. Calendar.MONTH is zero-based, hence the +1, and no
		// part is zero-padded.
		if (Locale.getDefault().equals(Locale.JAPAN)) {
			sb.append(calendar.get(Calendar.YEAR));
			sb.append("/");
			sb.append(calendar.get(Calendar.MONTH) + 1);
			sb.append("/");
			sb.append(calendar.get(Calendar.DAY_OF_MONTH));
		} else {
			sb.append(calendar.get(Calendar.MONTH) + 1);
			sb.append("/");
			sb.append(calendar.get(Calendar.DAY_OF_MONTH));
			sb.append("/");
			sb.append(calendar.get(Calendar.YEAR));
		}
		return sb.toString();
	}

	/** メッセージダイアログ表示 */
	private void showMessageDialog(String message) {
		// Shows a single negative button labelled OK, with no button listener set.
		String ok = getResources().getString(R.string.ok);
		AlertDialogFragment dialog = AlertDialogFragment.newInstance(null,
				message);
		dialog.setNegativeButton(ok);
		dialog.show(getFragmentManager().beginTransaction(), null);
	}

	/** 確認ダイアログ表示 */
	void showConfirmDialog(String message) {
		// Both buttons go to dialogListener, a DeleteConfirmListener, so confirming deletes the
		// memo. ToolbarClickListener passes the confirm_delete text.
		Resources res = getResources();
		String ok = res.getString(R.string.ok);
		String cancel = res.getString(R.string.cancel);
		AlertDialogFragment dialog = AlertDialogFragment.newInstance(null,
				message.toString());
		dialog.setPositiveButton(ok);
		dialog.setNegativeButton(cancel);
		dialog.setButtonListener(dialogListener);
		dialog.show(getFragmentManager().beginTransaction(), null);
	}

	/** テキストの両端から改行を除去 */
	private String trimNewlines(String txt) {
		// Removes at most one newline from each end, e.g. "\n\nabc\n" becomes "\nabc" and "\n\n"
		// becomes "". Callers must pass non-empty text, or the first subSequence call throws.
		String trimmed = null;
		if ("\n".equals(txt.subSequence(0, 1))) {
			trimmed = txt.subSequence(1, txt.length()).toString();
		} else {
			trimmed = txt;
		}
		if ("\n".equals(trimmed.subSequence(trimmed.length() - 1,
				trimmed.length()))) {
			trimmed = trimmed.subSequence(0, trimmed.length() - 1).toString();
		}
		return trimmed;
	}

	/**
	 * Called from setupContent with a stored summary and from SummaryLoadCallback with a fetched
	 * one. It changes nothing for null data or when the view's URL tag differs from the summary
	 * URL. An empty title, description or image leaves the layout's own values; a non-empty image
	 * is loaded with CENTER_CROP through ImageLoader.
	 */
	void bindSummary(LinearLayout view, SummaryData data) {

		SummaryImageListener imageListener = new SummaryImageListener(this,
				data);
		SummaryImageProgressListener imageProgressListener = new SummaryImageProgressListener(
				this);

		if (data == null) {
			return;
		}
		// 非同期対策に自分自身が表すサマリとURLが一致した場合だけ切り替え
		String url = (String) view.getTag();
		if (url == null || !url.equals(data.getUrl())) {
			return;
		}

		ImageView imgView = (ImageView) view.findViewById(R.id.article_thumb);
		TextView titleTxtView = (TextView) view.findViewById(R.id.article_title);
		TextView descTxtView = (TextView) view
				.findViewById(R.id.article_description);
		String title = data.getTitle();
		String desc = data.getDescription();
		if (title != null && !title.equals("")) {
			titleTxtView.setText(title);
		}
		if (desc != null && !desc.equals("")) {
			descTxtView.setText(desc);
		}
		String imgUri = data.getImage();
		if (imgUri != null && !imgUri.equals("")) {
			imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageLoader.displayImage(imgUri, imgView, imageListener,
					imageProgressListener);
		}

	}

	/** 共有メニューを表示 */
	final void showShareOptions() {
		// Lists three labels in the order text share, image share, text copy.
		// ShareOptionClickListener matches the tapped label text rather than its position.
		Resources res = getResources();
		// アラートダイアログのリスト作成
		ListView listView = new ListView(context);
		listView.setSelector(R.drawable.cell_white_selector);
		listView.setDivider(new ColorDrawable(context.getResources().getColor(
				R.color.app_info_list_border_color)));
		listView.setDividerHeight(DisplayUtil.dpToPx(context, 1.0F));
		// アラートダイアログに表示する選択肢のラベルとアダプタ
		String textShareLabel = res.getString(R.string.text_share);
		String imageShareLabel = res.getString(R.string.image_share);
		String textCopyLabel = res.getString(R.string.text_copy);
		String[] labels = new String[] { textShareLabel, imageShareLabel, textCopyLabel };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.general_text_view, labels);
		// アラートダイアログの表示
		AlertDialogFragment dialog = AlertDialogFragment.newInstance(null,
				listView);
		listView.setOnItemClickListener(new ShareOptionClickListener(this,
				adapter, textCopyLabel, textShareLabel, imageShareLabel, dialog));
		listView.setAdapter(adapter);
		dialog.show(getFragmentManager().beginTransaction(), null);
	}

	/** 画像の共有オプションを表示 */
	void showImageShareOptions(String uri) {
		// Builds the same kind of list dialog with only the image_share label and no divider
		// settings. Any tap shares the given URI through ShareImageOptionClickListener.
		Resources res = getResources();
		// アラートダイアログのリスト作成
		ListView listView = new ListView(context);
		listView.setSelector(R.drawable.cell_white_selector);
		// アラートダイアログに表示する選択肢のラベルとアダプタ
		String imageShareLabel = res.getString(R.string.image_share);
		String[] labels = new String[] { imageShareLabel };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.general_text_view, labels);
		// アラートダイアログの表示
		AlertDialogFragment dialog = AlertDialogFragment.newInstance(null,
				listView);
		listView.setOnItemClickListener(new ShareImageOptionClickListener(this,
				uri, dialog));
		listView.setAdapter(adapter);
		dialog.show(getFragmentManager().beginTransaction(), null);
	}

	/** テキストのコピー */
	void copyText(String text) {
		// テキストが空なら終了
		if (TextUtils.isEmpty(text)) {
			showMessageDialog(context.getResources().getString(
					R.string.empty_text));
			return;
		}
		// クリップボードサービスを作成
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// 保存するデータを作成
		ClipData.Item item = new ClipData.Item(text);
		// The clip carries one plain-text item under the description label "text_data".
		String[] mimeType = new String[1];
		mimeType[0] = ClipDescription.MIMETYPE_TEXT_PLAIN;
		// クリップボードにデータをセット
		ClipData clip = new ClipData(new ClipDescription("text_data", mimeType),
				item);
		clipboard.setPrimaryClip(clip);
		// 使い捨てのトースト
		showToast(context.getResources().getString(R.string.done_copy));
		// The toast and the fixed message code come only after setPrimaryClip, never for empty
		// text.
		MessageHelper.showMessage(context, "02006009");
	}

	/** トースト表示 */
	private void showToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** バイブレーション */
	final void vibrate() {
		Vibrator vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(100);
	}

}
