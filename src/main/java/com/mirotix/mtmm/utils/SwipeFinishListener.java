/*
 * A single callback, which DismissListener invokes before it finishes the activity.
 */
package com.mirotix.mtmm.utils;

//スワイプで閉じるアニメーションの終了時、アクティビティを終了する前に呼ばれるリスナ
public interface SwipeFinishListener {
    void onSwipeFinished();
}
