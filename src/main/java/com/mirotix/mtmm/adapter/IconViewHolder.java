/*
 * Caches one grid cell's child views so that recycled cells skip repeated view lookups.
 */
package com.mirotix.mtmm.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

class IconViewHolder {
    // アイコン表示用
    public FrameLayout area;
    public ImageView icon;

    // メモ数表示用
    public TextView countText;
}
