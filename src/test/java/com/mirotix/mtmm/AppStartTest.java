/*
 * Drives the app under Robolectric as the platform would, with native graphics so screens can be
 * drawn into PNG files. launch builds and shows the activity an intent names. startApp chains
 * splash, main screen and database loading. idle advances the main looper by a time span so posted
 * delays fire, and swipe fakes a finger drag. The other test classes reuse these static helpers,
 * so changing their waits changes every test's timing.
 */
package com.mirotix.mtmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.mirotix.mtmm.activity.TopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android does: the manifest's launcher activity, then whatever it starts, with
 * the main looper running; each screen shown is written as a PNG to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    /**
     * Relative path, resolved against the directory the tests run in; photograph creates it on
     * first use.
     */
    static final File SCREENS = new File("target/screens");

    /** Creates the activity an intent names, as the system would, and shows it. */
    static Activity launch(Intent intent) throws Exception {
        // The intent must name its component: a null getComponent() throws here, and a class that
        // is not an Activity fails asSubclass with ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are laid out before the looper advances.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(100);
        return activity;
    }

    /** Starts the launcher activity, lets the splash hand over, and returns the main screen. */
    static Activity startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's launcher intent, so the test follows whatever activity the manifest
        // declares instead of naming the splash class.
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = launch(main);
        photograph(splash, "01-splash");
        // Long enough for the splash to start its successor. The shadow application records that
        // start, and getNextStartedActivity both returns it and removes it from the queue.
        idle(600);
        Activity top = launch(shadowOf(app).getNextStartedActivity());
        // Blocks until the first-start load has filled the tables the screens read.
        DatabaseTest.openDatabase();
        idle(100);
        return top;
    }

    /**
     * Time passes for the main looper only when advanced here. Background threads keep real time.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void photograph(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a width or height of 0, so an unmeasured view still gives a 1 by 1
        // image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // All events share the down time t and use view-local coordinates at half the view's
        // height.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves in equal steps, 10 ms apart. With a width of 480 the drag runs from 432 to
            // 48 in steps of -38.4, so the fifth move is at x 240, and the up comes at t + 120.
            float x = fromX + (toX - fromX) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, y, 0));
        // One second lets the pager settle on its new page before callers assert.
        idle(1000);
    }

    @Test
    public void launcherShowsSplashThenMainScreenWithTutorialMemoAndIconGrid() throws Exception {
        Activity top = startApp();
        assertTrue(top instanceof TopActivity);
        ListView list = (ListView) top.findViewById(R.id.homeListView);
        assertNotNull(list);
        // the dummy header comes first, then the tutorial memo saved on first launch
        assertTrue(list.getAdapter().getCount() >= 2);
        photograph(top, "02-main-memo-tab");

        // the first start also opens the manga tutorial half a second later
        idle(500);
        // Popped here so the launch queue is empty again; the intent is only checked, never
        // launched.
        Intent tutorial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.mirotix.mtmm.activity.MangaTutorialActivity", tutorial.getComponent().getClassName());

        ViewPager pager = (ViewPager) top.findViewById(R.id.pager);
        // A right-to-left drag over 80 percent of the width turns to the next page.
        swipe(pager, pager.getWidth() * 0.9f, pager.getWidth() * 0.1f);
        assertEquals(1, pager.getCurrentItem());
        GridView grid = (GridView) top.findViewById(R.id.tabGridViewNormal);
        assertTrue(grid.getAdapter().getCount() > 0);
        photograph(top, "03-main-icon-tab");

        ((View) top.findViewById(R.id.tabArea)).findViewWithTag(Integer.valueOf(0)).performClick();
        idle(1000);
        assertEquals(0, pager.getCurrentItem());
    }
}
