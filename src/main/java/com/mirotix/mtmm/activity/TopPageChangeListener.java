package com.mirotix.mtmm.activity;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.mirotix.mtmm.libs.helpers.PrefStore;
import com.mirotix.mtmm.libs.icons.MessageHelper;

class TopPageChangeListener implements OnPageChangeListener {
    final TopActivity activity;

    TopPageChangeListener(TopActivity topActivity) {
        activity = topActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // ロック解除
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // State 0 releases the lock set by TopTabClickListener, so later page changes count as
            // swipes.
            activity.locked = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 位置の動きにあわせてタブを変化させる
        if (activity.currentMode == 1) {
            // Moves the indicator along with the drag. For example, tabWidth 100, tabOffset 10,
            // position 0 and offset 0.5 give 60.
            activity.tabIconBackground.setTranslationX(
                    activity.tabWidth * positionOffset + activity.tabOffset + position * activity.tabWidth);
            activity.updateTabColors(position, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        String code = "";
        // Locked means the change came from a tab tap; unlocked means a swipe. Each uses its own
        // message codes, and positions other than 0 and 1 send nothing.
        if (activity.locked) {
            // ロックされている場合
            if (position == 0) {
                // タブ操作で左タブ
                code = "02003004";
            } else if (position == 1) {
                // タブ操作で右タブ
                code = "02003005";
                // The swipe guide opens only if swipeGuideShown is still false when the right tab is tapped.
                // A swipe sets swipeGuideShown first, so after any swipe the guide never opens from here.
                if (!activity.swipeGuideShown) {
                    activity.swipeGuideShown = true;
                    // スワイプ操作説明を表示済みにする
                    new PrefStore(activity.appContext, "guide")
                            .putBoolean("isShowGuideSwipe", true);
                    // スワイプ操作説明
                    GuideActivity.start(activity.appContext, 1);
                }
            } else {
                return;
            }
        } else {
            if (!activity.swipeGuideShown) {
                activity.swipeGuideShown = true;
                // スワイプ操作説明を表示済みにする
                new PrefStore(activity.appContext, "guide")
                        .putBoolean("isShowGuideSwipe", true);
            }
            if (position == 0) {
                // フリックで左タブ
                code = "02003002";
            } else if (position == 1) {
                // フリックで右タブ
                code = "02003003";
            } else {
                return;
            }
        }

        MessageHelper.showMessage(activity.appContext, code);
    }
}
