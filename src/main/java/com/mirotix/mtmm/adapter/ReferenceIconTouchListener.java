/*
 * Gives touch feedback on reference icon cells and updates the adapter's selection. A press grows
 * the cell and tints it with the active icon's colour; a release shrinks it and makes the item at
 * the view's id the selection; a cancel shrinks it and turns it gray again unless it is the
 * current selection.
 */
package com.mirotix.mtmm.adapter;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.mirotix.mtmm.R;

class ReferenceIconTouchListener implements View.OnTouchListener {
    final ReferenceIconAdapter adapter;

    ReferenceIconTouchListener(ReferenceIconAdapter referenceIconAdapter)
    {
        adapter = referenceIconAdapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        ImageView iconView = (ImageView)view.findViewById(R.id.icon);
        switch (motionEvent.getAction())
        {
            default:
                break;

            case MotionEvent.ACTION_DOWN:
                // The view id is the position getView assigned, so it matches the index in icons.
                adapter.touchedId = view.getId();
                adapter.scaleUp(view).start();
                // The cell is tinted before the touch ends, so a cancelled press must undo this
                // below.
                iconView.setColorFilter(Color.parseColor(adapter.activeIcon.getIconColorData(adapter.context).getColor()));
                adapter.pressed = false;
                break;

            case MotionEvent.ACTION_UP:
                adapter.scaleDown(view).start();
                adapter.pressed = true;
                // view.getId() must be a valid index into adapter.icons, which holds only if that
                // list matches the items getView drew.
                adapter.selected = adapter.icons.get(view.getId());
                break;

            case MotionEvent.ACTION_CANCEL:
                adapter.scaleDown(view).start();
                adapter.pressed = false;
                // With no selection, the cancelled cell goes back to gray; with a selection, only
                // a cell whose name differs from it is grayed, so the selected cell keeps its
                // colour.
                if (adapter.selected == null)
                {
                    iconView.setColorFilter(adapter.context.getResources().getColor(R.color.icon_gray_color));
                } else
                if (!adapter.icons.get(view.getId()).getName().equals(adapter.selected.getName()))
                {
                    iconView.setColorFilter(adapter.context.getResources().getColor(R.color.icon_gray_color));
                    return false;
                }
                break;
        }
        // Returning false leaves the events to the view's own handling.
        return false;
    }
}
