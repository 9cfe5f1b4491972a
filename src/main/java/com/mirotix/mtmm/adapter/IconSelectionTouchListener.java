/*
 * Press feedback for icon cells: down grows the cell, and up or cancel shrinks it. The shared
 * fields pressedId and touchEnded on IconAdapter record which cell was touched and how the touch
 * ended, for IconAnimatorListener to read when the shrink finishes.
 */
package com.mirotix.mtmm.adapter;

import android.view.MotionEvent;
import android.view.View;

class IconSelectionTouchListener implements android.view.View.OnTouchListener
{

    final IconAdapter owner;

    IconSelectionTouchListener(IconAdapter adapter)
    {
        owner = adapter;
    }

    /**
     * Action 0 is down, 1 up, 3 cancel. Returning false leaves the event to the view, so click
     * handling still runs.
     */
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        switch (motionEvent.getAction())
        {
        default:
            break;

        case MotionEvent.ACTION_DOWN:
            owner.pressedId = view.getId();
            owner.scaleUp(view).start();
            // Reset on every down so that a true left by an earlier release is never reused.
            owner.touchEnded = false;
            break;

        case MotionEvent.ACTION_CANCEL:
            owner.scaleDown(view).start();
            owner.touchEnded = false;
            break;

        // touchEnded is set before scaleDown starts, so the end listener sees true only for a real
        // release.
        case MotionEvent.ACTION_UP:
            owner.touchEnded = true;
            owner.scaleDown(view).start();
            break;
        }
        return false;
    }
}
