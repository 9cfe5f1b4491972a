/*
 * Holds the child views of one memo cell. getView stores it as the cell's tag, so getView and the
 * async loaders reach the views without repeated findViewById lookups. checkBoxOff is typed as a
 * plain View, so it is only shown or hidden.
 */
package com.mirotix.mtmm.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
	public LinearLayout iconArea;
	public ImageView icon;
	public TextView textTop;
	public ImageView summaryImage;
	public LinearLayout imageLayout;
	public LinearLayout summaryCell;
	public TextView articleUrl;
	public ImageView articleThumb;
	public TextView articleTitle;
	public TextView seeMore;
	public TextView updateDate;
	public FrameLayout checkBox;
	public ImageView checkBoxOn;
	public View checkBoxOff;
}
