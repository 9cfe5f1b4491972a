/*
 * Holds the icon view of one reference cell for reuse.
 */
package com.mirotix.mtmm.adapter;

import android.widget.ImageView;

class ReferenceIconHolder {
    // アイコン表示用
    public ImageView icon;
}
