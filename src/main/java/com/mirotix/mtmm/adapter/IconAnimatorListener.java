/*
 * Completes an icon press in IconAdapter: when the shrink animation ends, it reads the adapter's
 * shared touch state and forwards the pressed id to the adapter's listener.
 */
package com.mirotix.mtmm.adapter;

import android.animation.Animator;

class IconAnimatorListener implements android.animation.Animator.AnimatorListener {
    final IconAdapter adapter;

    IconAnimatorListener(IconAdapter iconAdapter)
    {
        adapter = iconAdapter;
    }

    @Override
    public void onAnimationCancel(Animator animator)
    {
    }

    /**
     * Reports the pressed cell's position only when the shrink followed a release, not a cancel.
     */
    @Override
    public void onAnimationEnd(Animator animator)
    {
        if (adapter.listener != null && adapter.touchEnded)
        {
            // pressedId is the id of the view from the last ACTION_DOWN, not an index.
            adapter.listener.onPositionChanged(adapter.pressedId);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator)
    {
    }

    @Override
    public void onAnimationStart(Animator animator)
    {
    }
}
