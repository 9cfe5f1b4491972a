/*
 * Robolectric tests that start the app, open screens through the spread menu and check the
 * settings dialogs, backup and restore, the app info cells, the about text, search and
 * swipe-to-close. The helpers drive the UI: openFromMenu taps the menu and an item, started takes
 * intents off the application's started-activity queue, and the dialog helpers read whatever
 * dialog opened last. Data is seeded straight through the manager classes, and restore is checked
 * by comparing snapshots of the store. Work that runs off the main thread is awaited by polling
 * with real sleeps plus looper idling. Each helper reads shared shadow state, so it must run right
 * after the action it checks.
 */
package com.mirotix.mtmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.mirotix.mtmm.libs.data.ActiveIconData;
import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.icons.ActiveIconManager;
import com.mirotix.mtmm.libs.icons.IconColorManager;
import com.mirotix.mtmm.libs.icons.IconGroupSettings;
import com.mirotix.mtmm.libs.icons.IconManager;
import com.mirotix.mtmm.libs.icons.IconSettings;
import com.mirotix.mtmm.libs.icons.MemoManager;
import com.mirotix.mtmm.libs.icons.ReferenceIconManager;
import com.mirotix.mtmm.view.MtmmSearchView;
import com.mirotix.mtmm.view.SpreadMenu;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/** Issue 6: settings, backup and restore, app info, about text and search, each from the spread menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsBackupSearchTest {

    /** The next started activity of the given class (the first start also opens the manga tutorial). */
    static Intent started(String simpleName) {
        // Takes at most ten intents off the queue and drops the ones that don't match, such as the
        // tutorial start. An empty queue gives null, so the loop spends its tries and then fails.
        for (int i = 0; i < 10; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Matching on "." plus the simple name keeps a class whose name only ends with the
            // same letters from matching.
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().endsWith("." + simpleName)) {
                return next;
            }
        }
        throw new AssertionError(simpleName + " was not started");
    }

    /** Opens the spread menu with its control button, taps item {@code index} and opens what it starts. */
    static Activity openFromMenu(int index, String simpleName) throws Exception {
        // Starts a fresh app each call; the three-argument form reuses a top activity that is
        // already open.
        return openFromMenu(AppStartTest.startApp(), index, simpleName);
    }

    static Activity openFromMenu(Activity top, int index, String simpleName) throws Exception {
        SpreadMenu menu = (SpreadMenu) top.findViewById(R.id.spreadMenu);
        // The control button is the menu's last child. The 1500 ms idle lets the menu open before
        // an item is looked up by its Integer tag.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        AppStartTest.idle(1500);
        menu.findViewWithTag(Integer.valueOf(index)).performClick();
        AppStartTest.idle(1000);
        // Passes the intent the tap queued to AppStartTest.launch and returns the activity that
        // comes back.
        return AppStartTest.launch(started(simpleName));
    }

    static void chooseInLatestDialog(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's list is found by searching its decor view; position doubles as the item id
        // in the click.
        ListView list = findList(dialog.getWindow().getDecorView());
        list.performItemClick(list.getChildAt(position), position, position);
        AppStartTest.idle(500);
    }

    /**
     * Depth-first in child order: returns the first ListView met, the view itself if it is one, or
     * null when the tree holds none.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String latestDialogMessage() {
        // Expects the latest dialog to have a TextView with id dialog_message; otherwise the cast
        // or getText throws.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    @Test
    public void settingsRowsSaveShakeStatusBarOrOffAndTheSwitchSavesIconSetting() throws Exception {
        Activity general = openFromMenu(1, "GeneralActivity");
        Context context = RuntimeEnvironment.getApplication();
        int[] rows = {R.id.textCopyShake, R.id.cameraShake, R.id.screenShotoShake, R.id.imageDownloadShake};
        int[] labels = {R.id.textCopyShakeText, R.id.cameraShakeText, R.id.screenShotoShakeText, R.id.imageDownloadShakeText};
        // options in the dialog: 0 shake (1), 1 status bar (4), 2 off (2)
        int[] choice = {2, 1, 0, 2};
        // Codes stored for each choice in turn: choice 2 stores 2, choice 1 stores 4 and choice 0
        // stores 1. Group 4 repeats "off", so each of the three options is saved at least once.
        int[] saved = {2, 4, 1, 2};
        String[] label = {"Off", "Status bar", "Shake", "Off"};
        // Groups are numbered from 1 and index the arrays at group - 1.
        for (int group = 1; group <= 4; group++) {
            // Clearing first makes getNextStartedService return the service this group's change
            // started, not one left over from an earlier group.
            shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
            general.findViewById(rows[group - 1]).performClick();
            AppStartTest.idle(500);
            chooseInLatestDialog(choice[group - 1]);
            assertEquals(saved[group - 1], IconGroupSettings.loadGroupSetting(context, group));
            assertEquals(label[group - 1], ((TextView) general.findViewById(labels[group - 1])).getText().toString());
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull(service);
            assertEquals("com.mirotix.mtmm.service.WatchingService", service.getComponent().getClassName());
            // Only the status bar choice is followed by a dialog that explains the notification.
            if (saved[group - 1] == 4) {
                assertEquals(context.getString(R.string.explain_notification), latestDialogMessage());
            }
        }

        Switch iconSwitch = (Switch) general.findViewById(R.id.iconViewOnOffSwitch);
        iconSwitch.performClick();
        // The stored icon setting follows the switch: 1 when checked, 2 when not. Two clicks test
        // both directions.
        assertEquals(iconSwitch.isChecked() ? 1 : 2, IconSettings.loadIconSetting(context));
        iconSwitch.performClick();
        assertEquals(iconSwitch.isChecked() ? 1 : 2, IconSettings.loadIconSetting(context));
    }

    /** Input of the test's own: a text memo saved the way SaveMemoReceiver saves one. */
    static MemoData saveMemo(String text) {
        // A memo with no active icon.
        return saveMemo(text, null);
    }

    static MemoData saveMemo(String text, ActiveIconData icon) {
        Context context = RuntimeEnvironment.getApplication();
        MemoManager manager = new MemoManager(context);
        JSONObject json = new JSONObject();
        try {
            // The memo body is {"memo":[item]} with a single text item built by MemoManager.
            json.put("memo", new JSONArray().put(manager.buildTextItem(text)));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        MemoData memo = new MemoData();
        memo.setCreated(System.currentTimeMillis());
        memo.setJsonText(json.toString());
        memo.setText(text);
        memo.setUpdated(System.currentTimeMillis());
        memo.setIconData(new IconManager(context).findIcon("none"));
        memo.setActiveIconData(icon);
        // The test fails at once if the store rejects the memo. The search test later compares
        // this object's getId with the detail screen's ID extra.
        assertTrue(manager.saveMemo(memo));
        return memo;
    }

    static ListView typeInSearch(Activity search, String keyword) {
        ((MtmmSearchView) search.findViewById(R.id.searchView)).getQueryText().setText(keyword);
        // Gives the search a second of looper time before the list is read.
        AppStartTest.idle(1000);
        return (ListView) search.findViewById(R.id.homeListView);
    }

    @Test
    public void searchListsTheMemosWithTheKeywordAndOpensOne() throws Exception {
        // The memos are saved after the search screen is open, so only the later keyword typing
        // can find them.
        Activity search = openFromMenu(2, "SearchActivity");
        MemoData apples = saveMemo("buy apples and pears");
        saveMemo("call the plumber");
        saveMemo("apples for the pie");

        ListView list = typeInSearch(search, "apples");
        // The adapter count includes header rows, so the header count is subtracted to get the
        // number of hits.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        list = typeInSearch(search, "plumber");
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
        AppStartTest.photograph(search, "issue6-search");

        list = typeInSearch(search, "pears");
        // Only the first memo contains "pears", so the first row after the headers must be that
        // memo.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, list.getAdapter().getItemId(row));
        AppStartTest.idle(1000);
        Intent detail = started("DetailMemoActivity");
        // The detail screen gets the memo's id as the int extra "ID"; -1 shows that the extra is
        // missing.
        assertEquals(apples.getId(), detail.getIntExtra("ID", -1));
    }

    @Test
    public void searchWithNoHitListsNothing() throws Exception {
        Activity search = openFromMenu(2, "SearchActivity");
        saveMemo("feed the zebra");
        ListView list = typeInSearch(search, "giraffe");
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());
    }

    static File backupDir() {
        // The backup folder sits under the external storage root; the tests create, fill and
        // delete it directly.
        return new File(Environment.getExternalStorageDirectory(), "data/com.mirotix.mtmm/backup");
    }

    static void pressOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A short idle so the click's work reaches the main looper.
        AppStartTest.idle(300);
    }

    /** Runs the main looper until the background task has shown its toast. */
    static void waitForToast(int text) throws InterruptedException {
        String expected = RuntimeEnvironment.getApplication().getString(text);
        // Up to 100 rounds of 50 ms real sleep plus 50 ms of looper time, about five seconds. The
        // sleep lets the background thread run, and the idle delivers the toast it posts.
        for (int i = 0; i < 100 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            AppStartTest.idle(50);
        }
        // Repeats the check so a timeout fails with the expected and actual toast text.
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** Input of the test's own: an active icon (reference icon and colour) and a memo that carries it. */
    static ActiveIconData saveIconAndMemo(String reference, int color, String text) {
        Context context = RuntimeEnvironment.getApplication();
        ActiveIconData icon = new ActiveIconData();
        icon.setReferenceIconData(new ReferenceIconManager(context).findReferenceIcon(reference));
        icon.setIconColorData(new IconColorManager(context).findIconColor(color));
        // The active icon is saved before the memo that refers to it.
        assertTrue(new ActiveIconManager(context).saveActiveIcon(icon));
        saveMemo(text, icon);
        return icon;
    }

    /** Every memo as "text -> active icon id", and every active icon as "id -> reference/colour". */
    static Map<String, String> snapshot() {
        Context context = RuntimeEnvironment.getApplication();
        // A TreeMap keeps the keys sorted, so two snapshots are equal whenever they hold the same
        // entries, whatever order the managers return. Two memos with the same text share one key.
        Map<String, String> state = new TreeMap<>();
        for (MemoData memo : new MemoManager(context).getAllMemos()) {
            state.put("memo " + memo.getText(), String.valueOf(memo.getActiveIconData(context).getId()));
        }
        // Only the icons returned by getTopActiveIcons are recorded.
        for (ActiveIconData icon : new ActiveIconManager(context).getTopActiveIcons()) {
            state.put("icon " + icon.getId(), icon.getReferenceIconData(context).getName() + "/"
                    + icon.getIconColorData(context).getId());
        }
        return state;
    }

    @Test
    public void createBackupWritesMemosAndIconsKeepsFiveAndShowsTheLastBackup() throws Exception {
        Activity general = openFromMenu(1, "GeneralActivity");
        saveIconAndMemo("star", 3, "backed up with a star");
        backupDir().mkdirs();
        // Six old files named 1000000000001 to 1000000000006. After the backup five files remain:
        // 3 to 6 plus the new one. So the two lowest names were removed and the newest file added.
        for (int i = 1; i <= 6; i++) {
            assertTrue(new File(backupDir(), Long.toString(1000000000000L + i)).createNewFile());
        }

        general.findViewById(R.id.createBackup).performClick();
        AppStartTest.idle(300);
        assertEquals(general.getString(R.string.create_backup_dialog), latestDialogMessage());
        pressOk();
        waitForToast(R.string.comp_create_backup);

        List<String> names = new ArrayList<>(Arrays.asList(backupDir().list()));
        assertEquals(5, names.size());
        names.removeAll(Arrays.asList("1000000000003", "1000000000004", "1000000000005", "1000000000006"));
        assertEquals(1, names.size());
        String json = new String(Files.readAllBytes(new File(backupDir(), names.get(0)).toPath()), StandardCharsets.UTF_8);
        JSONObject backup = new JSONObject(json);
        assertTrue(json.contains("backed up with a star"));
        // The "backup" array has one entry per stored memo.
        assertEquals(new MemoManager(general).getAllMemos().size(), backup.getJSONArray("backup").length());
        // Icons are written with their reference name, so this text only appears if the star icon
        // was exported.
        assertTrue(json.contains("\"reference_icon_name\":\"star\""));
        String label = ((TextView) general.findViewById(R.id.createBackupText)).getText().toString();
        assertTrue(label, label.startsWith(general.getString(R.string.last_backup)));
        // After the "last backup" prefix, the label must show something other than the "none"
        // text.
        assertTrue(label, !label.endsWith(general.getString(R.string.none)));

        // where the backup folder can't be made (a file stands in its place), the backup says it failed
        for (String name : backupDir().list()) {
            // The folder is emptied first because File.delete does not remove a directory that has
            // files in it.
            assertTrue(new File(backupDir(), name).delete());
        }
        assertTrue(backupDir().delete() && backupDir().createNewFile());
        general.findViewById(R.id.createBackup).performClick();
        AppStartTest.idle(300);
        pressOk();
        // The failure shows as a dialog message, not a toast, so the latest dialog is polled, up
        // to 50 rounds.
        for (int i = 0; i < 50 && !general.getString(R.string.failed_create_backup).equals(latestDialogMessage()); i++) {
            Thread.sleep(50);
            AppStartTest.idle(50);
        }
        assertEquals(general.getString(R.string.failed_create_backup), latestDialogMessage());
    }

    @Test
    public void restoreBringsBackTheMemosAndIconsAsSaved() throws Exception {
        Activity general = openFromMenu(1, "GeneralActivity");
        ActiveIconData heart = saveIconAndMemo("heart", 3, "kept in the backup");
        // Taken before the backup. After the backup a new memo is added and the heart's colour
        // changes from 3 to 5 under the same id; restore must undo both.
        Map<String, String> saved = snapshot();
        general.findViewById(R.id.createBackup).performClick();
        AppStartTest.idle(300);
        pressOk();
        waitForToast(R.string.comp_create_backup);

        saveMemo("written after the backup");
        heart.setIconColorData(new IconColorManager(general).findIconColor(5));
        new ActiveIconManager(general).saveActiveIcon(heart);
        // Proves the changes really altered the store, so the final equality shows that restore
        // did the work.
        assertTrue(!saved.equals(snapshot()));

        general.findViewById(R.id.restoreBackup).performClick();
        AppStartTest.idle(300);
        // Restore first lists the backups to choose from; choosing the first one opens the confirm
        // dialog.
        chooseInLatestDialog(0);
        assertEquals(general.getString(R.string.restore_backup_dialog), latestDialogMessage());
        pressOk();
        waitForToast(R.string.comp_restore_backup);
        assertEquals(saved, snapshot());
    }

    @Test
    public void restoreWithNoBackupSaysSo() throws Exception {
        Activity general = openFromMenu(1, "GeneralActivity");
        general.findViewById(R.id.restoreBackup).performClick();
        AppStartTest.idle(300);
        // With no backup the restore button shows the empty-backup message instead of a list.
        assertEquals(general.getString(R.string.empty_backup), latestDialogMessage());
    }

    static String asset(String name) throws Exception {
        // A relative path, read against the working directory the tests run in.
        return new String(Files.readAllBytes(new File("src/main/assets/text", name).toPath()), StandardCharsets.UTF_8);
    }

    /** Taps the app info cell whose text is {@code text} and returns what it started. */
    static Intent tapCell(Activity info, int text) {
        ViewGroup cells = (ViewGroup) info.findViewById(R.id.appInfoMainArea);
        // Cells are found by their visible text, not by position, so their order in the layout
        // does not matter.
        for (int i = 0; i < cells.getChildCount(); i++) {
            TextView cellText = (TextView) cells.getChildAt(i).findViewById(R.id.appInfoText);
            if (info.getString(text).equals(cellText.getText().toString())) {
                cells.getChildAt(i).performClick();
                AppStartTest.idle(100);
                // Returns the next queued start, which may be null if the tap started nothing.
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        throw new AssertionError("no cell " + info.getString(text));
    }

    @Test
    public void appInfoShowsVersionOpensLinksSharesAndShowsAboutText() throws Exception {
        // Menu item 0 also opens GeneralActivity, here as the app info screen.
        Activity info = openFromMenu(0, "GeneralActivity");
        assertEquals("1.0", ((TextView) info.findViewById(R.id.appInfoVersionCode)).getText().toString());
        assertEquals(Uri.parse("http://docs.yahoo.co.jp/docs/info/terms/"), tapCell(info, R.string.acceptable_use_policy).getData());
        assertEquals(Uri.parse("http://docs.yahoo.co.jp/docs/info/terms/chapter1.html#cf2nd"), tapCell(info, R.string.privacy_policy).getData());
        assertEquals(Uri.parse("http://docs.yahoo.co.jp/docs/info/terms/chapter1.html#cf5th"), tapCell(info, R.string.software_guideline).getData());
        // The review cell sends ACTION_VIEW with a market-scheme URI for the app's package.
        Intent review = tapCell(info, R.string.review_mtmm);
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals(Uri.parse("market://details?id=com.mirotix.mtmm"), review.getData());
        Intent share = tapCell(info, R.string.recommend_friend);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("MTMM Memo on Google Play\nhttps://play.google.com/store/apps/details?id=com.mirotix.mtmm",
                share.getStringExtra(Intent.EXTRA_TEXT));

        Intent aboutIntent = tapCell(info, R.string.about_app);
        // The about screen is started with the int extra TYPE set to 3.
        assertEquals(3, aboutIntent.getIntExtra("TYPE", -1));
        Activity about = AppStartTest.launch(aboutIntent);
        assertEquals(info.getString(R.string.about_app), ((TextView) about.findViewById(R.id.headerTitle)).getText().toString());
        assertEquals(asset("about_app.txt").trim(), ((TextView) about.findViewById(R.id.mainText)).getText().toString().trim());
        AppStartTest.photograph(about, "issue6-about");
        // A full back key press, down then up, finishes the about screen. The screen then starts
        // GeneralActivity with TYPE 2, as checked below.
        about.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        about.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppStartTest.idle(100);
        assertTrue(about.isFinishing());
        assertEquals(2, started("GeneralActivity").getIntExtra("TYPE", -1));

        // Relaunching the same intent under the Japanese default locale must load the Japanese
        // asset instead.
        Locale.setDefault(Locale.JAPAN);
        Activity aboutJa = AppStartTest.launch(aboutIntent);
        assertEquals(asset("about_app_ja.txt").trim(), ((TextView) aboutJa.findViewById(R.id.mainText)).getText().toString().trim());
    }

    /**
     * A finger drag through the given fractions of the width, 16 ms a step, then let go. The helper
     * times the steps with System.currentTimeMillis, so real time passes between them.
     */
    static void drag(View view, float... stops) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        // The drag runs along the vertical middle; every event shares the down time t.
        float y = view.getHeight() / 2f;
        float x = stops[0] * view.getWidth();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int s = 1; s < stops.length; s++) {
            float from = stops[s - 1] * view.getWidth();
            for (int i = 1; i <= 10; i++) {
                Thread.sleep(16);
                AppStartTest.idle(16);
                // Each leg is split into ten steps. For example, with a width of 1000 and stops
                // 0.1 and 0.5, step 5 lands at 100 + 400 × 5 / 10 = 300.
                x = from + (stops[s] * view.getWidth() - from) * i / 10;
                view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // A second of looper time lets the slide back or the finish settle before the checks.
        AppStartTest.idle(1000);
    }

    @Test
    public void swipingRightClosesSettingsAppInfoAndSearchButADragBackDoesNot() throws Exception {
        Activity top = AppStartTest.startApp();
        String[] screens = {"GeneralActivity", "GeneralActivity", "SearchActivity"};
        // One top activity serves all three menu items, since each screen is finished by the swipe
        // before the next is opened.
        for (int item = 0; item <= 2; item++) {
            Activity screen = openFromMenu(top, item, screens[item]);
            View layout = screen.findViewById(R.id.swipe_back_layout);
            // dragged right, then back left before letting go: the content slides back
            drag(layout, 0.1f, 0.5f, 0.3f);
            assertTrue(!screen.isFinishing());
            // After the drag back, the content must return to no horizontal offset, within 0.01.
            assertEquals(0f, screen.findViewById(android.R.id.content).getTranslationX(), 0.01f);
            // Ends at 90% of the width without moving back, so the screen is expected to finish.
            drag(layout, 0.1f, 0.6f, 0.9f);
            assertTrue(screens[item], screen.isFinishing());
        }
    }
}
