/*
 * Shows a six-page image tutorial in a ViewPager, with a row of page-indicator dots and a skip
 * button. onCreate builds the pager first, then draws one dot per page, then records in the
 * "tutorial" preferences that the tutorial was opened. The dots list, the adapter and skipButton
 * are package-visible fields. The page-change and close listeners are constructed with this
 * activity.
 */
package com.mirotix.mtmm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.adapter.IdPagerAdapter;
import com.mirotix.mtmm.libs.helpers.PrefStore;
import com.mirotix.mtmm.libs.icons.MessageHelper;
import com.mirotix.mtmm.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * MangaTutorialActivity表示クラス
 */
public class MangaTutorialActivity extends BaseActivity {
    //コンテキスト
    private Context appContext;

    //ViewPager
    private ViewPager pager;
    //PagerAdapter
    IdPagerAdapter pagerAdapter;

    //丸ボタンリスト
    List<View> dots;

    //リスナー実体
    private ViewPager.OnPageChangeListener pageChangeListener = new MangaTutorialPageListener(this);
    Button skipButton;

    /**
     * A null caller is ignored; NEW_TASK and CLEAR_TOP allow starting from a non-activity context
     * and reuse an existing instance.
     */
    public static void getInstance(Context caller) {
        if (caller != null) {
            Intent intent = new Intent();
            intent.setClass(caller, MangaTutorialActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            caller.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set after super.onCreate but before setContentView, so the translucent
        // theme applies to the inflated layout.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.activity_manga_tutorial);

        appContext = getApplicationContext();

        // Must run before drawPageDots, which sizes the dot row from
        // pagerAdapter.getCount().
        setupPager(getSupportFragmentManager());

        //ページ位置の丸を描画
        drawPageDots();

        //チュートリアルを開いたかのフラグをtrueにする
        PrefStore store = new PrefStore(appContext, "tutorial");
        // The flag is written as soon as the screen opens, before any page is swiped or skip is
        // pressed.
        store.putBoolean("isViewTutorial", true);

        //スキップボタン
        skipButton = (Button) findViewById(R.id.tutorial_skip);
        skipButton.setOnClickListener(new MangaTutorialCloseListener(this));

        //漫画チュートリアル表示通知
        MessageHelper.showMessage(appContext, "02002010");
    }

    private void setupPager(FragmentManager fm) {
        List<Integer> ids = new ArrayList<>();
        // Six drawable ids in display order; the adapter count comes from this list's size, so
        // each page added here also adds a dot.
        ids.add(R.drawable.manga01);
        ids.add(R.drawable.manga02);
        ids.add(R.drawable.manga03);
        ids.add(R.drawable.manga04);
        ids.add(R.drawable.manga05);
        ids.add(R.drawable.manga06);

        pager = (ViewPager) findViewById(R.id.mangaTutorialPager);
        pager.setOnPageChangeListener(pageChangeListener);

        pagerAdapter = new IdPagerAdapter(fm);
        // The count is taken from the same list that is passed to setIds, so the two always agree.
        pagerAdapter.setCount(ids.size());
        pagerAdapter.setIds(ids);

        pager.setAdapter(pagerAdapter);
        //最初のページ
        pager.setCurrentItem(0);
    }

    private void drawPageDots() {
        //丸ボタン描画
        LinearLayout circleArea = (LinearLayout) findViewById(R.id.circleArea);
        int pageCount = pagerAdapter.getCount();
        dots = new ArrayList<>();

        //dpからpx
        int magnifyer = 1;
        // scale is the pixel size of one dp. If it is 3, each dot is 30 px square with 15 px
        // margins on the left and right.
        int scale = DisplayUtils.dpToPx(appContext, magnifyer);

        for (int i = 0; i < pageCount; i++) {
            View circle = new View(appContext);

            int circleSize = 10;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(scale *
                                                                                   circleSize,
                                                                                   scale *
                                                                                   circleSize);

            int mergine = 5;
            layoutParams.setMargins(scale * mergine, 0, scale * mergine, 0);

            circle.setLayoutParams(layoutParams);

            circle.setBackgroundResource(R.drawable.tutorial_circle_off);

            circleArea.addView(circle);
            dots.add(circle);
        }
        // The first dot starts in the on state to match setCurrentItem(0); this needs at least one
        // page, or get(0) throws.
        dots.get(0).setBackgroundResource(R.drawable.tutorial_circle_on);
    }
}
