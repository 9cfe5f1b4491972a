package com.mirotix.mtmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mirotix.mtmm.libs.data.ActiveIconData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Icon jobs (issue 5): the icon grid, memos by icon, icon edit mode, icon selection screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconJobsTest {

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the app and lets the first-start tutorial go by. */
    static Activity startApp() throws Exception {
        Activity top = AppStartTest.startApp();
        AppStartTest.idle(600);
        while (nextStarted() != null) {
        }
        return top;
    }

    /** A finger press and release on a cell, as the icon adapters listen for. */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        AppStartTest.idle(500);
    }

    /** Shares a text into the app as another app would. */
    static void share(String text) throws Exception {
        AppStartTest.launch(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text)
                .setClassName(RuntimeEnvironment.getApplication(), "com.mirotix.mtmm.activity.ShareIntentReceiveActivity"));
    }

    /** Starts the app, shares two texts (saved with the "none" icon), opens the app again on its icon tab. */
    static Activity iconTabWithThreeNoneMemos() throws Exception {
        startApp();
        share("first");
        share("second");
        Activity top = startApp();
        ViewPager pager = (ViewPager) top.findViewById(R.id.pager);
        AppStartTest.swipe(pager, pager.getWidth() * 0.9f, pager.getWidth() * 0.1f);
        return top;
    }

    /** The cell of the grid that shows the icon with this id. */
    static View cellOf(GridView grid, int iconId) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((ActiveIconData) grid.getAdapter().getItem(i)).getId() == iconId) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void iconGridSizesIconsByMemoCountAndOpensTheMemosOfATappedIcon() throws Exception {
        Activity top = iconTabWithThreeNoneMemos();
        GridView grid = (GridView) top.findViewById(R.id.tabGridViewNormal);
        View none = cellOf(grid, -2);
        View heart = cellOf(grid, 1);
        assertEquals("3", ((TextView) none.findViewById(R.id.memo_count)).getText().toString());
        assertEquals(View.GONE, heart.findViewById(R.id.memo_count).getVisibility());
        assertTrue(none.findViewById(R.id.iconArea).getWidth() > heart.findViewById(R.id.iconArea).getWidth());
        AppStartTest.photograph(top, "icon-1-grid");

        tap(heart);
        assertNull(nextStarted());
        tap(none);
        Intent sorted = nextStarted();
        assertEquals("com.mirotix.mtmm.activity.IconSortedActivity", sorted.getComponent().getClassName());
        assertEquals(-2, sorted.getIntExtra("ICON_ID", 0));
    }
}
