/*
 * Decodes a memo image at up to half the screen size. When decoding succeeds, it posts a
 * ScaledImageUpdater to the fragment's handler with the bitmap's size and a 200 dp limit, so the
 * view is changed on the handler's thread. A null bitmap leaves the view untouched.
 */
package com.mirotix.mtmm.detail;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.mirotix.mtmm.utils.DisplayUtils;
import com.mirotix.mtmm.libs.helpers.BitmapLoader;
import com.mirotix.mtmm.libs.helpers.DisplayUtil;

class ScaledBitmapLoader implements Runnable {

	final MemoDetailFragment owner;
	private final String uri;
	private final ImageView imageView;

	ScaledBitmapLoader(MemoDetailFragment owner, String uri, ImageView imageView) {
		this.owner = owner;
		this.uri = uri;
		this.imageView = imageView;
	}

	@Override
	public void run() {
		DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(owner.context);
		Bitmap bitmap = null;

		// Bitmapの取得
		bitmap = BitmapLoader.loadBitmap(
			owner.context,
			Uri.parse(uri),
			(int) (displayMetrics.widthPixels * 0.5),
			(int) (displayMetrics.heightPixels * 0.5)
		);

		if (bitmap != null) {
			int viewMaxHeight = DisplayUtils.dpToPx(owner.context, 200);

			// 画像の描画
			owner.handler.post(
				new ScaledImageUpdater(
					this,
					viewMaxHeight,
					bitmap.getWidth(),
					imageView,
					bitmap.getHeight(),
					bitmap
				)
			);
		}
	}
}
