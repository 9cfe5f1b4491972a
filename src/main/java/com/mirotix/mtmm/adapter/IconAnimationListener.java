/*
 * Sends an icon click to the adapter's listener when the shrink animation after a release
 * finishes, unless a long press was handled during that touch.
 */
package com.mirotix.mtmm.adapter;

import android.animation.Animator;

class IconAnimationListener implements android.animation.Animator.AnimatorListener {
    final IconGridAdapter adapter;

    IconAnimationListener(IconGridAdapter iconGridAdapter)
    {
        adapter = iconGridAdapter;
    }

    @Override
    public void onAnimationCancel(Animator animator)
    {
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        if (adapter.listener != null)
        {
            // A handled long press uses up this release: the flag is cleared so the next touch
            // starts fresh, and no click is sent.
            if (adapter.longPressed)
            {
                adapter.longPressed = false;
            } else
            if (adapter.released)
            {
                // released is false after a cancel, so only a finger lifted with ACTION_UP ends in
                // a click.
                adapter.listener.onIconClick(adapter.pressedId);
            }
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
