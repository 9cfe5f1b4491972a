package com.mirotix.mtmm.view;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.mirotix.mtmm.libs.helpers.Logger;

class MtmmImageLoadListener implements ImageListener {
	final MtmmImageView imageView;
	private final int type;

	MtmmImageLoadListener(MtmmImageView imageView, int type) {
		this.imageView = imageView;
		this.type = type;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		Logger.logDebug("dev_debug", "ImageRequestError");
		Logger.logDebug("dev_debug", volleyError);
		MtmmImageView.setPlaceholderVisibilityOf(imageView, type);
	}

	@Override
	public void onResponse(ImageContainer response, boolean onCache) {
		// A null getBitmap() is handled like a failed request and shows the fallback resource.
		if (response.getBitmap() == null) {
			MtmmImageView.setPlaceholderVisibilityOf(imageView, type);
		} else {
			MtmmImageView.showBitmapOf(imageView, response.getBitmap());
			// loadedWidth and loadedHeight are set only when a bitmap was applied.
			imageView.loadedWidth = response.getBitmap().getWidth();
			imageView.loadedHeight = response.getBitmap().getHeight();
		}
	}
}
