package com.mirotix.mtmm.libs.helpers;

/**
 * direction is never 0; for example, 0x11 means both X and Y moved.
 */
public interface MotionListener {
	/**
	 * センサのイベント処理
	 *
	 * @param direction
	 *            0x01:X軸方向、 0x10:Y軸方向、 0x100:Z軸方向 の論理和
	 */
	public void onMotion(int direction);
}
