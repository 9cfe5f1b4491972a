/*
 * Holds the image view of one list cell for reuse.
 */
package com.mirotix.mtmm.adapter;

import android.widget.ImageView;

class ImageHolder {
    // 画像表示用
    public ImageView image;
}
