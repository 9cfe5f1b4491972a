/*
 * End hook for the touch animation in ReferenceIconAdapter. It checks the adapter's pressed flag
 * and passes touchedId to onIconSelected, doing nothing when no listener is set.
 */
package com.mirotix.mtmm.adapter;

import android.animation.Animator;

class ReferenceIconAnimationListener implements android.animation.Animator.AnimatorListener {
    final ReferenceIconAdapter adapter;

    ReferenceIconAnimationListener(ReferenceIconAdapter referenceIconAdapter)
    {
        adapter = referenceIconAdapter;
    }

    @Override
    public void onAnimationCancel(Animator animator)
    {
    }

    /**
     * Sends the touched row's position only when the shrink followed a release, not a cancel.
     */
    @Override
    public void onAnimationEnd(Animator animator)
    {
        if (adapter.listener != null && adapter.pressed)
        {
            // Both fields are read when the animation ends, so they hold whatever the latest touch
            // left there.
            adapter.listener.onIconSelected(adapter.touchedId);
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
