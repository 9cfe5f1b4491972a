/*
 * Supplies Html image tags with one fixed drawable: getDrawable ignores the source string and
 * returns the same instance on each call, with its bounds reset to its minimum size.
 */
package com.mirotix.mtmm.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

class DrawableImageGetter implements Html.ImageGetter {
	private final Drawable drawable;
	final ImageEditText editText;

	DrawableImageGetter(ImageEditText editText, Drawable drawable) {
		this.editText = editText;
		this.drawable = drawable;
	}

	@Override
	public Drawable getDrawable(String source) {
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		return drawable;
	}
}
