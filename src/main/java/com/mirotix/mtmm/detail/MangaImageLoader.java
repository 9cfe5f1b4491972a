/*
 * Started on a new thread by MangaTutorialFragment, it does no loading itself: it posts a
 * MangaImageSetter to the fragment's handler, so the image is set on that handler's thread.
 */
package com.mirotix.mtmm.detail;

import android.widget.ImageView;

/**
 * マンガのイメージを画面に表示する為のスレッド
 * UIスレッドから起動
 */
class MangaImageLoader implements Runnable {
	final MangaTutorialFragment fragment;
	private final  ImageView imageView;

	MangaImageLoader(MangaTutorialFragment fragment, ImageView imageView) {
		this.fragment = fragment;
		this.imageView = imageView;
	}

	public void run() {
		fragment.handler.post(new MangaImageSetter(this, imageView));
	}
}
