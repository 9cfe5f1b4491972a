/*
 * Adds swipe-right-to-close to an activity. A SwipeTouchListener on the given view drags the
 * content view sideways and fades the root view, and the package-private fields here hold the
 * shared drag state. On release the listener calls animateRestore or animateDismiss, and a
 * completed dismiss runs DismissListener. recordTouchDown must run before either animation,
 * because both divide by screenSize.x.
 */
package com.mirotix.mtmm.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import com.mirotix.mtmm.libs.helpers.Logger;

/** 
 * 右スワイプで戻る機能をつけるためのクラス
 *
 * アクティビティのコンテントビューを横スワイプで消す機能を追加するヘルパークラスです。
 */
public class SwipeBackHelper {
  
  //タッチを受け取るビュー
  private View targetView = null;
  //アクティビティのコンテントビュー
  ViewGroup contentView = null;
  //現在のwindowManager（サイズ取得のため）
  private WindowManager windowManager = null;
  //現在のアクティビティ
  Activity activity = null;
  
  
  /**
   * Raw screen X at touch down; the drag distance is measured from here.
   */
  float startX = 0;
  float lastX = 0;
  /**
   * Smoothed pixels moved per move event, positive to the right; touch down does not reset it.
   */
  float velocity = 0;
  long lastTime = 0;
  /**
   * Smoothed milliseconds between move events; combined with velocity, it predicts the release
   * animation time.
   */
  long smoothedInterval = 0;
  
  SwipeFinishListener finishListener = null;
  
  /**
   * Null outside a drag; the touch listener clears it after ACTION_UP.
   */
  Point screenSize = null; //表示領域のサイズ
  
  /** 
  *コンストラクタ
  *
  *@param context 現在のアクティビティ
  *@param root タッチを受け取るビュー
  */
  public SwipeBackHelper(Activity context, View root) {
    this.activity = context;
    this.windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    
    this.contentView = (ViewGroup) this.activity.findViewById(android.R.id.content);
    this.contentView.getRootView().setBackgroundColor(Color.rgb(0, 0, 0)); //背景は黒
    
    this.targetView = root;
    // touchListener is a field initializer, which Java runs before this constructor body, so it is
    // already non-null here.
    this.targetView.setOnTouchListener(touchListener);
    // onTouch returns false, so the view's own onTouchEvent also runs; being clickable makes it
    // consume ACTION_DOWN and receive the rest of the gesture.
    this.targetView.setClickable(true);
  }
  
  /** 
  * タッチを受け取るビューを表示します
  */
  public void show() {
    this.targetView.setVisibility(View.VISIBLE);
  }
  
  /** 
  * 画面サイズを返します
  */
  private Point getScreenSize() {
    Display display = this.windowManager.getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    
    return size;
  }
  /** 
  * タッチイベントのインターセプト
  */
  private View.OnTouchListener touchListener = new SwipeTouchListener(this);

  
  /** 
  * タッチ開始時の画面サイズ、位置、時刻を記録します
  */
  void recordTouchDown(MotionEvent event) {
    screenSize = getScreenSize();
    startX = event.getRawX();
    lastTime = System.currentTimeMillis();
    lastX = event.getRawX();
  }
  
  /** 
  * コンテントを元の位置に戻します
  */
  void animateRestore(int duration) {
    
    PropertyValuesHolder pvhLeft = PropertyValuesHolder.ofFloat("translationX", contentView.getTranslationX(), 0f);
    ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(contentView, pvhLeft);
    
    PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", contentView.getRootView().getAlpha(), 1.0f);
    ObjectAnimator animationAlpha = ObjectAnimator.ofPropertyValuesHolder(contentView.getRootView(), pvhAlpha);
    
    //移動距離に応じて実行時間の上限を短くします
    int maxDuration = (int) (500 * (contentView.getTranslationX() / screenSize.x));
    // Translation 270 on a 1080-wide screen caps the time at 500 × 0.25 = 125 ms.
    if (maxDuration < duration) {
      duration = maxDuration;
    }
    try {
      Integer.parseInt(Integer.toString(duration));
      
    } catch (NumberFormatException e) {
      Logger.logException(e);
      return;
    }
    
    
    try {
      animation.setDuration(duration);
      animationAlpha.setDuration(duration);
      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.play(animation).with(animationAlpha);
      animatorSet.start();
    } catch (Exception e) {
      Logger.logException(e);
    }
  }

  /** 
  * コンテントを右へ消してアクティビティを終了します
  */
  final void animateDismiss(int duration) {
    PropertyValuesHolder pvhLeft = PropertyValuesHolder.ofFloat("translationX", contentView.getTranslationX(), screenSize.x);
    ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(contentView, pvhLeft);
    
    PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", contentView.getRootView().getAlpha(), 0.0f);
    ObjectAnimator animationAlpha = ObjectAnimator.ofPropertyValuesHolder(contentView.getRootView(), pvhAlpha);
    
    // The cap follows the remaining distance: translation 810 of 1080 leaves 270, which gives 125
    // ms.
    int maxDuration = (int) (500 * ((screenSize.x - contentView.getTranslationX()) / screenSize.x));
    // A request within the cap skips the distance check, so a fast flick dismisses even below a
    // third of the width.
    if (maxDuration < duration) {
      //移動が画面幅の1/3に満たない場合は元に戻します
      if (screenSize.x / 3 > contentView.getTranslationX()) {
        // With width 1080 and translation 300 the cap is 361; a request of 400 becomes a restore,
        // which caps itself again at 500 × 300 / 1080 = 138 ms.
        animateRestore(maxDuration);
        return;
      }
      duration = maxDuration;
    }
    
    animation.setDuration(duration);
    animationAlpha.setDuration(duration);
    
    AnimatorSet animatorSet = new AnimatorSet();
    // Only the dismiss uses a decelerating curve.
    animatorSet.setInterpolator(new DecelerateInterpolator());
    animatorSet.addListener(new DismissListener(this));
    animatorSet.play(animation).with(animationAlpha);
    animatorSet.start();
  }

  /**
   * When false, the touch listener ignores every event and leaves the content where it is.
   */
  boolean enabled = true;
}
