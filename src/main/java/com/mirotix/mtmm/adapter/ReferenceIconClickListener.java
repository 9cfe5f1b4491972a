/*
 * Callback for the position of a chosen reference icon.
 */
package com.mirotix.mtmm.adapter;

public interface ReferenceIconClickListener {
    void onIconSelected(int clickedId);
}
