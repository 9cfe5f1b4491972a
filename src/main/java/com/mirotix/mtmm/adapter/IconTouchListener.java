/*
 * Drives press feedback for grid icons: grows the view on press and shrinks it on release or
 * cancel, and records the pressed position and whether the finger lifted normally, for
 * IconAnimationListener to act on.
 */
package com.mirotix.mtmm.adapter;

import android.view.MotionEvent;
import android.view.View;

class IconTouchListener implements View.OnTouchListener {
    final IconGridAdapter adapter;

    IconTouchListener(IconGridAdapter iconGridAdapter)
    {
        adapter = iconGridAdapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        switch (motionEvent.getAction())
        {
            default:
                break;

            case MotionEvent.ACTION_DOWN:
                adapter.pressedId = view.getId();
                adapter.scaleUp(view).start();
                adapter.released = false;
                break;

            case MotionEvent.ACTION_UP:
                adapter.scaleDown(view).start();
                adapter.released = true;
                break;

            case MotionEvent.ACTION_CANCEL:
                adapter.scaleDown(view).start();
                adapter.released = false;
                break;
        }
        // Returning false leaves the events to the view's own handling, so long clicks are still
        // detected.
        return false;
    }
}
