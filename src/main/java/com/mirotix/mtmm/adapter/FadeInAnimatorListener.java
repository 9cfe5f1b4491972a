/*
 * End hook for a row fade-in on the adapter side. Its one effect is to call unlockSelection on the
 * adapter's callback once the fade completes.
 */
package com.mirotix.mtmm.adapter;

import android.animation.Animator;

class FadeInAnimatorListener implements android.animation.Animator.AnimatorListener {
    /**
     * The callback is read when the animation ends, not at construction, so the host present at
     * that moment is the one told.
     */
    final MemoListAdapter adapter;

    FadeInAnimatorListener(MemoListAdapter memoListAdapter)
    {
        adapter = memoListAdapter;
    }

    @Override
    public void onAnimationCancel(Animator animator)
    {
    }

    /**
     * The first row fades in after a merge (SlideOutEndTask sets needsRefresh but leaves the
     * selection locked), so the host is unlocked once the merged memo has appeared. callback is
     * null when the activity is no HomeFragmentHost.
     */
    @Override
    public void onAnimationEnd(Animator animator)
    {
        if (adapter.callback != null)
        {
            adapter.callback.unlockSelection();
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
