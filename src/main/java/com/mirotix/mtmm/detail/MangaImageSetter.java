/*
 * Runs on the handler's thread: it loads the drawable for the fragment's resourceId through the
 * application resources, puts it in the image view and makes the view visible.
 */
package com.mirotix.mtmm.detail;

import android.view.View;
import android.widget.ImageView;

/**
 * UIスレッドから起動される
 */
class MangaImageSetter implements Runnable {
	final MangaImageLoader loader;
	private final  ImageView imageView;

	MangaImageSetter(MangaImageLoader loader, ImageView imageView) {
		this.loader = loader;
		this.imageView = imageView;
	}

	@Override
	public void run() {
		imageView.setImageDrawable(loader.fragment.appContext.getResources().getDrawable(loader.fragment.resourceId));
		imageView.setVisibility(View.VISIBLE);
	}

}
