/*
 * Shows a decoded bitmap in an ImageView at a fixed width, using an image matrix for the drawing
 * scale and resizing the view's layout params to match.
 */
package com.mirotix.mtmm.detail;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

class ScaledImageUpdater implements Runnable {

	final ScaledBitmapLoader loader;
	private final int viewMaxHeight;
	private final float bitmapWidth;
	private final ImageView imageView;
	private final float bitmapHeight;
	private final Bitmap bitmap;

	ScaledImageUpdater(ScaledBitmapLoader loader, int viewMaxHeight, float bitmapWidth, ImageView imageView, float bitmapHeight, Bitmap bitmap) {
		this.loader = loader;
		this.viewMaxHeight = viewMaxHeight;
		this.bitmapWidth = bitmapWidth;
		this.imageView = imageView;
		this.bitmapHeight = bitmapHeight;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		// The scale maps the bitmap width onto viewMaxHeight. For 400 px and an 800x600 bitmap it
		// is 0.5, giving a 400x300 view.
		float scale = ((float) viewMaxHeight) / bitmapWidth;

		// マトリックスのセットで表示の調整
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);

		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setImageMatrix(matrix);
		imageView.invalidate();

		imageView.getLayoutParams().width = (int) (bitmapWidth * scale);
		imageView.getLayoutParams().height = (int) (bitmapHeight * scale);

		imageView.setImageBitmap(bitmap);
	}
}
