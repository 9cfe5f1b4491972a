package com.mirotix.mtmm.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch event so an overlay keeps taps from reaching the views beneath it.
 */
class IconSortedTouchBlocker implements View.OnTouchListener {
    final IconSortedActivity activity;

    IconSortedTouchBlocker(IconSortedActivity iconSortedActivity) {
        activity = iconSortedActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 下のビューにタッチを渡さない
        return true;
    }
}
