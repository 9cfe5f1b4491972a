package com.mirotix.mtmm.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swallows every touch on the view it is attached to, so an overlay can block the screen beneath
 * it.
 */
class TopActivityTouchBlocker implements View.OnTouchListener {
    final TopActivity activity;

    TopActivityTouchBlocker(TopActivity topActivity) {
        activity = topActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 下のビューにタッチを渡さない
        return true;
    }
}
