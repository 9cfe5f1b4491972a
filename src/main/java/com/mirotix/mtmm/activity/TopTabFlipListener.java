package com.mirotix.mtmm.activity;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirotix.mtmm.R;

/**
 * Second half of a tab-header flip. It can also reset the tab indicator once the new header is
 * shown.
 */
class TopTabFlipListener implements Animator.AnimatorListener {
    final TopActivity activity;
    private final View headerShadow;
    private final RelativeLayout flipInLayout;
    private final RelativeLayout flipOutLayout;
    private final boolean switchTab;

    TopTabFlipListener(TopActivity topActivity,
                       RelativeLayout flipOutLayout, RelativeLayout flipInLayout, boolean isSwitchTab, View headerShadow) {
        activity = topActivity;
        this.flipOutLayout = flipOutLayout;
        this.flipInLayout = flipInLayout;
        this.switchTab = isSwitchTab;
        this.headerShadow = headerShadow;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // 戻す
        flipOutLayout.setVisibility(View.GONE);

        // Clearing the listener stops the instant reset below from calling this listener again.
        flipOutLayout.animate().setListener(null);
        flipOutLayout.animate().setDuration(0);
        // Turns the hidden layout back by 90 degrees at once so it is upright when shown again.
        flipOutLayout.animate().rotationXBy(-90);

        // 次を表示する
        flipInLayout.setVisibility(View.VISIBLE);

        flipInLayout.animate().setListener(new TopTabFlipInListener(this, headerShadow));
        flipInLayout.animate().setDuration(150);
        flipInLayout.animate().rotationXBy(90);

        // flipInLayout must contain R.id.tabIconBackground, or the invalidate call below throws.
        ImageView tabIconBackground = (ImageView) flipInLayout.findViewById(R.id.tabIconBackground);

        if (switchTab) {
            // タブ位置をリセットする
            activity.moveTabIndicator(0f, 0);
        }

        flipInLayout.invalidate();
        tabIconBackground.invalidate();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
