package com.mirotix.mtmm.adapter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.mirotix.mtmm.utils.DisplayUtils;
import com.mirotix.mtmm.libs.helpers.BitmapLoader;
import com.mirotix.mtmm.libs.helpers.DisplayUtil;

/**
 * Runs off the UI thread. It decodes within 70% of the screen size, about 756x1344 on a 1080x1920
 * screen, then hands the view update to the adapter's handler.
 */
class ImageLoadRunnable implements Runnable {
	private final String url;
	private final ViewHolder holder;
	final MemoListAdapter adapter;

	ImageLoadRunnable(MemoListAdapter memolistadapter, String s,
			ViewHolder viewholder) {
		adapter = memolistadapter;
		url = s;
		holder = viewholder;
	}

	public void run() {
		DisplayMetrics displaymetrics = DisplayUtil
				.getDisplayMetrics(adapter.context);
		Bitmap bitmap = BitmapLoader.loadBitmap(adapter.context,
				Uri.parse(url),
				(int) (0.69999999999999996D * (double) displaymetrics.widthPixels),
				(int) (0.69999999999999996D * (double) displaymetrics.heightPixels));

		// A null bitmap posts nothing, so the row keeps its cleared image.
		if (bitmap != null) {
			int i = bitmap.getWidth();
			int j = bitmap.getHeight();
			// Target box is 210x157dp.
			int k = DisplayUtils.dpToPx(adapter.context, 210);
			int l = DisplayUtils.dpToPx(adapter.context, 157);
			adapter.handler
					.post(new BitmapPostRunnable(this, url, holder, k, l, i, j,
							bitmap));
		}
	}
}
