/*
 * Starts the app from the launcher or from view intents under Robolectric and checks each
 * main-screen control by the activity its click queues. startMain launches the app and then
 * empties the started-activity queue, so each test sees only what its own clicks start.
 * tapMenuItem opens the spread menu and clicks an item found by its Integer tag. The upgrade test
 * writes a version-2 database by hand before the first launch and waits for the splash screen to
 * relink the old memo.
 */
package com.mirotix.mtmm;

import static com.mirotix.mtmm.AppStartTest.idle;
import static com.mirotix.mtmm.AppStartTest.launch;
import static com.mirotix.mtmm.AppStartTest.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirotix.mtmm.activity.SplashActivity;
import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.helpers.PrefStore;
import com.mirotix.mtmm.libs.icons.IconGroupSettings;
import com.mirotix.mtmm.libs.icons.MemoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


/** The main screen's jobs and the start-up paths, each from the launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopScreenTest {
    /**
     * An instance field, so each test reads the application Robolectric set up for that test.
     */
    final Application app = RuntimeEnvironment.getApplication();

    Intent nextStarted() {
        // Pops one recorded start per call and returns null once the queue is empty.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Drops what the start queued (the step and manga tutorials), returns the main screen. */
    Activity startMain() throws Exception {
        Activity top = startApp();
        idle(600);
        // The empty body is deliberate: the loop just drains every queued start, so later
        // nextStarted calls see only new ones.
        while (nextStarted() != null) {
        }
        return top;
    }

    static void tapMenuItem(Activity top, int index) {
        ViewGroup menu = (ViewGroup) top.findViewById(R.id.spreadMenu);
        // The menu's last child is the control that spreads it. Items are looked up by Integer tag
        // only after it has opened.
        View control = menu.getChildAt(menu.getChildCount() - 1);
        control.performClick();
        idle(1000);
        menu.findViewWithTag(Integer.valueOf(index)).performClick();
        idle(1000);
    }

    static String shownDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Assumes the latest dialog uses a layout with R.id.dialog_message; a dialog without it
        // makes this throw.
        return ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
    }

    @Test
    public void upgradeFromVersion2ShowsLoadingThenRelinksMemosAndOpensMain() throws Exception {
        // Writes mtmm.db by hand with the old tables and stamps it version 2, so the app's first
        // open meets an older schema.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("mtmm.db"), null);
        db.execSQL("CREATE TABLE `memo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `text` VARCHAR, `json_text` VARCHAR,"
                + " `is_read` BOOLEAN, `created` BIGINT, `updated` BIGINT, `icon_name` VARCHAR, `copy_source_app_name` VARCHAR)");
        db.execSQL("CREATE TABLE `icon` (`name` VARCHAR PRIMARY KEY, `order` INTEGER, `color_on` VARCHAR, `color_off` VARCHAR)");
        db.execSQL("CREATE TABLE `copy_source_app` (`name` VARCHAR PRIMARY KEY, `pgk_name` VARCHAR)");
        db.execSQL("CREATE VIRTUAL TABLE memo_virtual USING fts4( memo_id TEXT, words TEXT, PRIMARY KEY(memo_id) )");
        // The only memo names the heart icon. After the upgrade, its active icon data must refer
        // back to heart.
        db.execSQL("INSERT INTO `icon` VALUES ('none', -2, '#BDBDBD', '#E0E0E0'), ('heart', 1, '#E57373', '#E0E0E0')");
        db.execSQL("INSERT INTO `memo` (`text`, `json_text`, `is_read`, `created`, `updated`, `icon_name`)"
                + " VALUES ('old memo', '{\"memo\":[]}', 1, 1, 1, 'heart')");
        db.setVersion(2);
        db.close();
        // Resets the splash screen's isInit flag before the launch below.
        new PrefStore(app, "splash_activity").putBoolean("isInit", false);

        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        MemoData memo = null;
        // Polls up to 100 times at 50 ms each and re-reads the first memo each round, because its
        // active icon data appears some time after launch.
        for (int i = 0; i < 100 && (memo == null || memo.getActiveIconData(app) == null); i++) {
            Thread.sleep(50);
            idle(10);
            memo = new MemoManager(app).getAllMemos().get(0);
        }
        assertEquals("heart", memo.getActiveIconData(app).getReferenceIconData(app).getName());
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog was shown and then dismissed before the splash handed over to
        // TopActivity.
        assertTrue(shadowOf(loading).hasBeenDismissed());
        assertTrue(splash.isFinishing());
        assertEquals("com.mirotix.mtmm.activity.TopActivity", nextStarted().getComponent().getClassName());
    }

    @Test
    public void firstRightTabTapOpensSwipeGuideOnce() throws Exception {
        Activity top = startMain();
        View tabs = top.findViewById(R.id.tabArea);
        // Tag 1 is the right tab. The first tap queues GuideActivity with TYPE 1; after going back
        // to tab 0, a second tap queues nothing.
        tabs.findViewWithTag(Integer.valueOf(1)).performClick();
        idle(1000);
        Intent guide = nextStarted();
        assertEquals("com.mirotix.mtmm.activity.GuideActivity", guide.getComponent().getClassName());
        assertEquals(1, guide.getIntExtra("TYPE", 0));
        tabs.findViewWithTag(Integer.valueOf(0)).performClick();
        idle(1000);
        tabs.findViewWithTag(Integer.valueOf(1)).performClick();
        idle(1000);
        assertNull(nextStarted());
    }

    @Test
    public void spreadMenuOpensInfoSettingsSearchAndBulkEdit() throws Exception {
        Activity top = startMain();
        // Menu tags 0 and 1 both open GeneralActivity and tag 2 opens SearchActivity. Tag 3 opens
        // no screen and instead swaps the tab header for the bulk edit header.
        String[] screens = {"GeneralActivity", "GeneralActivity", "SearchActivity"};
        for (int i = 0; i < screens.length; i++) {
            tapMenuItem(top, i);
            Intent started = nextStarted();
            assertEquals("com.mirotix.mtmm.activity." + screens[i], started.getComponent().getClassName());
        }
        tapMenuItem(top, 3);
        assertEquals(View.VISIBLE, top.findViewById(R.id.bulkEditHeader).getVisibility());
        assertEquals(View.GONE, top.findViewById(R.id.tabHeader).getVisibility());
        AppStartTest.photograph(top, "04-main-bulk-edit");

        // bulk delete with nothing checked only tells so; cancel flips back to the tabs
        top.findViewById(R.id.bulkDeleteButton).performClick();
        idle(100);
        assertEquals(top.getString(R.string.confirm_no_checked), shownDialogMessage());
        top.findViewById(R.id.bulkCancelButton).performClick();
        idle(1000);
        assertEquals(View.VISIBLE, top.findViewById(R.id.tabHeader).getVisibility());
    }

    @Test
    public void newMemoButtonOpensEditor() throws Exception {
        Activity top = startMain();
        top.findViewById(R.id.newMemoButton).performClick();
        assertEquals("com.mirotix.mtmm.activity.EditMemoActivity", nextStarted().getComponent().getClassName());
    }

    @Test
    public void viewUrisSwitchGroupsAndLog() throws Exception {
        DatabaseTest.openDatabase();
        // The mtmm-pray-off scheme must resolve to SplashActivity through the manifest filters
        // before the test launches that activity explicitly.
        Intent off = new Intent(Intent.ACTION_VIEW, Uri.parse("mtmm-pray-off://notes.example"));
        off.setPackage(app.getPackageName());
        off.addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(SplashActivity.class.getName(),
                app.getPackageManager().resolveActivity(off, 0).activityInfo.name);
        off.setClassName(app, SplashActivity.class.getName());
        launch(off);
        // After the pray-off view, all four groups from 1 to 4 read group setting 1.
        for (int group = 1; group <= 4; group++) {
            assertEquals(1, IconGroupSettings.loadGroupSetting(app, group));
        }
        Intent logOn = new Intent(Intent.ACTION_VIEW, Uri.parse("mtmm-log-on://notes.example"));
        logOn.setClassName(app, SplashActivity.class.getName());
        launch(logOn);
        // The mtmm-log-on view sets is_log_on in the mtmm_log preferences.
        assertTrue(new PrefStore(app, "mtmm_log").getBoolean("is_log_on", false));
    }
}
