/*
 * Handles every touch on the zoomable image. The double-tap detector gets first claim on the
 * event, then the scale detector runs, and the event is treated as a drag only when no pinch step
 * ran. Dragging works only while the image is zoomed past its base width. It moves a snapshot of
 * the matrix taken at touch-down by the total finger movement, and blocks moves that would pull an
 * image edge too far into the view.
 */
package com.mirotix.mtmm.detail;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

class ImageTouchListener implements View.OnTouchListener {

	final ZoomableImageFragment owner;

	ImageTouchListener(ZoomableImageFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean result;
		// Cleared here so that only an onScale call during this event, which sets it back, marks
		// the event as a pinch.
		this.owner.scaling = false;

		// The midpoint must be updated before the detectors run, because double-tap zoom and pinch
		// scaling both use it as their pivot.
		this.owner.setMidPoint(event);

		// ダブルタップを判定
		if (this.owner.gestureDetector.onTouchEvent(event)) {
			return true;
		}

		result = this.owner.scaleDetector.onTouchEvent(event);
		if (!this.owner.scaling) {

			// ドラッグで移動
			if (this.owner.baseWidth < this.owner.currentWidth) {
				float[] matrixValues = new float[9];
				this.owner.matrix.getValues(matrixValues);
				float transX = matrixValues[Matrix.MTRANS_X];
				float transY = matrixValues[Matrix.MTRANS_Y];
				float realDx = event.getX() - this.owner.downPoint.x;
				float realDy = event.getY() - this.owner.downPoint.y;

				// 端の遊び
				float moveX = 120;
				float moveY = 200;
				if (this.owner.currentWidth < this.owner.viewWidth) {
					moveX = 120 * 4;
				} else if (this.owner.currentHeight < this.owner.viewHeight) {
					moveY = 200 * 4;
				}

				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// タッチダウン
						this.owner.startOffsetX = transX;
						this.owner.startOffsetY = transY;
						this.owner.savedMatrix.set(this.owner.matrix);
						this.owner.downPoint.set(event.getX(), event.getY());
						this.owner.lastPoint.set(this.owner.downPoint.x, this.owner.downPoint.y);
						this.owner.dragging = true;

						this.owner.notifyControlsVisible(true);
						break;

					case MotionEvent.ACTION_MOVE:
						if (this.owner.dragging) {
							// 移動可否（端を越えない範囲なら移動可）
							boolean canMoveX = true;
							boolean canMoveY = true;

							// Moving right is allowed while the left edge stays less than moveX
							// into the view. With startOffsetX -300, a realDx of 350 gives 50 and
							// moves, while 450 gives 150 and blocks.
							if (this.owner.lastPoint.x < event.getX()) {
								if ((this.owner.startOffsetX + realDx) < 0 + moveX) {
									this.owner.notifyControlsVisible(true);
								} else {
									canMoveX = false;
									this.owner.notifyControlsVisible(false);
								}
							} else if (this.owner.lastPoint.x > event.getX()) {
								if ((this.owner.startOffsetX + realDx + this.owner.currentWidth + moveX) > this.owner.imageView.getWidth()) {
									this.owner.notifyControlsVisible(true);
								} else {
									canMoveX = false;
									this.owner.notifyControlsVisible(false);
								}
							}

							if (this.owner.lastPoint.y < event.getY()) {
								if (!((this.owner.startOffsetY + realDy) < 0 + moveY)) {
									canMoveY = false;
								}
							} else if (this.owner.lastPoint.y > event.getY()) {
								if (!((this.owner.startOffsetY + realDy + this.owner.currentHeight + moveY) > this.owner.imageView.getHeight())) {
									canMoveY = false;
								}
							}

							// On an axis where the image is smaller than the view, its movement is
							// dropped and the permission follows the other axis.
							if (this.owner.currentWidth < this.owner.viewWidth) {
								canMoveX = canMoveY;
								realDx = 0;
							} else if (this.owner.currentHeight < this.owner.viewHeight) {
								canMoveY = canMoveX;
								realDy = 0;
							}

							// 移動させる
							if (canMoveX && canMoveY) {
								// Starts from the touch-down snapshot and applies the whole offset
								// since touch-down, so blocked events lose nothing. lastPoint
								// moves only when a move is applied.
								this.owner.matrix.set(this.owner.savedMatrix);
								this.owner.matrix.postTranslate(realDx, realDy);
								this.owner.imageView.setImageMatrix(this.owner.matrix);
								this.owner.lastPoint.set(event.getX(), event.getY());
							}
							return false;
						}
						break;

					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_POINTER_UP:
						// タッチアップ
						this.owner.dragging = false;
						break;

					case MotionEvent.ACTION_POINTER_DOWN:
						// 二つ目の指のタッチ
						break;
				}
			} else {
				this.owner.controlsListener.onResult(false);
			}
		}

		return result;
	}
}
