/*
 * ViewPager whose swiping can be switched off. While swipeHold is true, both touch callbacks
 * return false at once, so the pager neither handles nor intercepts touches and they go to its
 * children or parent. Otherwise ViewPager handles them; if it throws, the exception is printed and
 * the event is reported as handled.
 */
package com.mirotix.mtmm.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/*
 * ViewPagerの横スワイプをできるようにするクラス
 * 横スワイプ時にタッチを保持するように
 * 変更できる。
 */
public class HoldableViewPager extends ViewPager {

    /* 横スワイプ保持 */
    private boolean swipeHold = false;

    public HoldableViewPager(Context context) {
        super(context);
    }

    public HoldableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * スワイプ保持を設定する
     * @param flag
     */
    public void setSwipeHold(boolean flag) {
        swipeHold = flag;
    }

    /**
     * 横スワイプ処理を他のViewへ通知するか否か処理する
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (swipeHold) {
            return false;
        }

        boolean ret = false;

        try {
            ret = super.onTouchEvent(e);
        } catch (Exception ee) {
            ee.printStackTrace();
            // Reporting true counts a failed event as consumed instead of passing it on to another
            // view.
            ret = true;
        }

        return ret;

    }

    /**
     * 横スワイプ処理を他のViewへ通知するか否か処理する
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (swipeHold) {
            return false;
        }

        boolean ret = false;

        try
        {
            ret = super.onInterceptTouchEvent(e);
        } catch ( Exception ee) {
            ee.printStackTrace();
            ret = true;
        }

        return ret;

    }
}
