package com.mirotix.mtmm.view;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.mirotix.mtmm.libs.helpers.Logger;

class MtmmImageLoadListener implements ImageListener {
	final MtmmImageView imageView;
	private final int fallbackResId;

	MtmmImageLoadListener(MtmmImageView imageView, int fallbackResId) {
		this.imageView = imageView;
		this.fallbackResId = fallbackResId;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		Logger.logDebug("dev_debug", "ImageRequestError");
		Logger.logDebug("dev_debug", volleyError);
		MtmmImageView.setPlaceholderVisibilityOf(imageView, fallbackResId);
	}

	@Override
	public void onResponse(ImageContainer response, boolean onCache) {
		// A null getBitmap() is handled like a failed request and shows the fallback resource.
		if (response.getBitmap() == null) {
			MtmmImageView.setPlaceholderVisibilityOf(imageView, fallbackResId);
		} else {
			MtmmImageView.showBitmapOf(imageView, response.getBitmap());
			// extraWidth and extraHeight are set only when a bitmap was applied.
			imageView.extraWidth = response.getBitmap().getWidth();
			imageView.extraHeight = response.getBitmap().getHeight();
		}
	}
}
