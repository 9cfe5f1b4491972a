/*
 * Shows one image full screen with pinch, double-tap and drag zoom. The fragment holds all the
 * shared state (sizes, flags, matrices and touch points), and ImageBitmapLoader,
 * ImageTouchListener and ImageScaleListener read and write its package fields directly. The loader
 * thread must fill baseWidth, minScale and the offsets before zooming means anything. Each applied
 * zoom step multiplies both currentWidth and the matrix, and resetZoom rebuilds the fitted,
 * centered matrix.
 */
package com.mirotix.mtmm.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.libs.helpers.BitmapLoader;
import com.mirotix.mtmm.libs.helpers.DisplayUtil;

public class ZoomableImageFragment extends BaseFragment implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {

	// View
	ImageView imageView;

	// システム 状態管理変数
	Handler handler;

	// システム 処理クラス系
	GestureDetector gestureDetector;
	ResultCallback controlsListener;

	// イベント発生時座標
	PointF downPoint;
	PointF lastPoint;
	PointF midPoint;

	// ズーム
	ScaleGestureDetector scaleDetector;
	/**
	 * The fitted image size after the loader applies minScale; the zoom limits and the drag check
	 * compare against it.
	 */
	float baseWidth;
	float baseHeight;
	float currentWidth;
	float currentHeight;
	/**
	 * Screen size rather than the view's measured size, set in onCreate and used for fitting and
	 * centering.
	 */
	float viewWidth;
	float viewHeight;
	float offsetX;
	float offsetY;
	float minScale;

	// 状態フラグ
	boolean dragging = false;
	boolean scaling = false;
	/**
	 * Set when a scale step would shrink the image below its base width; the scale listener resets
	 * the zoom when the pinch ends.
	 */
	boolean scaleBelowBase = false;

	// 画像表示・制御関連
	Matrix matrix;
	Matrix savedMatrix;
	float startOffsetX;
	float startOffsetY;

	// システム データ格納
	Context context;
	private FragmentActivity activity;

	// Arguments格納データ
	String uri;

	private View.OnTouchListener touchListener = new ImageTouchListener(this);

	private ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new ImageScaleListener(this);

//------------------------------------------------------------------------------------
// オーバーライド
//------------------------------------------------------------------------------------

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the callback throws here, which is ignored and leaves
			// controlsListener null.
			controlsListener = (ResultCallback) activity;
		} catch (Exception e) {
			// NOP
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 変数の初期化
		this.activity = getActivity();
		this.context = getActivity().getApplicationContext();
		// Bound to the thread running onCreate, so runnables the loaders post run there.
		this.handler = new Handler();

		// Argumentsからパラメータ抽出
		this.uri = getArguments() != null ? getArguments().getString("uri") : null;

		// These must be set before the loader thread starts in onCreateView, since it divides them
		// by the bitmap size.
		this.viewWidth = DisplayUtil.getScreenWidth(this.context);
		this.viewHeight = DisplayUtil.getScreenHeight(this.context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.detail_memo_image_fragment, container, false);
		this.imageView = (ImageView) mainView.findViewById(R.id.detailImage);

		// システム 処理クラス系初期化
		this.matrix = new Matrix();
		this.savedMatrix = new Matrix();
		this.downPoint = new PointF();
		this.lastPoint = new PointF();
		this.midPoint = new PointF();
		this.scaleDetector = new ScaleGestureDetector(this.context, this.scaleListener);
		this.gestureDetector = new GestureDetector(this.context, this);

		// タッチリスナーの設定
		this.imageView.setOnTouchListener(this.touchListener);

		// デコード可能か確認
		if (!BitmapLoader.isDecodable(this.context, Uri.parse(uri))) {
			this.activity.finish();
		}

		// 表示
		new Thread(new ImageBitmapLoader(this, mainView)).start();

		return mainView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

//------------------------------------------------------------------------------------
// パブリックメソッド
//------------------------------------------------------------------------------------

	public static ZoomableImageFragment newInstance(String uri) {
		ZoomableImageFragment fragment = new ZoomableImageFragment();
		Bundle args = new Bundle();

		args.putString("uri", uri);

		fragment.setArguments(args);
		return fragment;
	}

	public void resetZoom() {
		this.matrix.reset();
		this.savedMatrix.reset();

		this.currentWidth = this.baseWidth;
		this.currentHeight = this.baseHeight;

		// Rebuilds the loader's fit. For example, a 2160x1080 bitmap on a 1080x1920 screen gives
		// minScale 0.5, a 1080x540 base and offsetY 690.
		this.matrix.postScale(this.minScale, this.minScale);
		this.matrix.postTranslate(this.offsetX, this.offsetY);
		this.imageView.setImageMatrix(this.matrix);

		this.dragging = false;
		this.scaling = false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		// At base size a double tap zooms 2.2x about the tap point; at any other size it returns
		// to the fitted view.
		if (this.baseWidth == this.currentWidth) {
			scaleImage(2.2f, this.midPoint.x, this.midPoint.y);
		} else {
			resetZoom();
		}

		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// NOP
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		// NOP
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

//------------------------------------------------------------------------------------
// パッケージプライベートメソッド
//------------------------------------------------------------------------------------

	void zoomBy(float scaleValue) {
		// The -1,-1 pair is a sentinel that scaleImage turns into the view's center.
		scaleImage(scaleValue, -1, -1);
	}

	void setMidPoint(MotionEvent event) {
		// One finger uses its own position. With two or more, the first two are averaged, e.g.
		// (100,200) and (300,400) give (200,300).
		if (event.getPointerCount() < 2) {
			midPoint.set(event.getX(), event.getY());
		} else {
			float midX = event.getX(0) + event.getX(1);
			float midY = event.getY(0) + event.getY(1);
			midPoint.set(midX / 2, midY / 2);
		}
	}

	void scaleImage(float scaleValue, float pivotX, float pivotY) {
		this.dragging = false;

		float wouldWidth = this.currentWidth * scaleValue;
		float wouldHeight = this.currentHeight * scaleValue;
		// A shrink below base is still applied here; only the flag marks it for reset when the
		// pinch ends.
		if (wouldWidth < this.baseWidth) {
			this.scaleBelowBase = true;
		}
		// Scaling past six times the base width is rejected whole. With base 1080 and current
		// 6000, a factor of 1.1 gives 6600, which is over 6480, so neither the sizes nor the
		// matrix change.
		if (wouldWidth > this.baseWidth * 6) {
			// 最大拡大サイズを超える場合はここで処理ストップ。
			return;
		}

		this.currentWidth = wouldWidth;
		this.currentHeight = wouldHeight;

		if (pivotX == -1 && pivotY == -1) {
			pivotX = imageView.getWidth() / 2;
			pivotY = imageView.getHeight() / 2;
		}
		// postScale composes with the existing matrix, so successive steps accumulate, each around
		// its own pivot.
		this.matrix.postScale(scaleValue, scaleValue, pivotX, pivotY);
		this.imageView.setImageMatrix(this.matrix);
	}

	void notifyControlsVisible(boolean isVisible) {
		if (this.controlsListener != null) {
			this.controlsListener.onResult(isVisible);
		}
	}

}
