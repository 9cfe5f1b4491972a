/*
 * Shows the memos for one icon in a list fragment, and switches that list between a normal mode
 * (2) and a multi-select bulk-edit mode (5). The icon id comes from the "ICON_ID" extra, defaults
 * to -2, and is passed into every list-type change. The mode field and the headerAnimating flag
 * are shared state. A mode change from showSelectionMenu or the back key happens only after one of
 * the two header flip methods has started its animation. Toolbar buttons, the spread menu, dialogs
 * and the touch-blocking layer each report to a separate listener object constructed with this
 * activity.
 */
package com.mirotix.mtmm.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.detail.AlertDialogFragment;
import com.mirotix.mtmm.detail.HomeFragment;
import com.mirotix.mtmm.detail.HomeFragmentHost;
import com.mirotix.mtmm.detail.OnDialogButtonClickListener;
import com.mirotix.mtmm.libs.icons.MessageHelper;
import com.mirotix.mtmm.utils.SwipeBackHelper;
import com.mirotix.mtmm.view.SpreadMenu;
import com.mirotix.mtmm.view.SpreadMenuListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * IconSortedActivity表示クラス
 */
public class IconSortedActivity extends BaseActivity implements HomeFragmentHost {
    /**
     * Application context set in onCreate and passed to every MessageHelper notification, so none
     * of those calls may run before onCreate.
     */
    Context appContext = null;
    /**
     * List fragment created by showIconFragment; checked counts, deletes, moves and list-type
     * changes all go through it, so it must exist before any of them run.
     */
    HomeFragment iconFragment = null;
    //表示モード
    private int mode = 2;
    int pendingAction = -1;
    //アイコンID
    private int iconId = -2;

    //開閉メニュー部品
    private SpreadMenu spreadMenu = null;
    //透明クリックブロックレイヤー
    private FrameLayout transparentLayer = null;

    //ヘッダーアニメフラグ
    boolean headerAnimating = false;

    //各ボタンタップリスナー
    private View.OnClickListener buttonClickListener = new IconSortedToolbarClickListener(this);
    //メニュー選択リスナー
    private SpreadMenuListener spreadItemListener = new IconSortedMenuListener(this);
    //ダイアログリスナー
    private OnDialogButtonClickListener dialogListener = new IconSortedDialogListener(this);

    /**
     * A null caller is ignored. NEW_TASK lets a non-activity context start the screen, and
     * CLEAR_TOP drops any activities above an existing instance in the task.
     */
    public static void start(Context caller, int iconId) {
        if (caller != null) {
            Intent intent = new Intent();
            intent.setClass(caller, IconSortedActivity.class);
            intent.putExtra("ICON_ID", iconId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            caller.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icon_sorted);

        appContext = getApplicationContext();

        Intent intent = getIntent();
        // -2 is used when the extra is missing, the same value as the field default.
        iconId = intent.getIntExtra("ICON_ID", -2);

        setupButtons();
        setupSpreadMenu();
        showIconFragment(iconId);

        transparentLayer = (FrameLayout) findViewById(R.id.transparentLayer);
        transparentLayer.setOnTouchListener(new IconSortedTouchBlocker(this));
        // The layer starts hidden so touches reach the list; lockSelection shows it and
        // hideSelectionMenu hides it again.
        transparentLayer.setVisibility(View.GONE);

        MessageHelper.showMessage(appContext, "02004001");

        //スワイプ戻る設定
        SwipeBackHelper swipeHelper = new SwipeBackHelper(this, findViewById(R.id.swipe_back_layout));
        swipeHelper.show();
    }

    /**
     * Replaces whatever is in fragmentArea with a type 2 (normal mode) list for this icon, tagged
     * by the fragment's class string; commit is asynchronous, so the fragment may not be attached
     * yet when onCreate returns.
     */
    private void showIconFragment(int iconId) {
        FragmentManager fm = getSupportFragmentManager();
        iconFragment = HomeFragment.newInstanceWithIcon(2, iconId);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragmentArea, iconFragment,
                            iconFragment.getClass().toString());
        transaction.commit();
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
     * 各ボタンの初回セットアップ
     */
    private void setupButtons() {
        LinearLayout backButton = (LinearLayout) findViewById(R.id.backButton);
        // All five buttons share buttonClickListener, so the tags 1 to 5 are the only thing in
        // their setup that tells them apart.
        backButton.setTag(Integer.valueOf(1));
        backButton.setOnClickListener(buttonClickListener);

        LinearLayout bulkCancelButton = (LinearLayout) findViewById(R.id.bulkCancelButton);
        bulkCancelButton.setOnClickListener(buttonClickListener);
        bulkCancelButton.setTag(Integer.valueOf(2));

        LinearLayout bulkDeleteButton = (LinearLayout) findViewById(R.id.bulkDeleteButton);
        bulkDeleteButton.setOnClickListener(buttonClickListener);
        bulkDeleteButton.setTag(Integer.valueOf(3));

        LinearLayout bulkMergeButton = (LinearLayout) findViewById(R.id.bulkMergeButton);
        bulkMergeButton.setOnClickListener(buttonClickListener);
        bulkMergeButton.setTag(Integer.valueOf(4));

        LinearLayout bulkIconChangeButton = (LinearLayout) findViewById(R.id.bulkIconChangeButton);
        bulkIconChangeButton.setOnClickListener(buttonClickListener);
        bulkIconChangeButton.setTag(Integer.valueOf(5));
    }

    /**
     * 画面を閉じる処理
     */
    final void closeScreen() {
        finish();
    }

    /**
     * メニュー部品のセットアップ
     */
    private void setupSpreadMenu() {
        spreadMenu = (SpreadMenu) findViewById(R.id.spreadMenu);
        List<ImageView> items = new ArrayList<>();
        // Builds exactly four items, and their list order 0 to 3 is the order handed to bindMenu;
        // adding an item means adding a case and raising this bound.
        for (int i = 0; i < 4; i++) {
            ImageView item = new ImageView(this);
            item.setBackgroundResource(R.drawable.spread_menu_item_bg);
            switch (i) {
                //About
                case 0:
                    item.setImageResource(R.drawable.about);
                    item.setContentDescription(getResources().getText(R.string.info));
                    break;
                //設定
                case 1:
                    item.setImageResource(R.drawable.setting);
                    item.setContentDescription(getResources().getText(R.string.setting));
                    break;
                //検索
                case 2:
                    item.setImageResource(R.drawable.search);
                    item.setContentDescription(getResources().getText(R.string.search));
                    break;
                //まとめ編集
                case 3:
                    item.setImageResource(R.drawable.matome);
                    item.setContentDescription(getResources().getText(R.string.bulk_edit));
                    break;
                default:
                    break;
            }
            items.add(item);
        }
        //コントロールボタン
        ImageView control = new ImageView(this);
        // The control button is not part of the item list and gets its own background; bindMenu
        // receives it alongside the items.
        control.setImageResource(R.drawable.menu);
        control.setBackgroundResource(R.drawable.spread_menu_cntrol_item_bg);

        //リスナーの設定
        spreadMenu.setSpreadItemClickListener(spreadItemListener);
        // The click listener is set before bindMenu binds the control and the items.
        spreadMenu.bindMenu(control, items);
    }

    /**
     * 件数付きのダイアログ表示
     *
     * @param messageId メッセージ
     */
    final void showCountConfirmDialog(String messageId) {
        // messageId is used as literal text and is not looked up. With 3 memos checked, a Japanese
        // default locale gives "3" followed by messageId, and any other locale gives messageId + "
        // 3 memos?". Only an exact match with Locale.JAPAN (ja_JP) takes the first branch, so a
        // plain "ja" locale does not.
        Resources res = getResources();
        StringBuilder sb = new StringBuilder();

        //日本語の場合は数値投入位置を変える
        if (Locale.JAPAN.equals(Locale.getDefault())) {
            sb.append(Integer.toString(iconFragment.getCheckedCount()));
            sb.append(messageId);
        } else {
            sb.append(messageId);
            sb.append(" ");
            sb.append(Integer.toString(iconFragment.getCheckedCount()));
            sb.append(" memos?");
        }

        // ダイアログ
        String ok = res.getString(R.string.ok);
        String cancel = res.getString(R.string.cancel);

        // The dialog has no title. OK is the positive button and cancel the negative, and both
        // report to the shared dialogListener.
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(null,
                                                                             sb.toString());

        dialogFragment.setPositiveButton(ok);
        dialogFragment.setNegativeButton(cancel);
        dialogFragment.setButtonListener(dialogListener);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        dialogFragment.show(transaction, null);
    }

    /**
     * OK付きのダイアログ表示
     *
     * @param messageId メッセージ
     */
    final void showMessageDialog(String messageId) {
        // ダイアログ
        String ok = getResources().getString(R.string.ok);

        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(null,
                                                                             messageId);
        // Only a negative button is set, labelled OK, and it reports to the same dialogListener as
        // the count dialog.
        dialogFragment.setNegativeButton(ok);
        dialogFragment.setButtonListener(dialogListener);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        dialogFragment.show(transaction, null);
    }

    public boolean deleteCheckedMemos() {
        // The notification is logged before the delete; the result is whatever the fragment's
        // deleteSelected returns.
        MessageHelper.showMessage(appContext, "02004009");
        return iconFragment.deleteSelected();
    }

    public boolean mergeCheckedMemos() {
        // The notification is logged before the move; the result is whatever the fragment's
        // moveSelected returns.
        MessageHelper.showMessage(appContext, "02004008");
        return iconFragment.moveSelected();
    }

    /**
     * リジューム処理
     */
    @Override
    protected void onResume() {
        super.onResume();
        //スプレッドメニューを閉じる
        if (spreadMenu.isOpened()) {
            spreadMenu.toggle();
        }
    }

    /**
     * バックキーの制御
     *
     * @param event キーイベント
     * @return 複数選択中の戻るキーならtrue, 他ならスーパークラス処理結果
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the ACTION_DOWN of BACK in mode 4 or 5 is consumed here; it is consumed even when a
        // flip is already running and nothing changes. All other events go to the superclass,
        // which is what calls onKeyDown, so the back-key notification there is logged only outside
        // those modes.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == event.getKeyCode()
            && (mode == 4 || mode == 5)) {
            //ヘッダー切り替えに成功したら通常モードに戻す
            if (toBulkHeader()) {
                showNormalMode();
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * 戻るボタンの処理
     *
     * @param keyCode キーコード
     * @param event   キーイベント
     * @return スーパークラスの処理結果
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //キーが押された通知
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Reached only for back presses that dispatchKeyEvent did not consume, that is,
            // outside modes 4 and 5.
            MessageHelper.showMessage(appContext, "02004012");
        }
        return super.onKeyDown(keyCode, event);
    }

    //選択開始考慮

    @Override
    public void showSelectionMenu() {
        //ノーマルモードのときだけ複数選択モードにできます
        if (mode == 2) {
            //ヘッダー変更に成功したらモード変更
            if (toNormalHeader()) {
                // The mode changes only if toNormalHeader started its flip. A call made while a
                // flip is running leaves the screen in mode 2 and logs nothing.
                showBulkEditMode();

                //複数選択モード移行通知
                MessageHelper.showMessage(appContext, "02004007");
            }
        }
    }

    /**
     * 通常モードへの切り替え
     */
    public void showNormalMode() {
        // Keeps the fragment's list type and the mode field in step, because dispatchKeyEvent and
        // showSelectionMenu decide their behaviour from mode alone.
        iconFragment.setListType(2, iconId);
        mode = 2;
    }

    /**
     * 複数選択モードへの切り替え
     */
    public void showBulkEditMode() {
        // Sets list type and mode to 5, one of the two values for which dispatchKeyEvent consumes
        // the back key.
        iconFragment.setListType(5, iconId);
        mode = 5;
    }

    /**
     * 複数選択ヘッダーへの切り替え
     */
    final boolean toBulkHeader() {
        //アニメ中は操作をブロック
        if (headerAnimating) {
            // While headerAnimating is true, this returns false without animating, and callers
            // then skip their mode change.
            return false;
        }
        //判定フラグ
        headerAnimating = true;
        //ヘッダーシャドウを消す
        View shadow = findViewById(R.id.headerShadow);
        // The shadow is hidden during the flip and handed to the flip listener along with both
        // headers.
        shadow.setVisibility(View.GONE);
        //ヘッダーの切り替えアニメ
        //フリップアニメ
        final RelativeLayout mainHeader = (RelativeLayout) findViewById(R.id
                                                                                .iconSortedHeader);
        final RelativeLayout bulkHeader = (RelativeLayout) findViewById(R.id
                                                                                .bulkEditHeader);

        // Clearing the listener and using a zero duration turns the main header by -90 degrees at
        // once without a leftover end callback firing. The bulk header then turns by +90 over 150
        // ms with the flip listener. rotationXBy adds to the current angle, so the headers return
        // to the same two angles only if the two flip methods alternate.
        mainHeader.animate().setListener(null);
        mainHeader.animate().setDuration(0);
        mainHeader.animate().rotationXBy(-90.0f);
        bulkHeader.animate().setListener(new IconSortedFlipListener(this, bulkHeader, mainHeader,
                                                                    shadow));
        bulkHeader.animate().setDuration(150);
        bulkHeader.animate().rotationXBy(90.0f);
        //アニメが開始できたことを通知
        return true;
    }

    /**
     * 通常ヘッダーへの切り替え
     */
    final boolean toNormalHeader() {
        //アニメ中は操作をブロック
        if (headerAnimating) {
            return false;
        }
        //判定フラグ
        headerAnimating = true;
        //ヘッダーシャドウを消す
        View shadow = findViewById(R.id.headerShadow);
        shadow.setVisibility(View.GONE);
        //ヘッダーの切り替えアニメ
        //フリップアニメ
        final RelativeLayout mainHeader = (RelativeLayout) findViewById(R.id
                                                                                .iconSortedHeader);
        final RelativeLayout bulkHeader = (RelativeLayout) findViewById(R.id
                                                                                .bulkEditHeader);

        // Mirror of toBulkHeader with the roles swapped: the bulk header turns by -90 degrees at
        // once, and the main header turns by +90 over 150 ms with the end listener.
        bulkHeader.animate().setListener(null);
        bulkHeader.animate().setDuration(0);
        bulkHeader.animate().rotationXBy(-90.0f);
        mainHeader.animate().setListener(
                new IconSortedFlipEndListener(this, mainHeader, bulkHeader, shadow));
        mainHeader.animate().setDuration(150);
        mainHeader.animate().rotationXBy(90.0f);
        //アニメが開始できたことを通知
        return true;
    }

    @Override
    public void hideSelectionMenu() {
        // The blocker is hidden before returning to mode 2 so the list accepts touches again.
        transparentLayer.setVisibility(View.GONE);
        //通常モードに更新
        showNormalMode();
    }

    @Override
    public void lockSelection() {
        // Only makes the touch-blocking layer visible; mode and headers are left as they are.
        transparentLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void unlockSelection() {
        // Only starts the header flip: the return value is ignored, mode is not changed, and
        // nothing happens while a flip is running.
        toBulkHeader();
    }
}
