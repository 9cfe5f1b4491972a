/*
 * Callback for the position of a tapped thumbnail.
 */
package com.mirotix.mtmm.adapter;

public interface ThumbnailClickListener {
    void onItemClick(int clickedId);
}
