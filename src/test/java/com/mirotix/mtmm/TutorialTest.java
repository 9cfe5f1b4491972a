/*
 * Checks the tutorials and the swipe guide that the app queues on its first start. Each is
 * launched from its recorded start intent and driven by clicks and pager moves. openedAtFirstStart
 * drains the started-activity queue and launches the first entry whose class name ends with the
 * given suffix; the leading dot keeps ".TutorialActivity" from matching MangaTutorialActivity.
 */
package com.mirotix.mtmm;

import static com.mirotix.mtmm.AppStartTest.idle;
import static com.mirotix.mtmm.AppStartTest.launch;
import static com.mirotix.mtmm.AppStartTest.photograph;
import static com.mirotix.mtmm.AppStartTest.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mirotix.mtmm.libs.helpers.PrefStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The tutorials and guides that the first start of the main screen opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app and returns the activity that the first start opened for the given screen. */
    Activity openedAtFirstStart(String screen) throws Exception {
        startApp();
        idle(600);
        // Entries ahead of the match are consumed and lost. If the queue runs dry without a match,
        // the test fails.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().endsWith(screen)) {
                return launch(next);
            }
        }
        throw new AssertionError(screen + " was not opened");
    }

    @Test
    public void mangaTutorialPagesWithDotsAndSkips() throws Exception {
        Activity manga = openedAtFirstStart(".MangaTutorialActivity");
        // isViewTutorial already reads true once the manga tutorial is open.
        assertTrue(new PrefStore(app, "tutorial").getBoolean("isViewTutorial", false));
        ViewPager pager = (ViewPager) manga.findViewById(R.id.mangaTutorialPager);
        LinearLayout dots = (LinearLayout) manga.findViewById(R.id.circleArea);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(6, dots.getChildCount());
        photograph(manga, "10-manga-tutorial");

        // On the last of six pages (index 5), the skip button reads tutorial_end and only the
        // sixth dot uses the on drawable, while the first dot uses off.
        pager.setCurrentItem(5);
        idle(500);
        Button skip = (Button) manga.findViewById(R.id.tutorial_skip);
        assertEquals(manga.getString(R.string.tutorial_end), skip.getText().toString());
        assertEquals(shadowOf(dots.getChildAt(5).getBackground()).getCreatedFromResId(), R.drawable.tutorial_circle_on);
        assertEquals(shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId(), R.drawable.tutorial_circle_off);
        skip.performClick();
        assertTrue(manga.isFinishing());
    }

    @Test
    public void stepTutorialRunsItsTimedStepsThenDone() throws Exception {
        Activity tutorial = openedAtFirstStart(".TutorialActivity");
        View next = tutorial.findViewById(R.id.tutorialNextButton);
        // Polls up to 100 times at 50 ms each until the timed steps reveal the next button.
        for (int i = 0; i < 100 && next.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.tutorialBalloon).getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
        photograph(tutorial, "11-step-tutorial");

        next.performClick();
        assertEquals(View.GONE, tutorial.findViewById(R.id.tutorialBalloon).getVisibility());
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.tutorialOtherApp).getVisibility());
        // The flag is cleared here so the assert below proves that the done button itself sets it
        // again.
        new PrefStore(app, "tutorial").putBoolean("isViewTutorial", false);
        tutorial.findViewById(R.id.tutorialDoneButton).performClick();
        assertTrue(new PrefStore(app, "tutorial").getBoolean("isViewTutorial", false));
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void swipeGuideClosesOnTap() throws Exception {
        Activity top = startApp();
        idle(600);
        // The empty loop drains the starts queued at first start, so the guide intent is the next
        // one recorded.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        top.findViewById(R.id.tabArea).findViewWithTag(Integer.valueOf(1)).performClick();
        idle(500);
        Activity guide = launch(shadowOf(app).getNextStartedActivity());
        photograph(guide, "12-swipe-guide");
        assertFalse(guide.isFinishing());
        guide.findViewById(R.id.guide_swipe).performClick();
        assertTrue(guide.isFinishing());
        // Closing the guide starts no other activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
