/*
 * Builds and runs the settings screen. It inflates the layout, fills each row from stored
 * settings, tags rows with ints and routes clicks to small listener classes that call back into
 * its package-private methods. Shake options go through showShakeOptions to
 * ShakeOptionClickListener, which saves the choice and starts WatchingService. Backup creation and
 * restore pass from a confirm dialog to a loading dialog and then to MemoManager, whose result
 * reaches the shared BackupResultListener. The resumed and pendingBackupRefresh flags let that
 * result wait until onResume(). Every dialog here is an AlertDialogFragment shown through a new
 * fragment transaction.
 */
package com.mirotix.mtmm.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.libs.helpers.DisplayUtil;
import com.mirotix.mtmm.libs.helpers.Logger;
import com.mirotix.mtmm.libs.icons.IconGroupSettings;
import com.mirotix.mtmm.libs.icons.IconSettings;
import com.mirotix.mtmm.libs.icons.MemoManager;
import com.mirotix.mtmm.libs.icons.MessageHelper;
import com.mirotix.mtmm.libs.icons.BackupListener;
import com.mirotix.mtmm.service.WatchingService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * SettingFragment setting を行なう
 *
 */
public class SettingFragment extends BaseFragment {
    /**
     * Application context set in onCreate(Bundle). The listener classes read this field directly, so it
     * must be set before any of them fire.
     */
    Context context = null;
    /**
     * Host activity, captured in onCreate; closeScreen finishes it.
     */
    private Activity activity = null;
    /**
     * Inflater from onCreateView, kept so that showLoading can inflate the loading layout later.
     */
    private LayoutInflater inflater = null;
    /**
     * The inflated setting_fragment layout. Listeners look up row labels through it, so it is
     * usable only after onCreateView.
     */
    View rootView = null;
    /**
     * True from onResume() until onPause() or onStop(). BackupResultListener touches views only while this is true.
     */
    boolean resumed = false;
    /**
     * Set by BackupResultListener when a result arrives while not resumed. onResume() applies it and
     * clears it.
     */
    boolean pendingBackupRefresh = false;
    /**
     * Replaced by each showLoading call. The callbacks and onResume() act on the latest one, so
     * showLoading must run before a backup or restore starts.
     */
    AlertDialogFragment loadingDialog;

    /**
     * One shared callback for every backup and restore started from this fragment. It reads and
     * writes resumed, pendingBackupRefresh and loadingDialog.
     */
    BackupListener backupCallback = new BackupResultListener(this);

    /**
     * ボタン押下等のイベントリスナーを登録
     *
     */
    // ダイアログボタンリスナー
    private OnDialogButtonClickListener dialogListener = new EmptyDialogListener(this);

    // 戻るボタン押下
    private android.view.View.OnClickListener backButtonListener = new BackButtonListener(this);
    /**
     * Handles clicks on the rows that bindViews tags 2 to 7.
     */
    private android.view.View.OnClickListener settingClickListener = new SettingRowClickListener(this);
    /**
     * Registered on the icon view switch in bindViews.
     */
    private CompoundButton.OnCheckedChangeListener iconViewSwitchListener = new IconViewSwitchListener(this);

    /**
    * インスタンス生成
    *
    */
    public static SettingFragment newInstance() {
        // Takes no arguments; all shown state comes from stored settings when the view is built.
        return new SettingFragment();
    }

    /**
     * 初期化処理
     *
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The application context is kept rather than the activity. The listener classes read it
        // through this field for resources, settings, toasts and startService.
        context = activity.getApplicationContext();
        // Passes a fixed code to MessageHelper each time the fragment is created.
        MessageHelper.showMessage(context, "02011001");
    }
    /**
     * 画面を描画
     *
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // The view is inflated without attaching because onCreateView returns it for the framework
        // to add. rootView must be set before the two bind calls below, which look views up
        // through it.
        rootView = inflater.inflate(R.layout.setting_fragment, container, false);
        // 戻るボタン
        bindBackButton();
        bindViews();
        return rootView;
    }
    private void bindViews() {
        // コピーShake
        // 各設定のラベル表示
        LinearLayout copyTextRow = (LinearLayout) rootView.findViewById(R.id.textCopyShake);
        // Group ids 1 to 4 here are the same numbers showShakeOptions receives as type. So the
        // stored value read here is the one ShakeOptionClickListener writes for this row.
        setShakeText((TextView)rootView.findViewById(R.id.textCopyShakeText), IconGroupSettings.loadGroupSetting(context, 1));

        // Tags 2 to 5 tell SettingRowClickListener which shake row was tapped. It passes the tag
        // minus one as the group type.
        copyTextRow.setTag(2);
        copyTextRow.setOnClickListener(settingClickListener);

        // カメラShake
        LinearLayout takePhotoRow = (LinearLayout) rootView.findViewById(R.id.cameraShake);
        setShakeText((TextView)rootView.findViewById(R.id.cameraShakeText), IconGroupSettings.loadGroupSetting(context, 2));

        takePhotoRow.setTag(3);
        takePhotoRow.setOnClickListener(settingClickListener);

        // PrintScreen
        LinearLayout printScreenRow = (LinearLayout) rootView.findViewById(R.id.screenShotoShake);
        setShakeText((TextView)rootView.findViewById(R.id.screenShotoShakeText), IconGroupSettings.loadGroupSetting(context, 3));

        printScreenRow.setTag(4);
        printScreenRow.setOnClickListener(settingClickListener);

        // GetImage
        LinearLayout getImageRow = (LinearLayout) rootView.findViewById(R.id.imageDownloadShake);
        setShakeText((TextView)rootView.findViewById(R.id.imageDownloadShakeText), IconGroupSettings.loadGroupSetting(context, 4));

        getImageRow.setTag(5);
        getImageRow.setOnClickListener(settingClickListener);

        // アイコン表示 / 非表示
        Switch iconViewSwitch = (Switch) rootView.findViewById(R.id.iconViewOnOffSwitch);
        iconViewSwitch.setTag(1);

        // オンオフそれぞれ表示処理
        switch (IconSettings.loadIconSetting(context)) {
            case 1:
                iconViewSwitch.setChecked(true);
                break;
            case 2:
                iconViewSwitch.setChecked(false);
                break;
        }
        // The listener is registered after setChecked, so applying the stored state does not fire
        // it.
        iconViewSwitch.setOnCheckedChangeListener(iconViewSwitchListener);

        // バックアップ作成
        LinearLayout backupRow = (LinearLayout) rootView.findViewById(R.id.createBackup);
        TextView backupText = (TextView) rootView.findViewById(R.id.createBackupText);
        // Fills the label at build time. BackupResultListener and onResume() refresh the same view
        // after a backup.
        showLastBackup(backupText);

        backupRow.setTag(6);
        backupRow.setOnClickListener(settingClickListener);

        // バックアップ復元
        LinearLayout restoreRow = (LinearLayout) rootView.findViewById(R.id.restoreBackup);
        TextView restoreText = (TextView) rootView.findViewById(R.id.restoreBackupText);

        // Tags 6 and 7 route to showCreateBackupDialog and showRestoreDialog.
        restoreRow.setTag(7);
        restoreRow.setOnClickListener(settingClickListener);
    }

    /**
     * 直近のバックアップを表示
     *
     */
    void showLastBackup(TextView backupText) {
        // Builds the label text as the last_backup string, a space and a value. The latest backup
        // name is read as epoch milliseconds and formatted by formatTime. A null name and a name
        // that is not a number both show the none text instead.
        MemoManager manager = new MemoManager(context);

        String latestBackup = manager.latestBackupName();
        StringBuilder str = new StringBuilder();
        str.append(context.getResources().getString(R.string.last_backup));
        str.append(" ");
        if (latestBackup == null) {
            str.append(context.getResources().getString(R.string.none));
        } else {
            try {
                // A name such as "1000" parses to 1000 ms and goes to formatTime. A name such as
                // "abc" throws NumberFormatException, which is logged, and the label falls back to
                // none.
                str.append(formatTime(Long.parseLong(latestBackup)));
            } catch (NumberFormatException e) {
                str.append(context.getResources().getString(R.string.none));
                Logger.logException(e);
            }
        }
        backupText.setText(str.toString());
    }

    /**
     * バックアップからリストアを行なうリストを表示
     *
     */
    final void showRestoreDialog() {
        MemoManager manager = new MemoManager(context);

        Resources res = getResources();

        String cancelStr = res.getString(R.string.cancel);

        // A null list shows the empty_backup message. A non-null list, even an empty one, opens
        // the selection dialog.
        List<String> candidateList = manager.listBackupNames();

        if (candidateList != null){
            // The list view is built by hand and passed to AlertDialogFragment as its content,
            // styled the same way as the shake options list.
            ListView listView = new ListView(context);

            listView.setSelector(R.drawable.cell_white_selector);
            listView.setDivider(new ColorDrawable (context.getResources().getColor(R.color.app_info_list_border_color)));
            listView.setDividerHeight(DisplayUtil.dpToPx(context, 1.0F));

            List<String> displayList = new ArrayList<String>();
            // displayList runs parallel to candidateList, so a tapped position indexes both. Each
            // name must parse as a long at this point.
            for (String backupTimeStr : candidateList) {
                displayList.add(formatTime(Long.parseLong(backupTimeStr)));
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.general_text_view, displayList);

            AlertDialogFragment dialog = AlertDialogFragment.newInstance(res.getString(R.string.selection_restore_backup), listView);
            dialog.setNegativeButton(cancelStr);

            // The item listener needs the dialog so it can dismiss it, so it is attached only
            // after the dialog exists.
            listView.setOnItemClickListener(new BackupItemClickListener(this, candidateList, dialog));
            listView.setAdapter(adapter);

            dialog.show(getFragmentManager().beginTransaction(), null);
        } else {
            showMessage(res.getString(R.string.empty_backup));
        }
    }

    /**
     * バックアップ作成の確認ダイアログを表示
     *
     */
    final void showCreateBackupDialog() {
        Resources res = getResources();

        StringBuilder str = new StringBuilder();

        String okStr = res.getString(R.string.ok);
        String cancelStr = res.getString(R.string.cancel);

        // The dialog is created with the builder's still-empty text. setMessage below supplies the
        // create_backup_dialog text.
        AlertDialogFragment dialog = AlertDialogFragment.newInstance(null, str.toString());
        dialog.setPositiveButton(okStr);
        dialog.setNegativeButton(cancelStr);

        str.append(res.getString(R.string.create_backup_dialog));

        dialog.setMessage(str.toString());
        // OK in this dialog starts the backup through CreateBackupConfirmListener.
        dialog.setButtonListener(new CreateBackupConfirmListener(this));

        dialog.show(getFragmentManager().beginTransaction(), null);
    }
    /**
     * バックアップの復元可否の確認ダイアログを表示
     *
     */
    void showRestoreConfirm(String selected) {
        Resources res = getResources();

        StringBuilder str = new StringBuilder();

        String okStr = res.getString(R.string.ok);
        String cancelStr = res.getString(R.string.cancel);

        // Built the same way as showCreateBackupDialog: empty text first, then setMessage.
        AlertDialogFragment dialog = AlertDialogFragment.newInstance(null, str.toString());
        dialog.setPositiveButton(okStr);
        dialog.setNegativeButton(cancelStr);

        str.append(res.getString(R.string.restore_backup_dialog));

        dialog.setMessage(str.toString());
        // The listener carries the selected raw name, so OK restores exactly that backup.
        dialog.setButtonListener(new RestoreBackupConfirmListener(this, selected));

        dialog.show(getFragmentManager().beginTransaction(), null);
    }
    /**
     * ローディング画面を表示
     *
     */
    void showLoading(int type) {
        Resources res = getResources();

        // Needs the inflater captured in onCreateView(LayoutInflater, ...), so this only works after the view
        // is created.
        loadingDialog = AlertDialogFragment.newInstance(null, inflater.inflate(R.layout.loading_dialog, null, false));
        // Type 1 (backup) can be dismissed by touching outside. Type 2 (restore) can be dismissed
        // neither by an outside touch nor by back. Any other type keeps the dialog's defaults.
        switch (type){
            case 1://BackUP
                loadingDialog.setCanceledOnTouchOutside(true);
                break;
            case 2://RESTORE_BACK_UP 戻る禁止
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
                break;
        }
        // Each call shows a new dialog. An earlier loadingDialog that was never dismissed is no
        // longer held by the field.
        loadingDialog.show(getFragmentManager().beginTransaction(), null);
    }
    /**
     * 設定選択行のタイトル文字を変更
     *
     */
    private void setShakeText(TextView target, int value) {
        // Maps a stored group value to its label: 1 is shake, 2 off, 3 pray and 4 status_bar. Any
        // other value keeps the layout's text. Value 3 is not offered by showShakeOptions but is
        // still shown here.
        switch (value) {
            case 1:
                target.setText(context.getResources().getText(R.string.shake));
                break;
            case 2:
                target.setText(context.getResources().getText(R.string.off));
                break;
            case 3:
                target.setText(context.getResources().getText(R.string.pray));
                break;
            case 4:
                target.setText(context.getResources().getText(R.string.status_bar));
                break;
        }
    }
    /**
     * 戻るボタン処理
     *
     */
    private void bindBackButton() {
        LinearLayout backButton = (LinearLayout) rootView.findViewById(R.id.backButton);
        backButton.setTag(1);
        backButton.setOnClickListener(backButtonListener);
    }

    /**
     * 画面を閉じる
     *
     */
    final void closeScreen() {
        // Finishes the host activity captured in onCreate, which also takes this fragment off
        // screen.
        activity.finish();
    }
    /**
     * Resuming（対象Activityが背面から戻ってきたとき動く）
     * 保留中のバックアップ結果を反映する
     *
     */
    @Override
    public void onResume() {
        // Set before the pending check, so callbacks that arrive from here on act directly.
        resumed = true;
        // A result that arrived while not resumed is applied here the way onBackupCreated does it:
        // loadingDialog.dismiss() and a label refresh. An error message from onRestoreFailed or onBackupFailed is not
        // repeated.
        if (pendingBackupRefresh) {
            loadingDialog.dismiss();

            TextView textView = (TextView) rootView.findViewById(R.id.createBackupText);
            showLastBackup(textView);
            pendingBackupRefresh = false;
        }
        super.onResume();
    }
    /**
     * Pausing（対象Activityが背面に隠れるとき動く）
     *
     */
    @Override
    public void onPause() {
        // Cleared before super.onPause() so callbacks arriving from now on are deferred.
        resumed = false;
        // 親の処理を実行
        super.onPause();
    }
    /**
     * 表示中フラグを下ろす
     *
     */
    @Override
    public void onStop(){
        // Also cleared here, so the flag is false once the fragment is stopped, whichever path led
        // there.
        resumed = false;
        // 親の処理を実行
        super.onStop();
    }

    /**
     * Passes MessageHelper a fixed code chosen by group type 1 to 4 and by stored value 1 (shake),
     * 2 (off) or 4 (status bar). These are the same pairs ShakeOptionClickListener saves; for
     * example, type 3 with value 4 picks the status-bar code in the third branch. Any other pair
     * passes nothing.
     */
    void logShakeEvent(int type, int value) {
        switch (type) {
            case 1:
                switch (value) {
                    case 1:
                        MessageHelper.showMessage(context, "02011002");
                        break;
                    case 2:
                        MessageHelper.showMessage(context, "02011003");
                        break;
                    case 4:
                        MessageHelper.showMessage(context, "02011022");
                        break;
                }
                break;
            case 2:
                switch (value) {
                    case 1:
                        MessageHelper.showMessage(context, "02011010");
                        break;
                    case 2:
                        MessageHelper.showMessage(context, "02011011");
                        break;
                    case 4:
                        MessageHelper.showMessage(context, "02011023");
                        break;
                }
                break;
            case 3:
                switch (value) {
                    case 1:
                        MessageHelper.showMessage(context, "02011014");
                        break;
                    case 2:
                        MessageHelper.showMessage(context, "02011015");
                        break;
                    case 4:
                        MessageHelper.showMessage(context, "02011024");
                        break;
                }
                break;
            case 4:
                switch (value) {
                    case 1:
                        MessageHelper.showMessage(context, "02011018");
                        break;
                    case 2:
                        MessageHelper.showMessage(context, "02011019");
                        break;
                    case 4:
                        MessageHelper.showMessage(context, "02011025");
                        break;
                }
                break;
        }
    }

    /**
     * Shows a one-button dialog whose only button is the negative slot, labeled OK, with no button
     * listener set. It is used for backup errors, the empty-backup case and the status bar
     * explanation.
     */
    void showMessage(String message) {
        Resources res = getResources();

        String okStr = res.getString(R.string.ok);

        AlertDialogFragment dialog = AlertDialogFragment.newInstance(null, message);
        dialog.setNegativeButton(okStr);

        dialog.show(getFragmentManager().beginTransaction(), null);
    }
    /**
     * Opens a list of three options for the given group type. valueText is the row label that
     * ShakeOptionClickListener rewrites after a choice.
     */
    void showShakeOptions(TextView valueText, int type) {
        Resources res = getResources();

        ListView listView = new ListView(context);

        listView.setSelector(R.drawable.cell_white_selector);
        listView.setDivider(new ColorDrawable (context.getResources().getColor(R.color.app_info_list_border_color)));
        listView.setDividerHeight(DisplayUtil.dpToPx(context, 1.0F));

        String shakeText = res.getString(R.string.shake);
        String statusBarText = res.getString(R.string.status_bar);
        String offText = res.getString(R.string.off);

        // The order is shake, status bar, off. The click listener matches the tapped text, not the
        // position, so this order can change without breaking the saved values.
        String[] displayList = new String[]{
                shakeText,
                statusBarText,
                offText
        };

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.general_text_view, displayList);
        AlertDialogFragment dialog = AlertDialogFragment.newInstance(null, listView);

        listView.setOnItemClickListener(new ShakeOptionClickListener(this, adapter, shakeText, type, valueText, res, statusBarText, offText, dialog));

        listView.setAdapter(adapter);
        dialog.show(getFragmentManager().beginTransaction(), null);
    }

    /**
     * フォーマット済みの時間テキストを作成
     *
     */
    private String formatTime(long backupMilSec) {
        // Uses the default time zone. Calendar.MONTH is zero-based, which is why 1 is added to it
        // below.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(backupMilSec);

        StringBuilder builder = new StringBuilder();

        // Only an exact match with Locale.JAPAN or Locale.TAIWAN, language and country both, gets
        // the year-first order. Every other locale gets month/day/year.
        if (!Locale.getDefault().equals(Locale.JAPAN) && !Locale.getDefault().equals(Locale.TAIWAN)) {
            // 日本、台湾以外--> MM/dd/yyyy
            builder.append(cal.get(Calendar.MONTH) + 1)
                    .append("/").append(cal.get(Calendar.DAY_OF_MONTH))
                    .append("/").append(cal.get(Calendar.YEAR)).append(" ");
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            // Only the time parts are zero-padded: hour 9, minute 5 and second 30 give 09:05:30.
            // Month index 2 and day 7 become plain 3 and 7.
            builder.append(hour < 10 ? "0" : "").append(Integer.toString(hour)).append(":");
            int minute = cal.get(Calendar.MINUTE);
            builder.append(minute < 10 ? "0" : "").append(Integer.toString(minute)).append(":");
            int second = cal.get(Calendar.SECOND);
            builder.append(second < 10 ? "0" : "").append(Integer.toString(second));
        } else {
            // 日本、台湾 --> yyyy/MM/dd
            builder.append(cal.get(Calendar.YEAR))
                    .append("/").append(cal.get(Calendar.MONTH) + 1)
                    .append("/").append(cal.get(Calendar.DAY_OF_MONTH)).append(" ");
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            builder.append(hour < 10 ? "0" : "").append(Integer.toString(hour)).append(":");
            int minute = cal.get(Calendar.MINUTE);
            builder.append(minute < 10 ? "0" : "").append(Integer.toString(minute)).append(":");
            int second = cal.get(Calendar.SECOND);
            builder.append(second < 10 ? "0" : "").append(Integer.toString(second));
        }
        return builder.toString();
    }

    final void startWatchingService() {
        // Serviceを再起動
        Intent notifyIntent = new Intent(context, WatchingService.class);
        // Called after each shake option choice. startService on a service that is already running
        // delivers the intent to it again rather than creating a second instance.
        context.startService(notifyIntent);
    }
}
