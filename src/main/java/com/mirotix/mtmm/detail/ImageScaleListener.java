/*
 * Forwards pinch gestures to the zoom fragment. Each scale step resizes the image about the touch
 * midpoint, and when the gesture ends the fitted view is restored if the image was shrunk below
 * its base size.
 */
package com.mirotix.mtmm.detail;

import android.view.ScaleGestureDetector;

class ImageScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	final ZoomableImageFragment owner;

	ImageScaleListener(ZoomableImageFragment owner) {
		this.owner = owner;
	}


	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return super.onScaleBegin(detector);
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		super.onScaleEnd(detector);

		// 拡大縮小のサイズがベースサイズよりも小さくなったらマトリックスを削除し、最初の状態へ戻す。
		if (this.owner.scaleBelowBase) {
			this.owner.resetZoom();
			this.owner.scaleBelowBase = false;
		}
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// Marks this event as a pinch so the touch listener skips its drag handling.
		this.owner.scaling = true;
		this.owner.scaleImage(detector.getScaleFactor(), this.owner.midPoint.x, this.owner.midPoint.y);
		return true;
	}
}
