/*
 * Drives the drag for a SwipeBackHelper. Touch down records the start, each move shifts the
 * content by the clamped rightward distance and fades the root view, and touch up picks an
 * animation from a predicted duration. A move or up without a recorded down records one from the
 * current event first.
 */
package com.mirotix.mtmm.utils;

import android.view.MotionEvent;
import android.view.View;

class SwipeTouchListener implements View.OnTouchListener {
  
  SwipeBackHelper owner = null;
  
  SwipeTouchListener(SwipeBackHelper owner) {
    this.owner = owner;
  }
  /* アニメーション時間の下限（ミリ秒） */
  static final float MIN_ANIMATION_DURATION = 150.0f;
  
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    
    if(this.owner.enabled) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        this.owner.recordTouchDown(event);
        
      }
      else if (event.getAction() == MotionEvent.ACTION_MOVE) {
        if (this.owner.screenSize == null) {
          this.owner.recordTouchDown(event);
        }
        //タッチ開始位置からの移動量を計算します
        float dist = event.getRawX() - this.owner.startX;
        //左には行かせない
        if (dist < 0) {
          dist = 0;
        }
        //画面幅を超えさせない
        if (dist > this.owner.screenSize.x) {
          dist = this.owner.screenSize.x;
        }
        // Alpha falls linearly with distance: 270 of 1080 px gives 0.75, and a full width gives 0.
        float alpha = 1f - dist / this.owner.screenSize.x;
        
        //移動量に応じてコンテントをずらし、透明度を変えます
        this.owner.contentView.setTranslationX(dist);
        this.owner.contentView.getRootView().setAlpha(alpha);
        
        //指数移動平均でタッチ移動の間隔と速度を平滑化します
        this.owner.smoothedInterval = (long) (this.owner.smoothedInterval * 0.8 + (System.currentTimeMillis() - this.owner.lastTime) * 0.2);
        this.owner.velocity = (float) (this.owner.velocity * 0.8 + (event.getRawX() - this.owner.lastX) * 0.2);
        this.owner.lastTime = System.currentTimeMillis();
        this.owner.lastX = event.getRawX();
      }
      else if (event.getAction() == MotionEvent.ACTION_UP) {
        if (this.owner.screenSize == null) {
          this.owner.recordTouchDown(event);
        }
        
        //残りの距離と速度からアニメーション時間を予測し、負なら元に戻し、それ以外なら閉じます
        float destination = this.owner.screenSize.x - this.owner.contentView.getTranslationX();
        // Remaining pixels ÷ pixels per event × ms per event: 540 / 20 × 16 = 432 ms. A leftward
        // velocity makes this negative and selects restore.
        float duration = destination / this.owner.velocity * this.owner.smoothedInterval;
        
        if (duration < 0) {
          // Both branches raise the time to at least 150 ms before the helper applies its own
          // distance cap.
          if (Math.abs(duration) < MIN_ANIMATION_DURATION) {
            duration = MIN_ANIMATION_DURATION;
          }
          this.owner.animateRestore(Math.abs((int) duration));
        } else {
          if (Math.abs(duration) < MIN_ANIMATION_DURATION) {
            duration = MIN_ANIMATION_DURATION;
          }
          this.owner.animateDismiss(Math.abs((int) duration));
        }
        //ドラッグの処理終了を表します
        this.owner.screenSize = null;
      }
    }
    return false;
  }
}
