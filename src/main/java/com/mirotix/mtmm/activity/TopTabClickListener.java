package com.mirotix.mtmm.activity;

import android.view.View;

import com.mirotix.mtmm.detail.IconTagFragment;

class TopTabClickListener implements View.OnClickListener {
    final TopActivity activity;

    TopTabClickListener(TopActivity topActivity) {
        activity = topActivity;
    }

    @Override
    public void onClick(View v) {

        // 並び替え・一括選択時は無効
        IconTagFragment tagFragment = activity.pagerAdapter.getSecondTab();
        // Taps are ignored while the icon tag fragment is missing or in edit mode 2.
        if (null == tagFragment) {
            return;
        }
        if (tagFragment.getEditMode() == 2) {
            return;
        }

        // タブ操作中はロックする
        activity.locked = true;

        // タブクリック
        final int position = Integer.parseInt(v.getTag().toString());
        // The lock is set before setCurrentItem so the page-change listener reports this as a tap.
        // A tag outside 0 to 2 leaves the lock set without changing pages.
        switch (position) {
            case 0:
                activity.pager.setCurrentItem(0);
                activity.selectTab(0);
                break;
            case 1:
                activity.pager.setCurrentItem(1);
                activity.selectTab(1);
                break;
            case 2:
                activity.pager.setCurrentItem(2);
                activity.selectTab(2);
                break;
        }
    }
}
