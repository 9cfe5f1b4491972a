/*
 * Takes touch handling away from its children once a gesture turns out to be horizontal.
 * onInterceptTouchEvent records the down position and classifies the first move beyond 4 dp as
 * horizontal or vertical. From then on it intercepts only horizontal gestures, until the next
 * down.
 */
package com.mirotix.mtmm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 横スワイプを検出してタッチイベントを横取りするLayout
 */
public class SwipeBackLayout extends RelativeLayout {
	private Context context = null;
	private int swipeDirection = 0;
	private float downX = 0f;
	private float downY = 0f;

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public SwipeBackLayout(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * タッチイベントをインターセプトするオーバーライドメソッド
	 * この処理内でスワイプを判別し、横スワイプ時は子Viewのタッチ処理を遮断する.
	 *
	 * @param event MotionEvent
	 * @return boolean 横スワイプ中なら true
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// MotionEventの種類を判別
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 座標を記憶
				swipeDirection = 0;
				downX = event.getRawX();
				downY = event.getRawY();
				break;

			case MotionEvent.ACTION_MOVE:
				// 移動後の座標を取得
				float moveX = event.getRawX();
				float moveY = event.getRawY();
				// The direction is decided once per gesture; a tie, or a move under the threshold,
				// leaves it undecided.
				if (swipeDirection == 0) {
					// local変数にXとYの移動量を格納
					float xMoved = Math.abs(moveX - downX);
					float yMoved = Math.abs(moveY - downY);

					// At density 2.0 the threshold is 8 px, so a move of 10 px across and 3 px
					// down counts as horizontal.
					if (xMoved > yMoved && xMoved > dpToPx(4)) {
						swipeDirection = 1;
						// タッチイベントを遮断。
						event.setAction(MotionEvent.ACTION_DOWN);
					} else if (yMoved > xMoved && yMoved > dpToPx(4)) {
						swipeDirection = 2;
					}
				}
				break;

			default:
				break;
		}
		// Returning true sends the rest of the gesture to this layout's onTouchEvent; vertical
		// gestures are never intercepted.
		return (swipeDirection != 1) ? false : true;
	}

	private int dpToPx(int dp) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// Adding 0.5 before the int cast rounds to the nearest pixel: 4 dp at density 1.5 gives
		// 6.5, which becomes 6.
		int px = (int) (dp * displayMetrics.density + 0.5f);
		return px;
	}
}
