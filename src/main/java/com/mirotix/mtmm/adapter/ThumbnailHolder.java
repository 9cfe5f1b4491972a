/*
 * Holds the image view of one thumbnail cell for reuse.
 */
package com.mirotix.mtmm.adapter;

import android.widget.ImageView;

class ThumbnailHolder {
    // 画像表示用
    public ImageView image;
}
