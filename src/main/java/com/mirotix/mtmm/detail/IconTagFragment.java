/*
 * Drives the icon tag tab: two 16-cell grids share the screen, a normal grid and an edit grid, and
 * only one is visible at a time. onCreate loads the icon lists before onCreateView builds the
 * adapters from them, and refreshGrids later reloads both. toggleEditMode swaps the grids with
 * scale and rotation animations and uses the animating flag to ignore toggles meanwhile. Listeners
 * in this package read and write the package-private fields directly. selectedIcon, set by
 * IconGridListener, is the icon that the delete confirmation and IconResetTask act on, the latter
 * on a worker thread behind a loading dialog.
 */
package com.mirotix.mtmm.detail;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.adapter.IconGridAdapter;
import com.mirotix.mtmm.adapter.IconListener;
import com.mirotix.mtmm.libs.data.ActiveIconData;
import com.mirotix.mtmm.libs.helpers.DisplayUtil;
import com.mirotix.mtmm.libs.helpers.Logger;
import com.mirotix.mtmm.libs.helpers.MemoReloadPrefs;
import com.mirotix.mtmm.libs.icons.ActiveIconManager;
import com.mirotix.mtmm.libs.icons.MemoManager;
import com.mirotix.mtmm.libs.icons.MessageHelper;
import com.mirotix.mtmm.utils.Reserved;
import com.mirotix.mtmm.view.IconEditCallback;
import com.mirotix.mtmm.view.IconEditDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * タブ「アイコンタグ」の表示・制御を行うクラスです。
 * アイコン編集モードの管理や、アイコンの更新などを実現します。
 */
public class IconTagFragment extends BaseFragment {

    /** アイコン(通常)の設定対象となるView */
    GridView normalGrid;

    /** アイコン(編集)の設定対象となるView */
    GridView editGrid;

    /** 通常アイコンのAdapter */
    private IconGridAdapter normalAdapter;

    /** 編集アイコンのAdapter */
    private IconGridAdapter editAdapter;

    /** アイコンのリソース情報 */
    ActiveIconManager iconRepository = null;
    /** メモ情報 */
    MemoManager memoRepository = null;

    /** 通常アイコンの配列 */
    List<ActiveIconData> normalIcons;

    /** 編集アイコンの配列 */
    List<ActiveIconData> editIcons;

    /** Activityのview */
    private View rootView = null;

    /** 通常モード */
    static final int EDIT_MODE_NORMAL = 1;

    /** 編集中モード */
    static final int EDIT_MODE_EDITING = 2;

    /** Activity */
    private Activity activity;

    /** コンテキスト */
    Context context;

    /** インフレーター */
    private LayoutInflater inflater;

    /** 選択されたアイコン */
    ActiveIconData selectedIcon = null;

    /** アイコン編集ダイアログ */
    AlertDialogFragment iconDialog = null;

    /** ダイアログ表示中に表示する画面 */
    AlertDialogFragment loadingDialog;

    /** 編集モード */
    int editMode = EDIT_MODE_NORMAL;

    /** 編集モード変更を通知するリスナー */
    EditModeCallbacks editModeListener = null;

    /** アニメーション中であることを示すフラグ */
    boolean animating = false;

    /** アイコン選択時のクリックイベント用のリスナです。 */
    private IconListener gridListener = new IconGridListener(this);

    /** 確認ダイアログ */
    private OnDialogButtonClickListener confirmListener = new DeleteIconConfirmListener(this);

    /**
     * Handed to every IconEditDialog; on completion it dismisses iconDialog and reloads both
     * grids.
     */
    private IconEditCallback iconDialogListener = new IconDialogCloseListener(this);

    /**
     * インスタンス生成
     */
    public static IconTagFragment newInstance() {

        // No arguments are set; all state is built in onCreate and onCreateView.
        IconTagFragment fragment = new IconTagFragment();

        return fragment;
    }

    /**
     * 生成時処理
     *
     * @param savedInstanceState 保存されたインスタンス情報
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application context taken here backs the managers, adapters, dialogs and vibrator
        // lookup used throughout the fragment.
        this.activity = getActivity();
        this.context = activity.getApplicationContext();

        // The managers must exist before loadIcons, which reads through iconRepository.
        iconRepository = new ActiveIconManager(context);
        memoRepository = new MemoManager(context);

        // Loading here means both lists exist before initGrids wraps them in adapters in
        // onCreateView.
        this.loadIcons();
    }

    /**
     * ビュー生成処理
     *
     * @param inflater  インフレータ
     * @param container コンテナ
     * @param savedInstanceState 保存されたインスタンス情報
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.inflater = inflater;

        // attachToRoot is false so that the container adds the returned view itself.
        this.rootView = this.inflater.inflate(R.layout.tag_fragment, container, false);

        // グリッドを設定
        this.initGrids();

        // ボタン
        FrameLayout btnEdit = (FrameLayout) rootView.findViewById(R.id.iconEditButton);

        // 編集ボタン
        btnEdit.setOnClickListener(new EditButtonClickListener(this));

        return rootView;
    }

    /**
     * 編集モード変更時に呼び出されます。
     *
     * @param editMode 編集モード
     */
    public void toggleEditMode(int editMode) {

        // アニメーション中の場合は何もしない。
        if (!this.animating) {

            // Set before any animator starts. This method clears it only when no view is animated;
            // otherwise it stays true until cleared elsewhere.
            this.animating = true;

            final TextView txtButton = (TextView) rootView.findViewById(R.id.iconEditButtonText);

            // Counts views already started, so that the last view of each list can be given the
            // finishing flag.
            int animatedItem = 0;
            List<View> addButtons = new ArrayList<View>();
            List<View> editViews = new ArrayList<View>();

            // The branch follows the current field value; the argument does not affect which way
            // the mode goes.
            switch (this.editMode) {
                case EDIT_MODE_NORMAL:
                    this.editMode = EDIT_MODE_EDITING;
                    // Entry is reported at once. editModeListener stays null unless onAttach found
                    // the activity implementing EditModeCallbacks, and in that case this call
                    // throws.
                    this.editModeListener.enterEditMode();
                    txtButton.setText(this.context.getResources().getString(R.string.complete_icon));
                    // The edit grid is made visible before its children are scanned, so the views
                    // animated below are that grid's on-screen cells.
                    this.normalGrid.setVisibility(View.INVISIBLE);
                    this.editGrid.setVisibility(View.VISIBLE);

                    // Entry i is drawn by the child at i minus the first visible position. A child
                    // that has not been laid out comes back null and is skipped.
                    for (int i = 0; i < this.editGrid.getCount(); i++) {
                        // Example: with first visible position 4, entry 6 maps to child 2. Entries
                        // above the window give negative indexes, for which getChildAt returns
                        // null.
                        View view = this.editGrid.getChildAt(i - this.editGrid.getFirstVisiblePosition());
                        if (null != view) {

                            // Placeholder and padding cells are neither scaled nor tilted.
                            if (this.editIcons.get(i).getId() == ActiveIconData.NONE_ID
                                    || this.editIcons.get(i).getId() == ActiveIconData.INVISIBLE_ID) {
                                continue;
                            }

                            // ID:-1 は追加ボタン
                            if (this.editIcons.get(i).getId() == ActiveIconData.EMPTY_ID) {
                                // Add buttons grow in from zero scale, while other icons tilt.
                                addButtons.add(view);
                            } else {
                                // Clears any leftover tilt, so each icon starts upright before
                                // tilting to -25 degrees.
                                view.setRotation(0);
                                editViews.add(view);

                            }
                        }
                    }

                    animatedItem = 0;
                    for (View view : addButtons) {
                        // Only the last add button gets the finishing flag; with three add
                        // buttons, index 2 passes true.
                        if (animatedItem == addButtons.size() - 1) {
                            this.animateIconScale(view, true, true, false);
                        } else {
                            this.animateIconScale(view, true, false, false);
                        }
                        ++animatedItem;
                    }

                    animatedItem = 0;
                    for (View view : editViews) {

                        // Likewise, only the last tilted icon gets the finishing flag.
                        if (animatedItem == editViews.size() - 1) {
                            this.animateIconRotation(view, false, true, false);
                        } else {
                            this.animateIconRotation(view, false, false, false);
                        }
                        ++animatedItem;
                    }

                    // With no animator started, the flag is cleared here; the grids have already
                    // been swapped above.
                    if (editViews.size() == 0 && addButtons.size() == 0) {
                        this.animating = false;
                    }

                    break;

                case EDIT_MODE_EDITING:
                    // The mode field flips at once, before the animations that lead back have run.
                    this.editMode = EDIT_MODE_NORMAL;
                    txtButton.setText(context.getResources().getString(R.string.edit_icon));

                    // Here only EMPTY_ID and INVISIBLE_ID cells are set apart; every other cell,
                    // NONE_ID included, is tilted back.
                    for (int i = 0; i < this.editGrid.getCount(); i++) {
                        View view = this.editGrid.getChildAt(i - this.editGrid.getFirstVisiblePosition());
                        if (null != view) {
                            if (this.editIcons.get(i).getId() == ActiveIconData.EMPTY_ID) {
                                addButtons.add(view);
                            } else if (this.editIcons.get(i).getId() != ActiveIconData.EMPTY_ID
                                    && this.editIcons.get(i).getId() != ActiveIconData.INVISIBLE_ID) {
                                editViews.add(view);
                            }
                        }
                    }

                    animatedItem = 0;
                    for (View view : addButtons) {

                        // While icons are tilting back, every add button passes false and the last
                        // rotation carries the finishing flag. Only when no icon tilts does the
                        // last add button carry it.
                        if (editViews.size() == 0) {
                            if (animatedItem == addButtons.size() - 1) {
                                this.animateIconScale(view, false, true, false);
                                break;
                            } else {
                                this.animateIconScale(view, false, false, false);
                            }

                        } else {
                            this.animateIconScale(view, false, false, false);
                        }
                        ++animatedItem;
                    }

                    animatedItem = 0;
                    for (View view : editViews) {

                        // The last rotation back carries the finishing flag.
                        if (animatedItem == editViews.size() - 1) {
                            this.animateIconRotation(view, true, true, false);
                        } else {
                            this.animateIconRotation(view, true, false, false);
                        }
                        ++animatedItem;
                    }

                    // With nothing animated no listener would finish the way back, so it is
                    // finished here.
                    if (editViews.size() == 0 && addButtons.size() == 0) {
                        this.animating = false;
                        this.editModeListener.exitEditMode();
                        this.editGrid.setVisibility(View.INVISIBLE);
                        this.normalGrid.setVisibility(View.VISIBLE);
                    }

                    break;
            }

        }
    }

    /**
     * アイコンの回転アニメーションを実行します。
     *
     * @param view       アニメーション対象
     * @param toNormal   false:通常から編集へ true:編集から通常へ
     * @param isFinish   アニメーションの終了フラグ
     * @param willReload アニメーション終了時にアイコンをリロードするかどうか
     */
    private void animateIconRotation(View view, boolean toNormal, boolean isFinish, boolean willReload) {
        // A null view starts no animator, so no listener receives its flags either.
        if (null == view) {
            return;
        }
        // アニメーションリスト
        List<Animator> animators = new ArrayList<Animator>();

        ObjectAnimator animator = null;

        if (toNormal) {
            // In degrees: from tilted -25 back to upright when returning to normal, or from
            // upright to -25 when entering edit mode.
            animator = ObjectAnimator.ofFloat(view, "rotation", -25, 0);
        } else {
            animator = ObjectAnimator.ofFloat(view, "rotation", 0, -25);
        }

        // 320 ms, which is 20 ms longer than the 300 ms scale animation.
        animator.setDuration(320);

        animators.add(animator);

        // animatorset
        AnimatorSet animatorSet = new AnimatorSet();
        // A single animator played sequentially runs as it would alone; the set exists to carry
        // the listener.
        animatorSet.playSequentially(animators);

        // 終了フラグ
        animatorSet.addListener(new IconRotationListener(this, isFinish,
                toNormal, willReload));

        // アニメーションスタート
        animatorSet.start();
    }

    /**
     * アイコンの拡大・縮小アニメーションを実行します。
     *
     * @param view       アニメーション対象
     * @param toEdit     true:通常から編集へ false:編集から通常へ
     * @param willExit   アニメーションの終了フラグ
     * @param willReload アニメーション終了時にアイコンをリロードするかどうか
     */
    private void animateIconScale(View view, boolean toEdit, boolean willExit, boolean willReload) {

        if (null == view) {
            return;
        }

        // 値
        PropertyValuesHolder scaleXHolder = null;
        PropertyValuesHolder scaleYHolder = null;

        ObjectAnimator animator = null;

        if (toEdit) {
            // Scales from nothing to full size when entering edit mode; the reverse shrinks add
            // buttons away when leaving it.
            scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
            scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
        } else {
            scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f);
            scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f);
        }
        // 拡大、縮小
        animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder, scaleYHolder);

        animator.setDuration(300);

        AnimatorSet animatorSet = new AnimatorSet();

        // Both axes share one animator, so X and Y scale in step.
        animatorSet.play(animator);

        // willExit, toEdit and willReload are passed through unchanged to IconScaleListener.
        animatorSet.addListener(new IconScaleListener(this, willExit,
                toEdit, willReload));

        // アニメーションスタート
        animatorSet.start();
    }

    /**
     * グリッドの初期化処理を行います。
     */
    private void initGrids() {

        // 通常アイコン
        this.normalGrid = (GridView) rootView.findViewById(R.id.tabGridViewNormal);
        // IconGridListener indexes normalIcons by the tapped position, so this grid's cells must
        // follow that list's order.
        this.normalAdapter = new IconGridAdapter(this.context, R.layout.tag_grid, this.normalIcons);
        // Both grids share one IconGridListener, which branches on editMode rather than on the
        // grid tapped.
        this.normalAdapter.setListener(this.gridListener);
        this.normalGrid.setSelector(R.drawable.cell_tranlation_selector);
        this.normalGrid.setAdapter(this.normalAdapter);

        // 長押しイベント
        this.normalGrid.setOnItemLongClickListener(new IconLongClickListener(this));

        // 編集アイコン
        this.editGrid = (GridView) rootView.findViewById(R.id.tabGridViewEdit);
        this.editAdapter = new IconGridAdapter(this.context, R.layout.tag_grid, this.editIcons);
        this.editAdapter.setListener(this.gridListener);
        this.editGrid.setSelector(R.drawable.cell_tranlation_selector);
        this.editGrid.setAdapter(this.editAdapter);
    }

    /**
     * バイブレーションを振動させます。
     */
    final void vibrate() {
        // Pulses the device vibrator for 100 ms.
        Vibrator vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);
    }

    /**
     * アイコンをDBからロードします。
     */
    private void loadIcons() {
        // アクティブアイコンの取得
        this.normalIcons = this.iconRepository.getTopActiveIcons();

        // アクティブアイコンの取得
        this.editIcons = this.iconRepository.getActiveIconsWithColors();

        // 表示位置を合わせるために空白データを追加
        if (normalIcons.size() != 16) {
            // Pads with INVISIBLE_ID cells up to 16 so that both grids keep the same layout; 11
            // icons get 5 padding entries. A list already longer than 16 is left as it is, and the
            // list must accept add.
            for (int i = this.normalIcons.size(); i < 16; i++) {
                ActiveIconData data = new ActiveIconData();
                data.setId(ActiveIconData.INVISIBLE_ID);
                this.normalIcons.add(data);
            }
        }

        // 表示位置を合わせるために空白データを追加
        if (this.editIcons.size() != 16) {
            for (int i = this.editIcons.size(); i < 16; i++) {
                ActiveIconData data = new ActiveIconData();
                data.setId(ActiveIconData.INVISIBLE_ID);
                this.editIcons.add(data);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The grids are rebuilt only when MemoReloadPrefs reports a pending reload; otherwise the
        // resumed fragment keeps its current lists.
        if (MemoReloadPrefs.isMemoReload(this.context)) {
            this.refreshGrids();
        }
    }

    /**
     * リロードします。
     */
    public void refreshGrids() {

        // アイコンをロード
        this.loadIcons();

        // アダプタ情報をきれいきれいして
        this.normalAdapter.clear();

        // アダプタを更新します。
        this.normalAdapter.setMode(EDIT_MODE_NORMAL);
        // Fresh lists from loadIcons replace each adapter's contents, and each adapter is told its
        // mode. The adapters are created in onCreateView, so that must have run first.
        this.normalAdapter.addAll(this.normalIcons);
        this.normalAdapter.notifyDataSetChanged();

        // 編集アイコンのアダプタ情報をクリアします。
        this.editAdapter.clear();

        // アダプタを更新します。
        this.editAdapter.setMode(EDIT_MODE_EDITING);
        this.editAdapter.addAll(this.editIcons);
        this.editAdapter.notifyDataSetChanged();
    }

    /**
     * アイコンタグに表示するメニューを決定します。
     *
     * @param iconType アイコンタイプ
     * @param position ポジション
     */
    void showIconMenu(int iconType, final int position) {

        Resources res = this.getResources();

        ListView menuListView = new ListView(this.context);

        menuListView.setSelector(R.drawable.cell_white_selector);

        // 境界線
        menuListView.setDivider(new ColorDrawable(this.context.getResources().getColor(R.color.app_info_list_border_color)));

        // The divider is 1 dp converted to pixels for the screen density.
        menuListView.setDividerHeight(DisplayUtil.dpToPx(this.context, 1.0f));

        List<String> typeList = new ArrayList<String>();

        // メニュー文字列
        final String menuChange = res.getString(R.string.change_icon);
        final String menuDelete = res.getString(R.string.delete_icon);
        final String menuChoice = res.getString(R.string.choice_icon);

        // EDIT_MODE_NORMAL gives change and delete, and EDIT_MODE_EDITING gives choose. Any other
        // value leaves the menu empty.
        if (iconType == EDIT_MODE_NORMAL) {
            typeList.add(menuChange);
            typeList.add(menuDelete);
        } else if (iconType == EDIT_MODE_EDITING) {
            typeList.add(menuChoice);
        }

        // リスト
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.context,
                R.layout.general_text_view, typeList);

        // ダイアログを生成
        final AlertDialogFragment fragment = AlertDialogFragment.newInstance(null, menuListView);

        // メニュー選択時の処理を設定します。
        menuListView.setOnItemClickListener(new IconMenuItemClickListener(this, adapter, menuChange, position, menuDelete, menuChoice, fragment));
        menuListView.setAdapter(adapter);
        // Shown in a fresh transaction; IconMenuItemClickListener dismisses this dialog after any
        // pick.
        fragment.show(this.getFragmentManager().beginTransaction(), null);
    }

    /**
     * 確認ダイアログを表示します
     *
     * @param title 表示する文言
     */
    void showConfirmDialog(String title) {

        Resources res = this.getResources();

        final String positive = res.getString(R.string.ok);
        final String negative = res.getString(R.string.cancel);

        final AlertDialogFragment fragment = AlertDialogFragment.newInstance(
                null, title);
        fragment.setPositiveButton(positive);
        fragment.setNegativeButton(negative);
        // confirmListener is a DeleteIconConfirmListener, so OK starts the icon reset for
        // selectedIcon and Cancel does nothing.
        fragment.setButtonListener(this.confirmListener);
        fragment.show(this.getFragmentManager()
                .beginTransaction(), null);
    }

    /**
     * アイコン編集・追加のためのダイアログを表示します。
     *
     * @param position ポジション
     */
    void showIconDialog(int position) {

        // データ用意
        ActiveIconData data = editIcons.get(position);

        IconEditDialog viewDialog = null;

        // An add cell (EMPTY_ID) opens the dialog on its color data to create an icon; any other
        // cell opens it on the icon itself to edit it.
        if (data.getId() == ActiveIconData.EMPTY_ID) {
            viewDialog = new IconEditDialog(this.context,
                    data.getIconColorData(this.context), this.iconDialogListener);
        } else {
            viewDialog = new IconEditDialog(this.context, data, this.iconDialogListener);
        }

        // Kept in iconDialog so that IconDialogCloseListener can dismiss it on completion; each
        // call replaces the previous reference.
        iconDialog = AlertDialogFragment.newInstance(null, viewDialog);
        iconDialog.setBackgroundRes(R.drawable.mtmm_dialog_bg);

        iconDialog.setCancelable(true);
        iconDialog.show(this.getFragmentManager().beginTransaction(), null);
    }

    /**
     * アイコンの関連付けリセット処理を実行します。
     */
    final void startIconReset() {
        // Created on the calling thread, which therefore needs a Looper; IconResetTask's finish
        // step is posted back to that thread.
        Handler handler = new Handler();

        // The loading dialog is shown before the worker starts, so it is already up when any
        // finish step is posted.
        this.showLoadingDialog();

        // スレッド開始
        new Thread(new IconResetTask(this, handler)).start();
    }

    /**
     * ロードダイアログを表示します。
     */
    private void showLoadingDialog() {

        this.getResources();

        // ロード中ダイアログを生成します。
        this.loadingDialog = AlertDialogFragment.newInstance(null, this.inflater.inflate(R.layout.loading_dialog, null, false));

        this.loadingDialog.setCanceledOnTouchOutside(false);

        // Not cancelable, so Back cannot dismiss it.
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.show(this.getFragmentManager().beginTransaction(), null);
    }

    /**
     * アクティビティにアタッチされる際に呼び出されます。
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // アクティビティが対応したコールバックしかサポートしない
        if (activity instanceof EditModeCallbacks) {
            // Only an activity implementing EditModeCallbacks is kept; otherwise the field is left
            // unchanged.
            this.editModeListener = (EditModeCallbacks) activity;
        }
    }

    /**
     * 編集モードを取得します。
     *
     * @return 編集モード
     */
    public int getEditMode() {
        return this.editMode;
    }

    /**
     * 指定されたフィールドに設定された値でメッセージ処理を呼び出します。
     *
     * @param fieldName フィールド名
     */
    void copyFieldValue(String fieldName) {

        try {
            Class<Reserved> clz = Reserved.class;
            // getField finds public fields only, inherited ones included; an unknown name throws
            // NoSuchFieldException.
            Field field = clz.getField(fieldName);
            // Field.get ignores its argument for a static field; for an instance field it throws,
            // since this fragment is not a Reserved. The value's toString is the text passed to
            // MessageHelper.
            String message = field.get(this).toString();
            MessageHelper.showMessage(this.context, message);

        } catch (Exception e) {
            // Any failure, including a null field value, is logged and no message is shown.
            Logger.logException(e);
        }

    }

}
