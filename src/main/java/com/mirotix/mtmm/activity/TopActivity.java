/*
 * Main screen: a two-page ViewPager whose indicator and tab text colours follow paging, toolbar
 * buttons, a spread menu, and a header that flips between the tab header and a bulk-edit or
 * icon-edit header. Small listener classes built with this activity call its package-level final
 * methods, and the activity also serves as HomeFragmentHost and EditModeCallbacks. currentMode and
 * headerAnimating are the shared state: a flip is refused while another runs, and bulk edit starts
 * only after a flip was accepted. On first launch it opens the step tutorial and posts the manga
 * tutorial half a second later.
 */
package com.mirotix.mtmm.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.adapter.TabPagerAdapter;
import com.mirotix.mtmm.detail.AlertDialogFragment;
import com.mirotix.mtmm.detail.EditModeCallbacks;
import com.mirotix.mtmm.detail.HomeFragmentHost;
import com.mirotix.mtmm.detail.OnDialogButtonClickListener;
import com.mirotix.mtmm.libs.database.AppDatabaseHelper;
import com.mirotix.mtmm.libs.helpers.PrefStore;
import com.mirotix.mtmm.view.SpreadMenu;
import com.mirotix.mtmm.view.SpreadMenuListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * TopActivity表示クラス
 * メモ一覧タブとアイコンタブのメイン画面です
 */
public class TopActivity extends BaseActivity implements HomeFragmentHost, EditModeCallbacks {
    //コンテキスト
    Context appContext = null;

    //タブページャー
    ViewPager pager = null;
    /**
     * Created in setupTabs. getFirstTab is the memo list used for bulk edit, and getSecondTab
     * holds the icon grids.
     */
    TabPagerAdapter pagerAdapter = null;

    //タブ操作中のロック
    boolean locked = false;
    //スワイプ操作説明を表示済みか
    boolean swipeGuideShown = false;
    //表示モード 1=通常, 2=一括編集, 3=アイコン編集
    int currentMode = 1;

    //タブインジケーター
    ImageView tabIconBackground = null;
    /**
     * Screen width divided by tab count with integer division, e.g. 1080 px over 2 tabs gives 540.
     * It is also the indicator's width.
     */
    int tabWidth = 0;
    /**
     * Added to every indicator position; nothing here assigns it, so it starts at 0.
     */
    int tabOffset = 0;

    //確認ダイアログ後の処理 3=削除, 4=マージ
    int pendingAction = 0;
    //ダイアログを閉じた後にチュートリアルを表示するか
    boolean showTutorialAfterDialog = false;

    //ヘッダーアニメフラグ
    boolean headerAnimating = false;

    //開閉メニュー部品
    private SpreadMenu spreadMenu = null;
    //透明クリックブロックレイヤー
    private FrameLayout transparentLayer = null;
    /**
     * Filled in child order in setupTabs, so index i is both the tab's tag and its page position.
     */
    private final List<TextView> tabTexts = new ArrayList<TextView>();

    /**
     * These are built with the instance, before onCreate runs, and each holds this activity for
     * later calls.
     */
    private View.OnClickListener toolbarClickListener = new TopToolbarClickListener(this);
    private View.OnClickListener tabClickListener = new TopTabClickListener(this);
    private SpreadMenuListener spreadItemListener = new TopMenuListener(this);
    private OnDialogButtonClickListener dialogListener = new TopDialogListener(this);

    /**
     * トップ画面起動
     */
    public static void getInstance(Context context) {
        // A null context starts nothing.
        if (context != null) {
            Intent i = new Intent();
            i.setClass(context, TopActivity.class);
            // NEW_TASK allows starting from the application context. CLEAR_TOP finishes activities
            // above an existing TopActivity instead of stacking another.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity may already show the loading dialog and start creating missing tables here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top);

        appContext = getApplicationContext();
        swipeGuideShown = new PrefStore(appContext, "guide").getBoolean("isShowGuideSwipe", false);

        // setupTabs must come first: it creates pagerAdapter and places the indicator before
        // anything can page or switch modes.
        setupTabs();
        setupButtons();
        setupSpreadMenu();

        transparentLayer = (FrameLayout) findViewById(R.id.transparentLayer);
        // While visible, the layer takes touches through TopActivityTouchBlocker. lockSelection
        // shows it and hideSelectionMenu hides it.
        transparentLayer.setOnTouchListener(new TopActivityTouchBlocker(this));
        transparentLayer.setVisibility(View.GONE);

        //DB初期化、完了後にタブを更新
        AppDatabaseHelper.getInstance(appContext).startInitialization(new TopActivityCallback(this));

        //初回はステップ解説を開き、その上に漫画解説を表示
        if (!isTutorialViewed()) {
            // Passes the application context, which TutorialActivity.getInstance can start from
            // because it sets NEW_TASK.
            TutorialActivity.getInstance(appContext);
            // The manga tutorial is posted 500 ms later on the main thread so it opens above the
            // step tutorial.
            new Handler().postDelayed(new TopMangaTutorialRunnable(this), 500);
        }
    }

    private void setupTabs() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // Fixed at two pages, while the indicator width comes from tabArea's child count.
        pagerAdapter.setCount(2);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new TopPageChangeListener(this));

        LinearLayout tabs = (LinearLayout) findViewById(R.id.tabArea);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            // The index tag lets the one shared tabClickListener tell the tabs apart.
            tab.setTag(Integer.valueOf(i));
            tab.setOnClickListener(tabClickListener);
            tabTexts.add(tab);
        }
        tabWidth = getResources().getDisplayMetrics().widthPixels / tabs.getChildCount();
        tabIconBackground = (ImageView) findViewById(R.id.tabIconBackground);
        // Set before the first layout pass, so the indicator is drawn one tab wide from the start.
        tabIconBackground.getLayoutParams().width = tabWidth;
        // Starts on tab 0 and colours its label as selected.
        moveTabIndicator(0f, 0);
    }

    /**
     * 各ボタンの初回セットアップ、タグは処理番号
     */
    private void setupButtons() {
        // Tags follow array order from 1: new memo 1, cancel 2, delete 3, merge 4, icon edit done
        // 5, icon change 6. Delete and merge match the pendingAction codes 3 and 4.
        int[] ids = {R.id.newMemoButton, R.id.bulkCancelButton, R.id.bulkDeleteButton,
                R.id.bulkMergeButton, R.id.iconEditDoneButton, R.id.bulkIconChangeButton};
        for (int i = 0; i < ids.length; i++) {
            View button = findViewById(ids[i]);
            button.setTag(Integer.valueOf(i + 1));
            button.setOnClickListener(toolbarClickListener);
        }
    }

    /**
     * メニュー部品のセットアップ
     */
    private void setupSpreadMenu() {
        spreadMenu = (SpreadMenu) findViewById(R.id.spreadMenu);
        // images and texts are parallel arrays. The loop runs over images.length, so both must
        // keep the same length and order.
        int[] images = {R.drawable.about, R.drawable.setting, R.drawable.search, R.drawable.matome};
        int[] texts = {R.string.info, R.string.setting, R.string.search, R.string.bulk_edit};
        List<ImageView> items = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            ImageView item = new ImageView(this);
            item.setBackgroundResource(R.drawable.spread_menu_item_bg);
            item.setImageResource(images[i]);
            item.setContentDescription(getResources().getText(texts[i]));
            items.add(item);
        }
        //コントロールボタン
        ImageView control = new ImageView(this);
        control.setImageResource(R.drawable.menu);
        control.setBackgroundResource(R.drawable.spread_menu_cntrol_item_bg);

        spreadMenu.setSpreadItemClickListener(spreadItemListener);
        spreadMenu.bindMenu(control, items);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //スプレッドメニューを閉じる
        if (spreadMenu.isOpened()) {
            spreadMenu.toggle();
        }
    }

    /**
     * 一括編集中の戻るキーは通常モードに戻す
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only a back key-down in mode 2 is intercepted; other keys and other modes go to the
        // default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == event.getKeyCode()
            && currentMode == 2) {
            // switchTab is true here. The mode is reset only when the flip was accepted, and the
            // key is consumed either way.
            if (transitionToHeader(R.id.bulkEditHeader, true)) {
                resetToHome();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * DB初期化完了後、各タブを読み込み直す
     */
    final void reloadTabs() {
        // Both tabs are reached through the adapter, so this must run after setupTabs.
        pagerAdapter.getFirstTab().reloadAll();
        pagerAdapter.getSecondTab().refreshGrids();
    }

    /**
     * タブ選択
     */
    final void selectTab(int position) {
        moveTabIndicator(0f, position);
    }

    /**
     * タブ文字色の更新、近い側のタブを選択色にする
     */
    final void updateTabColors(int position, float positionOffset) {
        // The nearer page wins: position 0 with offset 0.4 selects tab 0, and with offset 0.6
        // selects tab 1.
        int selected = positionOffset < 0.5f ? position : position + 1;
        Resources res = getResources();
        for (int i = 0; i < tabTexts.size(); i++) {
            tabTexts.get(i).setTextColor(res.getColor(i == selected ? R.color.main_color : R.color.icon_gray_color));
        }
    }

    /**
     * タブインジケーターの移動
     */
    final void moveTabIndicator(float positionOffset, int position) {
        // x = tabWidth × (position + offset) + tabOffset. With tabWidth 540, position 0 and offset
        // 0.5, the indicator sits at 270 px, halfway between the tabs.
        tabIconBackground.setTranslationX(tabWidth * positionOffset + tabOffset + position * tabWidth);
        updateTabColors(position, positionOffset);
    }

    /**
     * 指定ヘッダーからタブヘッダーへ戻す
     */
    final boolean transitionToHeader(int headerId, boolean switchTab) {
        //アニメ中は操作をブロック
        if (headerAnimating) {
            return false;
        }
        // Raised before the animation starts, so a second request in the same frame, such as a
        // button and a back press, is refused.
        headerAnimating = true;
        View shadow = findViewById(R.id.headerShadow);
        // The shadow stays hidden until TopTabFlipInListener shows it at the end of the flip.
        shadow.setVisibility(View.GONE);
        RelativeLayout tabHeader = (RelativeLayout) findViewById(R.id.tabHeader);
        RelativeLayout header = (RelativeLayout) findViewById(headerId);

        // The tab header is first turned edge-on at once, with no listener and zero duration, so
        // it is hidden and waits for the second half of the flip.
        tabHeader.animate().setListener(null);
        tabHeader.animate().setDuration(0);
        tabHeader.animate().rotationXBy(-90.0f);
        // The visible header turns 90° in 150 ms. Its listener receives both headers, switchTab
        // and the shadow to continue the flip.
        header.animate().setListener(new TopTabFlipListener(this, header, tabHeader, switchTab, shadow));
        header.animate().setDuration(150);
        header.animate().rotationXBy(90.0f);
        // true tells the caller the flip started; callers such as dispatchKeyEvent change mode
        // only then.
        return true;
    }

    /**
     * タブヘッダーから指定ヘッダーへ切り替える
     */
    final boolean transitionFromHeader(int headerId) {
        //アニメ中は操作をブロック
        if (headerAnimating) {
            return false;
        }
        headerAnimating = true;
        View shadow = findViewById(R.id.headerShadow);
        shadow.setVisibility(View.GONE);
        RelativeLayout tabHeader = (RelativeLayout) findViewById(R.id.tabHeader);
        RelativeLayout header = (RelativeLayout) findViewById(headerId);

        // Mirror of transitionToHeader: the target header is pre-rotated edge-on and the tab
        // header turns away, then TopFlipListener takes over.
        header.animate().setListener(null);
        header.animate().setDuration(0);
        header.animate().rotationXBy(-90.0f);
        tabHeader.animate().setListener(new TopFlipListener(this, tabHeader, header, shadow));
        tabHeader.animate().setDuration(150);
        tabHeader.animate().rotationXBy(90.0f);
        return true;
    }

    /**
     * 通常モードへ戻す
     */
    final void resetToHome() {
        // List type 1 pairs with mode 1 and list type 4 with mode 2; both calls pass -1 as the
        // second argument.
        pagerAdapter.getFirstTab().setListType(1, -1);
        currentMode = 1;
    }

    /**
     * 一括編集モード開始、メモ一覧タブで行う
     */
    final void enterBulkEditMode() {
        // Bulk edit works on the memo list, so the pager moves to page 0 first.
        pager.setCurrentItem(0);
        pagerAdapter.getFirstTab().setListType(4, -1);
        currentMode = 2;
    }

    /**
     * OK付きのダイアログ表示
     */
    final void showMessage(String message) {
        // The dialog has no title. Its single button, labelled OK, is the negative one, and its
        // press goes to dialogListener.
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(null, message);
        dialogFragment.setNegativeButton(getResources().getString(R.string.ok));
        dialogFragment.setButtonListener(dialogListener);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        dialogFragment.show(transaction, null);
    }

    /**
     * 件数付きの確認ダイアログ表示
     */
    final void confirmBulkAction(String message) {
        // The count is taken when the dialog is built, so checks changed afterwards are not in the
        // text.
        int count = pagerAdapter.getFirstTab().getCheckedCount();
        StringBuilder sb = new StringBuilder();
        //日本語の場合は数値投入位置を変える
        if (Locale.JAPAN.equals(Locale.getDefault())) {
            sb.append(Integer.toString(count));
            sb.append(message);
        } else {
            sb.append(message);
            sb.append(" ");
            sb.append(Integer.toString(count));
            sb.append(" memos?");
        }
        Resources res = getResources();
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(null, sb.toString());
        dialogFragment.setPositiveButton(res.getString(R.string.ok));
        dialogFragment.setNegativeButton(res.getString(R.string.cancel));
        dialogFragment.setButtonListener(dialogListener);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        dialogFragment.show(transaction, null);
    }

    /**
     * 一括削除
     */
    final boolean deleteCheckedMemos() {
        return pagerAdapter.getFirstTab().deleteSelected();
    }

    /**
     * 一括マージ
     */
    final boolean mergeCheckedMemos() {
        return pagerAdapter.getFirstTab().moveSelected();
    }

    /**
     * 漫画解説を表示済みか
     */
    final boolean isTutorialViewed() {
        // Reads the flag from the tutorial store with false as the default, so a fresh install
        // counts as not viewed.
        return new PrefStore(appContext, "tutorial").getBoolean("isViewTutorial", false);
    }

    @Override
    public void showSelectionMenu() {
        //通常モードのときだけ一括編集にできます
        if (currentMode == 1 && transitionFromHeader(R.id.bulkEditHeader)) {
            enterBulkEditMode();
        }
    }

    @Override
    public void hideSelectionMenu() {
        // Hides the blocking layer and resets the list and mode, but does not flip the header.
        transparentLayer.setVisibility(View.GONE);
        resetToHome();
    }

    @Override
    public void lockSelection() {
        transparentLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void unlockSelection() {
        // Flips back to the tab header with switchTab true; the blocking layer is left as it is
        // here.
        transitionToHeader(R.id.bulkEditHeader, true);
    }

    @Override
    public void enterEditMode() {
        // Unlike showSelectionMenu, mode 3 is set before the flip and kept even when the flip is
        // refused.
        currentMode = 3;
        transitionFromHeader(R.id.iconEditHeader);
    }

    @Override
    public void exitEditMode() {
        currentMode = 1;
        // Passes switchTab false, where unlockSelection and the back key pass true.
        transitionToHeader(R.id.iconEditHeader, false);
    }
}
