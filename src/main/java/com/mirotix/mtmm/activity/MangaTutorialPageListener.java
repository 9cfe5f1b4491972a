package com.mirotix.mtmm.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.mirotix.mtmm.R;

class MangaTutorialPageListener implements OnPageChangeListener {
    final MangaTutorialActivity activity;

    MangaTutorialPageListener(MangaTutorialActivity mangaTutorialActivity) {
        activity = mangaTutorialActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // dots must have at least as many entries as the adapter has pages, or get(i) throws.
        int len = activity.pagerAdapter.getCount();
        for (int i = 0; i < len; i++) {
            // 背景を変更する
            activity.dots.get(i).setBackgroundResource(R.drawable.tutorial_circle_off);
        }
        activity.dots.get(position).setBackgroundResource(R.drawable.tutorial_circle_on);

        // The page of the last dot shows the end label; every other page shows skip.
        if (position == activity.dots.size() - 1) {
            activity.skipButton.setText(R.string.tutorial_end);
        } else {
            activity.skipButton.setText(R.string.tutorial_skip);
        }
    }
}
