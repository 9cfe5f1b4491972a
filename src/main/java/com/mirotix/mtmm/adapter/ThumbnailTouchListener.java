/*
 * Turns a touch on a thumbnail cell into a click callback with the cell's position, recorded on
 * press and reported on release.
 */
package com.mirotix.mtmm.adapter;

import android.view.MotionEvent;
import android.view.View;

class ThumbnailTouchListener implements View.OnTouchListener {
    final ThumbnailAdapter adapter;

    ThumbnailTouchListener(ThumbnailAdapter thumbnailAdapter)
    {
        adapter = thumbnailAdapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        switch (motionEvent.getAction())
        {
            default:
                break;

            case MotionEvent.ACTION_DOWN:
                adapter.touchedId = view.getId();
                break;

            case MotionEvent.ACTION_UP:
                if (adapter.listener != null)
                {
                    // The position recorded at ACTION_DOWN is sent, and a cancelled touch sends
                    // nothing.
                    adapter.listener.onItemClick(adapter.touchedId);
                }
                break;
        }
        // Returning false leaves the events to the view's own handling.
        return false;
    }
}
