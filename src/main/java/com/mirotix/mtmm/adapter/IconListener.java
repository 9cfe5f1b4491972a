/*
 * Callbacks for a tapped icon's position and for a long press in the current mode.
 */
package com.mirotix.mtmm.adapter;

public interface IconListener {
    void onIconClick(int clickedId);
    void onIconLongClick(int mode);
}
