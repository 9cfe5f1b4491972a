/*
 * Decodes a memo's image on a background thread and hands the result to the adapter's Handler as a
 * BitmapPostRunnable. The decode bound is 70% of the screen in each dimension, while the on-screen
 * target is fixed at 210x157 dp.
 */
package com.mirotix.mtmm.adapter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.mirotix.mtmm.utils.DisplayUtils;
import com.mirotix.mtmm.libs.helpers.BitmapLoader;
import com.mirotix.mtmm.libs.helpers.DisplayUtil;

class ImageLoadRunnable implements Runnable {
	private final String url;
	private final ViewHolder holder;
	final MemoListAdapter adapter;

	ImageLoadRunnable(MemoListAdapter memoListAdapter, String url,
			ViewHolder viewHolder) {
		adapter = memoListAdapter;
		this.url = url;
		holder = viewHolder;
	}

	public void run() {
		DisplayMetrics displayMetrics = DisplayUtil
				.getDisplayMetrics(adapter.context);
		// On a 1080x1920 screen, for example, the bound passed is 756x1344 pixels, since the (int)
		// casts truncate.
		Bitmap bitmap = BitmapLoader.loadBitmap(adapter.context,
				Uri.parse(url),
				(int) (0.7D * (double) displayMetrics.widthPixels),
				(int) (0.7D * (double) displayMetrics.heightPixels));

		// A null bitmap posts nothing, so the cell keeps the null image set during binding.
		if (bitmap != null) {
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			int targetWidth = DisplayUtils.dpToPx(adapter.context, 210);
			int targetHeight = DisplayUtils.dpToPx(adapter.context, 157);
			adapter.handler
					.post(new BitmapPostRunnable(this, url, holder, targetWidth, targetHeight, bitmapWidth, bitmapHeight,
							bitmap));
		}
	}
}
