/*
 * Creates or edits a memo in an ImageEditText. onCreate loads the memo named by the "ID" argument,
 * or starts a new one with the icon whose id is -2, and records the starting text and icon id.
 * onCreateView fills the editor from the memo's JSON, or from text or an image sent with an
 * ACTION_SEND intent. Clicks arrive through EditMemoClickListener, gallery and camera results
 * through onActivityResult, and the chosen icon through the "selection_icon" preferences, which
 * onResume applies. Closing compares the current state with the recorded one and, if anything
 * changed, shows a dialog whose positive answer calls finishEditing(true).
 */
package com.mirotix.mtmm.detail;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.activity.IconSelectionActivity;
import com.mirotix.mtmm.activity.TopActivity;
import com.mirotix.mtmm.libs.data.ActiveIconData;
import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.helpers.BitmapLoader;
import com.mirotix.mtmm.libs.helpers.DisplayUtil;
import com.mirotix.mtmm.libs.helpers.Logger;
import com.mirotix.mtmm.libs.helpers.PrefStore;
import com.mirotix.mtmm.libs.icons.ActiveIconManager;
import com.mirotix.mtmm.libs.icons.MemoManager;
import com.mirotix.mtmm.libs.icons.MessageHelper;
import com.mirotix.mtmm.view.ImageEditText;

/**
 * メモの作成・編集フラグメント
 */
public class EditMemoFragment extends BaseFragment {

	/** ルートビュー */
	private View rootView;
	/** リッチエディタ */
	private ImageEditText editor = null;
	/** コンテキスト */
	Context context = null;
	/** アクティビティ */
	private Activity activity = null;
	/** メモマネージャ */
	private MemoManager memoManager = null;
	/** ActiveIconManager object */
	private ActiveIconManager iconManager = null;
	/** 編集・新規作成対象メモ */
	private MemoData memo = null;
	/** 選択アイコン */
	private ActiveIconData selectedIcon = null;
	/** 一時保存用プリファレンス */
	private PrefStore tempPrefs = null;
	/** 選択アイコン一時保持用プリファレンス */
	private PrefStore selectionPrefs = null;
	/** 共有コンテンツモードフラグ */
	private boolean sharedContent = false;

	/** 変更チェック用の元テキスト（変更がない時は、編集テキストの存在確認をしない為に使用） */
	private String originalText = "";
	
	/** もとのアイコンID（変更がない時は、編集テキストの存在確認をしない為に使用） */
	private int originalIconId = -1;
	
	/**
	 * Both listeners hold this fragment. The click listener dispatches by button tag, and the
	 * dialog listener acts only on the discard confirmation.
	 */
	private View.OnClickListener clickListener = new EditMemoClickListener(this);
	private OnDialogButtonClickListener dialogListener = new EditMemoDialogListener(this);

	/**
	 * インスタンス生成
	 */
	public static EditMemoFragment newInstance() {
		// Without arguments, onCreate treats the fragment as a new memo.
		EditMemoFragment fragment = new EditMemoFragment();
		return fragment;
	}
	
	/**
	 * インスタンス生成
	 * @param id 対象メモのID
	 */
	public static EditMemoFragment newEditInstance(int id) {
		EditMemoFragment fragment = new EditMemoFragment();
		Bundle args = new Bundle();
		// Read back in onCreate under the same key.
		args.putInt("ID", id);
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
		this.memoManager = new MemoManager(this.context);
		this.iconManager = new ActiveIconManager(this.context);
		
		// -1 stands for a new memo and is kept when no arguments were set.
		int selectedMemoId = -1;
		if (getArguments() != null) {
			Bundle args = getArguments();
			selectedMemoId = args.getInt("ID");
		}

		// Shared slot for the selected icon id. onCreate writes the starting icon, and onResume
		// applies any id other than -1 and then resets the slot to -1.
		this.selectionPrefs = new PrefStore(this.context, "selection_icon");
		
		if (selectedMemoId != -1) {
			this.memo = this.memoManager.getMemo(selectedMemoId);
			this.selectedIcon = this.memo.getActiveIconData(this.context);
			// If the memo's icon cannot be resolved, TopActivity.getInstance is called and the
			// activity finished. Returning here leaves originalIconId at -1 and selectedIcon null.
			if (this.selectedIcon == null) {
				TopActivity.getInstance(this.context);
				this.activity.finish();
				return;
			}
			this.selectionPrefs.putInt("selectedIconId", this.selectedIcon.getId());
			// Baseline text that finishEditing compares against.
			this.originalText = this.memo.getTextForEditInitComparison();
		} else {
			// A new memo starts with the icon whose id is -2 and keeps originalText empty, so any
			// typed text counts as a change.
			this.selectedIcon = iconManager.findActiveIconById(-2);
			if (this.selectedIcon == null) {
				TopActivity.getInstance(this.context);
				this.activity.finish();
				return;
			}
			this.selectionPrefs.putInt("selectedIconId", this.selectedIcon.getId());
		}
		
		// Reached only with a non-null selectedIcon; finishEditing compares the current icon id
		// against this to detect a change.
		this.originalIconId = this.selectedIcon.getId();
	}
	
	/* 
	 * (非 Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view itself.
		this.rootView = inflater.inflate(R.layout.edit_memo_fragment, container, false);
		this.editor = (ImageEditText) this.rootView.findViewById(R.id.imageEditText);

		// ボタン設定
		setupButtons();
		
		// Stored memo content takes precedence over any incoming intent, so the share branch runs
		// only for new memos.
		if (this.memo != null) { // 編集メモがある場合
			String json = this.memo.getJsonText();
			this.editor.setJson(json);
		} else { // 外部データがある場合は設定
			Intent intent = this.activity.getIntent();
			String action = intent.getAction();

			if (Intent.ACTION_SEND.equals(action)) {
				Bundle extras = intent.getExtras();
				if (extras != null) {
				    // Text wins over a stream if both extras are present. The shared text becomes
				    // originalText, so closing without edits does not ask for confirmation.
				    if (extras.getCharSequence(Intent.EXTRA_TEXT) != null) {
				    	String text = extras.getCharSequence(Intent.EXTRA_TEXT).toString();
						this.editor.insertText(text);
						this.sharedContent = true;
						this.originalText = text;
				    } else if (extras.getParcelable(Intent.EXTRA_STREAM) != null) {
						String imageUri = extras.getParcelable(Intent.EXTRA_STREAM).toString();
						DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(this.context);
						// The bitmap is requested at 30% of the screen in each direction; for
						// example, 1080 x 1920 pixels gives 324 x 576. Gallery and camera results
						// use the same sizing.
						int scaledWidth = (int) (displayMetrics.widthPixels * 0.3f);
						int scaledHeight = (int) (displayMetrics.heightPixels * 0.3f);
						Bitmap imageBitmap = BitmapLoader.loadBitmap(this.context, Uri.parse(imageUri), scaledWidth, scaledHeight);
						this.editor.insertBitmap(imageBitmap, imageUri);
						// The baseline is taken after the insert, so closing an unchanged shared
						// image also skips the confirmation.
						this.originalText = this.editor.getText().toString();
						this.sharedContent = true;
				    }
				}
			}
		}
		
		return this.rootView;
	}
	
	/**
	 * ボタンの設定
	 */
	private void setupButtons() {
		FrameLayout saveButton = (FrameLayout) this.rootView.findViewById(R.id.saveButton);
		saveButton.setOnClickListener(this.clickListener);
		// Tags 1 to 5 are the switch cases in EditMemoClickListener, so changing a tag here
		// requires the same change there.
		saveButton.setTag(1);

		LinearLayout cancelButton = (LinearLayout) this.rootView.findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(this.clickListener);
		cancelButton.setTag(2);
		
		ImageButton galleryButton = (ImageButton) this.rootView.findViewById(R.id.galleryButton);
		galleryButton.setOnClickListener(this.clickListener);
		galleryButton.setTag(3);

		ImageButton imageCaptureButton = (ImageButton) this.rootView.findViewById(R.id.imageCaptureButton);
		imageCaptureButton.setOnClickListener(this.clickListener);
		imageCaptureButton.setTag(4);
		
		FrameLayout tagButton = (FrameLayout) this.rootView.findViewById(R.id.tagButton);
		tagButton.setOnClickListener(this.clickListener);
		tagButton.setTag(5);
	}
	
	/**
	 * 編集を終了する
	 */
	public void requestClose() {
		// The cancel path goes through the change check, so a dialog may appear instead of the
		// screen closing.
		finishEditing(false);
	}
	
	/**
	 * 編集を終了する
	 * @param force Trueの場合は確認ダイアログ無し
	 */
	public void finishEditing(boolean force) {
		// force is true only from the dialog's positive answer, and it skips the comparison.
		if (force) { // ユーザによる決定
			finishEditing();
			return;
		}
		
		// For example, originalText "abc" with editor text "abcd" counts as changed. Equal text
		// with a different selected icon id also brings up the dialog.
		boolean isTextChanged = !(this.originalText.equals(this.editor.getText().toString()));
		
		if (isTextChanged || this.originalIconId != this.selectedIcon.getId()) {
			confirmDiscard(this.context.getResources().getString(R.string.confirm_leave));
			return;
		}
		
		finishEditing();
	}
	
	/**
	 * Unconditional close used by both paths above. Content that arrived by share also triggers
	 * TopActivity.getInstance; then a message code is reported and the hosting activity finished.
	 */
	private void finishEditing() {
		if (this.sharedContent) {
			TopActivity.getInstance(this.context);
		}

		MessageHelper.showMessage(this.context, "02008007");
		this.activity.finish();
	}
	
	/**
	 * アイコン選択アクティビティ開始
	 */
	final void pickIcon() {
		// 選択アクティビティ呼び出し
		IconSelectionActivity.start(this.context, 2);
	}

	/**
	 * メモの保存
	 */
	final void saveMemo() {
		// Empty editor text blocks saving and shows an OK-only dialog; nothing is written.
		if (TextUtils.isEmpty(this.editor.getText())) {
			showMessage(this.context.getResources().getString(R.string.empty_memo));
			return;
		}
		
		// Creation time and unread state are set only when there is no memo yet. Later saves
		// change only the content, update time and icon.
		if (this.memo == null) {
			this.memo = new MemoData();
			this.memo.setCreated(System.currentTimeMillis());
			this.memo.setIsRead(false);
		}
		
		String json = this.editor.getJson();
		String text = this.editor.getText().toString();
		
		this.memo.setJsonText(json);
		this.memo.setText(text);
		this.memo.setUpdated(System.currentTimeMillis());
		this.memo.setActiveIconData(this.selectedIcon);
		
		// The screen closes only when MemoManager reports success. On false, the editor stays open
		// and no message is shown.
		if (this.memoManager.saveMemo(this.memo)) {
			if (this.sharedContent) {
				TopActivity.getInstance(this.context);
			}
			this.activity.finish();
		}
	}
	
	/**
	 * 画像選択アクティビティ開始
	 */
	final void pickImageFromGallery() {
		// Request code 1 marks gallery results in onActivityResult.
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 1);
	}

	/**
	 * カメラアクティビティ開始
	 */
	final void captureImage() {
		// Any failure in this block is logged and the camera is not started. This includes a null
		// URI from the MediaStore insert, which fails at toString.
		try {
			// カメラ有無チェック
			if (this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) 
					|| this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
				// 日付フォーマットを設定
				long now = System.currentTimeMillis();
				String EXT = ".jpg";
				// The file name is built from the current time plus the .jpg suffix and is used as
				// both title and display name.
				String date_string = DateFormat.format("yyyy-MM-dd_kk.mm.ss", now).toString();
				String filename = date_string + EXT;
				// コンテントリゾルバを取得する
				ContentResolver resolver = this.context.getContentResolver();
				// 挿入する画像データの設定
				ContentValues values = new ContentValues(5);
				values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
				// DATE_MODIFIED is stored in seconds, while DATE_TAKEN below is in milliseconds,
				// matching the units of those MediaStore columns.
				values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED ,System.currentTimeMillis()/1000);
				values.put(MediaStore.Images.ImageColumns.TITLE, filename);
				values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, filename);
				values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
				// 画像を格納するURIを取得する
				Uri uri =resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				// URIを保存する
				if (this.tempPrefs == null) {
					this.tempPrefs = new PrefStore(this.context, "mtmm_edit");
				}
				// The target URI goes into preferences rather than a field, so onActivityResult
				// can still read it after the fragment is recreated.
				this.tempPrefs.putString("pictureUri", uri.toString());
				// カメラアプリを起動
				Intent intent = new Intent();
				// 静止画像撮影のインテントアクションを設定
				intent.setAction("android.media.action.IMAGE_CAPTURE");
				// EXTRA_OUTPUT asks the camera to write into the row just inserted. Request code 2
				// marks camera results.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, 2);
			} else {
				// Reached when the device reports neither a back nor a front camera; the user gets
				// an OK-only dialog.
				showMessage(this.context.getResources().getString(R.string.no_camera_dialog));
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/* (非 Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intentData) {
		// Every non-OK result ends here. For the camera, the MediaStore row created in
		// captureImage is deleted and the stored URI cleared. Gallery cancels need no cleanup.
		if (resultCode != Activity.RESULT_OK) {
			if (requestCode == 2) {
				if (this.tempPrefs == null) {
					this.tempPrefs = new PrefStore(this.context, "mtmm_edit");
				}
				Uri uri = Uri.parse(this.tempPrefs.getString("pictureUri", ""));
				if (uri != null) {
					ContentResolver resolver =this.activity.getContentResolver();
					try {
						resolver.delete(uri, null, null);
					} catch (Exception e) {
						Logger.logException(e);
					}
					this.tempPrefs.remove("pictureUri");
				}
			}
			return;
		}

		// 画像挿入数上限
		if (this.editor.getImageSpanCount() >= 10) {
			new Handler().postDelayed(new OverImageWarning(this), 500);
			return;
		}

		if (requestCode == 1) {
			try {
				DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(this.context);
				int scaledWidth = (int) (displayMetrics.widthPixels * 0.3f);
				int scaledHeight = (int) (displayMetrics.heightPixels * 0.3f);
				// The picked URI is decoded and also stored as the span's source string. A newline
				// follows so the next input starts below the image.
				Bitmap bitmap = BitmapLoader.loadBitmap(this.context, intentData.getData(), scaledWidth, scaledHeight);
				this.editor.insertBitmap(bitmap, intentData.getData().toString());
				this.editor.insertText("\n");
			} catch (Exception e) {
				Logger.logException(e);
			}
		} else if (requestCode == 2) {
			try {
				if (this.tempPrefs == null) {
					this.tempPrefs = new PrefStore(this.context, "mtmm_edit");
				}
				Uri uri;
				// Camera apps may return no data when EXTRA_OUTPUT was given, so the URI saved by
				// captureImage serves as the fallback.
				if (intentData == null || intentData.getData() == null) {
					uri = Uri.parse(this.tempPrefs.getString("pictureUri", ""));
				} else {
					uri = intentData.getData();
				}
				DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(this.context);
				int scaledWidth = (int) (displayMetrics.widthPixels * 0.3f);
				int scaledHeight = (int) (displayMetrics.heightPixels * 0.3f);
				Bitmap bitmap = BitmapLoader.loadBitmap(this.context, uri, scaledWidth, scaledHeight);
				this.editor.insertBitmap(bitmap, uri.toString());
				this.editor.insertText("\n");
				// Cleared only after a successful insert; if an exception is thrown, the stored
				// URI remains.
				this.tempPrefs.remove("pictureUri");
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}
	
	/* (非 Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Applies an icon id handed over through selectionPrefs, then resets the slot to -1 so the
		// id is applied once. rootView is already set because onCreateView runs before onResume.
		int selectedId = this.selectionPrefs.getInt("selectedIconId", -1);
		if (selectedId != -1) {
			this.selectedIcon = this.iconManager.findActiveIconById(selectedId);
			ImageView img = (ImageView) this.rootView.findViewById(R.id.tagButtonImg);
			img.setImageDrawable(this.selectedIcon.getDrawable(this.context));
			this.selectionPrefs.putInt("selectedIconId", -1);
		}
	}

	/**
	 * メッセージ表示
	 * @param message
	 */
	void showMessage(final String message) {
		// OK-only dialog: the single button is set as the negative one, and no listener is
		// attached.
		String button_text = getResources().getString(R.string.ok);
		AlertDialogFragment dialog = AlertDialogFragment.newInstance(null, message);
		dialog.setNegativeButton(button_text);
		dialog.show(getFragmentManager().beginTransaction(), null);
	}
	
	/**
	 * 編集中止確認ダイアログ表示
	 * @param message
	 */
	private void confirmDiscard(final String message) {
		Resources res = getResources();
		String positive = res.getString(R.string.ok);
		String negative = res.getString(R.string.cancel);
		String editMessage = "" + message;
		AlertDialogFragment dialog = AlertDialogFragment.newInstance(null, editMessage);
		dialog.setPositiveButton(positive);
		dialog.setNegativeButton(negative);
		// Only the positive button has an effect: it goes through EditMemoDialogListener, which
		// calls finishEditing(true).
		dialog.setButtonListener(this.dialogListener);
		dialog.show(getFragmentManager().beginTransaction(), null);
	}
}
