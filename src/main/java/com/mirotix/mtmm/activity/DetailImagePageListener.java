package com.mirotix.mtmm.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class DetailImagePageListener implements OnPageChangeListener {
    final DetailMemoImageActivity activity;

    DetailImagePageListener(DetailMemoImageActivity detailMemoImageActivity) {
        activity = detailMemoImageActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // -1 means no page has been recorded yet. Otherwise the fragment of the page left behind,
        // the previous selectedPosition, is reset.
        if (activity.previousPosition != -1) {
            activity.previousPosition = activity.selectedPosition;
            if (null != activity.imagePagerAdapter.getFragment(activity.previousPosition)) {
                activity.imagePagerAdapter.getFragment(activity.previousPosition).resetZoom();
            }
        }
        // selectedPosition always holds the latest position passed here.
        activity.selectedPosition = position;
        if (activity.previousPosition == -1) {
            // 初回はもとの場所を取得する
            activity.previousPosition = activity.selectedPosition;
            // This assumes the fragment at index 0 already exists.
            activity.imagePagerAdapter.getFragment(0).resetZoom();
        }
    }
}
