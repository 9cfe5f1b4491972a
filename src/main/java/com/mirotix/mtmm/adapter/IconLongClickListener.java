/*
 * Handles long presses on grid icons outside mode 2, notifying the adapter's listener and setting
 * longPressed so the release animation sends no click.
 */
package com.mirotix.mtmm.adapter;

import android.view.View;

class IconLongClickListener implements View.OnLongClickListener {
    final IconGridAdapter adapter;

    IconLongClickListener(IconGridAdapter iconGridAdapter)
    {
        adapter = iconGridAdapter;
    }

    @Override
    public boolean onLongClick(View view)
    {
        boolean handled = true;
        // モード 2 では長押しを処理しない
        if (adapter.mode != 2)
        {
            adapter.listener.onIconLongClick(adapter.mode);
            adapter.longPressed = handled;
        } else
        {
            // Returning false in mode 2 leaves the long press unconsumed.
            handled = false;
        }
        return handled;
    }
}
