/*
 * Shows a loaded bitmap in the image view of an ImageBitmapLoader's owner. It post-multiplies the
 * owner's matrix by its minimum scale and then by its offsets, installs the matrix and the bitmap,
 * makes the image view visible and hides the progress bar found in the given view. Because it
 * touches views, it has to run on the UI thread.
 */
package com.mirotix.mtmm.detail;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.mirotix.mtmm.R;

/**
 * イメージビューにビットマップを設定するランナブル
 *
 */
class ImageDisplayRunnable implements Runnable {
	private final Bitmap bitmap;
	private final View view;
	final ImageBitmapLoader loader;

	ImageDisplayRunnable(final ImageBitmapLoader loader, final Bitmap bitmap, final View view) {
		super();
		this.loader = loader;
		this.bitmap = bitmap;
		this.view = view;
	}
	@Override
	public void run() {
		// postScale comes before postTranslate, so the offsets apply after scaling, in view
		// pixels. The matrix is not reset here, so each run compounds onto whatever it already
		// holds.
		loader.owner.matrix.postScale(loader.owner.minScale, loader.owner.minScale);
		loader.owner.matrix.postTranslate(loader.owner.offsetX, loader.owner.offsetY);
		loader.owner.imageView.setImageMatrix(loader.owner.matrix);
		loader.owner.imageView.setImageBitmap(bitmap);
		loader.owner.imageView.setVisibility(View.VISIBLE);
		
		ProgressBar progress = (ProgressBar) view.findViewById(R.id.detailImageProgress);
		progress.setVisibility(View.GONE);
	}
}
