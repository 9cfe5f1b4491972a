package com.mirotix.mtmm.view;

import com.a.a.a.r;
import com.a.a.a.s;
import com.a.a.ac;
import com.mirotix.mtmm.libs.helpers.Logger;

class MtmmImageLoadListener implements s {
	final MtmmImageView imageView;
	private final int fallbackResId;

	MtmmImageLoadListener(MtmmImageView imageView, int fallbackResId) {
		this.imageView = imageView;
		this.fallbackResId = fallbackResId;
	}

	@Override
	public void a(ac volleyError) {
		Logger.logDebug("dev_debug", "ImageRequestError");
		Logger.logDebug("dev_debug", volleyError);
		imageView.setFallbackImageResourceId(fallbackResId);
	}

	@Override
	public void a(r response, boolean onCache) {
		// A null b() is handled like a failed request and shows the fallback resource.
		if (response.b() == null) {
			imageView.setFallbackImageResourceId(fallbackResId);
		} else {
			imageView.setLoadedBitmap(response.b());
			// extraWidth and extraHeight are set only when a bitmap was applied.
			imageView.extraWidth = response.b().getWidth();
			imageView.extraHeight = response.b().getHeight();
		}
	}
}
