package com.mirotix.mtmm.detail;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;

import com.mirotix.mtmm.libs.helpers.BitmapLoader;
import com.mirotix.mtmm.libs.helpers.DisplayUtil;

class ImageBitmapLoader implements Runnable {

	final ZoomableImageFragment owner;
	private final View view;

	ImageBitmapLoader(ZoomableImageFragment owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void run() {
		DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(this.owner.context);
		Bitmap bitmap = null;

		// Bitmapの取得
		bitmap = BitmapLoader.loadBitmap(
			this.owner.context,
			Uri.parse(this.owner.uri),
			displayMetrics.widthPixels,
			displayMetrics.heightPixels
		);

		if (bitmap != null) {
			this.owner.baseWidth = bitmap.getWidth();
			this.owner.baseHeight = bitmap.getHeight();

			// Fits on the axis with the smaller ratio. E.g. a 1080x1920 screen and a 540x720 bitmap
			// give 2.0 < 2.67, so the scale is 2.0, the base is 1080x1440, offsetX is 0 and offsetY
			// is 240.
			if ((owner.viewWidth / owner.baseWidth) < (owner.viewHeight / owner.baseHeight)) {
				owner.minScale = owner.viewWidth / owner.baseWidth;
			} else {
				owner.minScale = owner.viewHeight / owner.baseHeight;
			}
			owner.baseWidth *= owner.minScale;
			owner.baseHeight *= owner.minScale;
			owner.currentWidth = owner.baseWidth;
			owner.currentHeight = owner.baseHeight;
			owner.offsetX = (owner.viewWidth - owner.baseWidth) / 2;
			owner.offsetY = (owner.viewHeight - owner.baseHeight) / 2;

			// 画像の描画
			this.owner.handler.post(new ImageDisplayRunnable(this, bitmap, view));
		}
	}
}
