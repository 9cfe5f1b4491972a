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
	final ImageBitmapLoader owner;

	ImageDisplayRunnable(final ImageBitmapLoader adapter, final Bitmap bitmap, final View view) {
		super();
		this.owner = adapter;
		this.bitmap = bitmap;
		this.view = view;
	}
	@Override
	public void run() {
		// The minimum scale goes into the matrix before the translation, because postTranslate
		// appends to it. The matrix is set before the bitmap so the first frame shows the final
		// position.
		owner.owner.matrix.postScale(owner.owner.minScale, owner.owner.minScale);
		owner.owner.matrix.postTranslate(owner.owner.offsetX, owner.owner.offsetY);
		owner.owner.imageView.setImageMatrix(owner.owner.matrix);
		owner.owner.imageView.setImageBitmap(bitmap);
		owner.owner.imageView.setVisibility(View.VISIBLE);
		
		ProgressBar progress = (ProgressBar) view.findViewById(R.id.detailImageProgress);
		progress.setVisibility(View.GONE);
	}
}
