/*
 * Runs whole user flows around icons through the real screens: the icon grid tab, the memo list of
 * one icon with bulk merge, delete and icon change, the spread menu, icon selection for shared
 * text, and the edit mode that adds, changes and deletes icons. Each test starts from a new
 * database helper, builds its memos by sharing text into the app, then checks both views and
 * stored counts. Screens the app starts are taken from the shadow queue and launched by hand, and
 * the looper is advanced between steps.
 */
package com.mirotix.mtmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirotix.mtmm.libs.data.ActiveIconData;
import com.mirotix.mtmm.libs.data.ReferenceIconData;
import com.mirotix.mtmm.libs.database.AppDatabaseHelper;
import com.mirotix.mtmm.libs.helpers.DisplayUtil;
import com.mirotix.mtmm.libs.icons.ActiveIconManager;
import com.mirotix.mtmm.libs.icons.MemoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Icon jobs (issue 5): the icon grid, memos by icon, icon edit mode, icon selection screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconJobsTest {

    /** The database helper is a static singleton that outlives a test; each test starts on a fresh install. */
    @Before
    public void freshInstall() throws Exception {
        // Reflection on the private static field named instance. If that field is renamed, this
        // throws NoSuchFieldException and every test fails before it starts.
        Field instance = AppDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The target is null because the field is static.
        instance.set(null, null);
    }

    static Intent nextStarted() {
        // Takes the oldest intent the app started and removes it from the queue; null once none
        // remain.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the app and lets the first-start tutorial go by. */
    static Activity startApp() throws Exception {
        Activity top = AppStartTest.startApp();
        AppStartTest.idle(600);
        // Drains every queued start, the tutorial among them, so a later nextStarted sees only
        // what the test itself causes.
        while (nextStarted() != null) {
        }
        return top;
    }

    /** A finger press and release on a cell, as the icon adapters listen for. */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // Coordinates are local to the cell, 5 px in from its top left corner, and the up follows
        // 50 ms later.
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
        // The first start saves the tutorial memo. With the two shares, that makes the three memos
        // the grid test counts on icon -2.
        startApp();
        share("first");
        share("second");
        // Starts the app a second time, so the grid is built after both shares are stored.
        return iconTab();
    }

    /** Opens the app again and swipes to its icon tab. */
    static Activity iconTab() throws Exception {
        Activity top = startApp();
        ViewPager pager = (ViewPager) top.findViewById(R.id.pager);
        AppStartTest.swipe(pager, pager.getWidth() * 0.9f, pager.getWidth() * 0.1f);
        return top;
    }

    /** The cell of the grid that shows the icon with this id. */
    static View cellOf(GridView grid, int iconId) {
        // Child i is taken to be adapter position i, which holds only while the grid shows its
        // cells from the top. Every item must be an ActiveIconData. Returns null when no item has
        // the id.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((ActiveIconData) grid.getAdapter().getItem(i)).getId() == iconId) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    /** Opens the screen an intent names and keeps its controller, to pause it while a screen it started is in front. */
    static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        // Unlike AppStartTest.launch, this returns the controller, so a test can pause and resume
        // the screen around another one.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        AppStartTest.idle(100);
        return controller;
    }

    /** From the icon tab with three "none" memos, taps the "none" icon and opens its memo screen. */
    static ActivityController<? extends Activity> memosOfNone() throws Exception {
        return open(tapNoneIcon());
    }

    static Intent tapNoneIcon() throws Exception {
        Activity top = iconTabWithThreeNoneMemos();
        tap(cellOf((GridView) top.findViewById(R.id.tabGridViewNormal), -2));
        // Returns the memo list intent without launching it, so a caller can open it more than
        // once.
        return nextStarted();
    }

    /** Presses the list row for so long (a tap or a long press), through the list as a finger would. */
    static void press(ListView list, int row, long millis) {
        // Row 0 is the list header, so row 1 is the first memo. Coordinates come from the child's
        // bounds in the list's own space, since the events go through the list.
        View cell = list.getChildAt(row);
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The looper advances between down and up so the long-press check can fire. 800 ms passes
        // the platform's default long-press timeout of 500 ms, and 50 ms does not.
        AppStartTest.idle(millis);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, x, y, 0));
        AppStartTest.idle(600);
    }

    static AlertDialog latestDialog() {
        AppStartTest.idle(300);
        // The cast requires the latest dialog to be an AlertDialog. If no dialog was shown this is
        // null, and the callers then throw.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String dialogMessage() {
        return ((TextView) latestDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    static void answer(int button) {
        latestDialog().getButton(button).performClick();
        // Two seconds for the merge or delete the answer starts, and for the list to reload.
        AppStartTest.idle(2000);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static long memosOf(int iconId) {
        // Counts through new managers, so the stored state is read, not any screen's list.
        return new MemoManager(app()).countMemosByActiveIcon(new ActiveIconManager(app()).findActiveIconById(iconId));
    }

    /** Opens a spread menu and taps its item. */
    static void menuItem(Activity activity, int item) {
        ViewGroup menu = (ViewGroup) activity.findViewById(R.id.spreadMenu);
        // The center button is the menu's last child, and clicking it spreads the menu.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        // ItemClickListener ignores clicks until the menu is opened, enabled and still, and 800 ms
        // lets both animations finish.
        AppStartTest.idle(800);
        menu.findViewWithTag(Integer.valueOf(item)).performClick();
        AppStartTest.idle(800);
    }

    @Test
    public void iconGridSizesIconsByMemoCountAndOpensTheMemosOfATappedIcon() throws Exception {
        Activity top = iconTabWithThreeNoneMemos();
        GridView grid = (GridView) top.findViewById(R.id.tabGridViewNormal);
        View none = cellOf(grid, -2);
        View heart = cellOf(grid, 1);
        // Icon -2 shows its count of three. The heart, id 1, has no memos and hides the count
        // view.
        assertEquals("3", ((TextView) none.findViewById(R.id.memo_count)).getText().toString());
        assertEquals(View.GONE, heart.findViewById(R.id.memo_count).getVisibility());
        assertTrue(none.findViewById(R.id.iconArea).getWidth() > heart.findViewById(R.id.iconArea).getWidth());
        AppStartTest.photograph(top, "icon-1-grid");

        // Tapping an icon with no memos starts nothing.
        tap(heart);
        assertNull(nextStarted());
        tap(none);
        Intent sorted = nextStarted();
        assertEquals("com.mirotix.mtmm.activity.IconSortedActivity", sorted.getComponent().getClassName());
        // The memo list learns its icon from the ICON_ID extra.
        assertEquals(-2, sorted.getIntExtra("ICON_ID", 0));

        // with 4 memos on the heart, the 3 on "none" sit in the top band below it (size group 4, 65dp)
        for (int i = 0; i < 4; i++) {
            SettingsBackupSearchTest.saveMemo("heart " + i, new ActiveIconManager(app()).findActiveIconById(1));
        }
        // Reopening the app rebuilds the grid now that the heart memos exist.
        grid = (GridView) iconTab().findViewById(R.id.tabGridViewNormal);
        assertEquals(DisplayUtil.dpToPx(app(), 65), cellOf(grid, -2).findViewById(R.id.iconArea).getWidth());

        // an icon whose reference icon a later icon set no longer holds is left out of both grids
        ActiveIconData unknown = new ActiveIconManager(app()).findActiveIconById(8);
        ReferenceIconData gone = new ReferenceIconData();
        gone.setName("gone");
        unknown.setReferenceIconData(gone);
        assertTrue(new ActiveIconManager(app()).saveActiveIcon(unknown));
        top = iconTab();
        top.findViewById(R.id.iconEditButton).performClick();
        AppStartTest.idle(1500);
        GridView edit = (GridView) top.findViewById(R.id.tabGridViewEdit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        // Icon 8 keeps its slot in the adapter, so cellOf finds it, but its cell is invisible.
        assertEquals(View.INVISIBLE, cellOf(edit, 8).getVisibility());
    }

    @Test
    public void memosOfAnIconAreMergedAndDeletedInBulkAfterConfirmation() throws Exception {
        Activity sorted = memosOfNone().get();
        ListView list = (ListView) sorted.findViewById(R.id.homeListView);
        // One header row plus the three memos of icon -2.
        assertEquals(1 + 3, list.getAdapter().getCount());

        press(list, 1, 800);
        assertEquals(View.VISIBLE, sorted.findViewById(R.id.bulkEditHeader).getVisibility());
        assertEquals(View.VISIBLE, sorted.findViewById(R.id.headerShadow).getVisibility());
        sorted.findViewById(R.id.bulkMergeButton).performClick();
        // With only one memo checked, merge shows this message instead of merging, and the
        // negative answer leaves all three memos.
        assertEquals(sorted.getString(R.string.confirm_one_checked), dialogMessage());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, memosOf(-2));

        // In bulk edit a short tap checks a second row.
        press(list, 2, 50);
        sorted.findViewById(R.id.bulkMergeButton).performClick();
        AppStartTest.photograph(sorted, "icon-2-merge-confirm");
        // Merging two memos leaves two on icon -2 and ends bulk edit, bringing back the icon
        // header.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, memosOf(-2));
        assertEquals(View.VISIBLE, sorted.findViewById(R.id.iconSortedHeader).getVisibility());

        // A new long press checks one memo, and delete, unlike merge, accepts a single memo.
        press(list, 1, 800);
        sorted.findViewById(R.id.bulkDeleteButton).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, memosOf(-2));
        assertEquals(1 + 1, list.getAdapter().getCount());
        AppStartTest.photograph(sorted, "icon-2-after-delete");
    }

    @Test
    public void memosOfAnIconOfferTheSpreadMenuBulkEditBackAndSwipeBack() throws Exception {
        Intent memosOfNone = tapNoneIcon();
        Activity sorted = open(memosOfNone).get();
        // Expected starts for menu items 0 to 2, written as the class name without its .activity.
        // prefix, then the TYPE extra, or -1 when it is absent.
        String[] opened = {"GeneralActivity 2", "GeneralActivity 1", "SearchActivity -1"};
        for (int item = 0; item < 4; item++) {
            menuItem(sorted, item);
            // Item 3 starts nothing. It switches the list into bulk edit, which is checked after
            // the loop.
            if (item < 3) {
                Intent started = nextStarted();
                assertEquals(opened[item], started.getComponent().getShortClassName().replace(".activity.", "")
                        + " " + started.getIntExtra("TYPE", -1));
            }
        }
        assertEquals(View.VISIBLE, sorted.findViewById(R.id.bulkEditHeader).getVisibility());
        sorted.findViewById(R.id.bulkCancelButton).performClick();
        AppStartTest.idle(800);
        assertEquals(View.VISIBLE, sorted.findViewById(R.id.iconSortedHeader).getVisibility());
        assertEquals(View.VISIBLE, sorted.findViewById(R.id.headerShadow).getVisibility());

        sorted.findViewById(R.id.backButton).performClick();
        assertTrue(sorted.isFinishing());
        // The same intent is opened a second time to test the swipe back.
        Activity again = open(memosOfNone).get();
        // The drag from x 5 to 300 begins at the left edge of the swipe-back layout.
        AppStartTest.swipe(again.findViewById(R.id.swipe_back_layout), 5, 300);
        assertTrue(again.isFinishing());
    }

    @Test
    public void iconSelectionPicksTheIconOfOneMemoOrOfTheCheckedMemos() throws Exception {
        ActivityController<? extends Activity> controller = memosOfNone();
        Activity sorted = controller.get();
        ListView list = (ListView) sorted.findViewById(R.id.homeListView);

        // type 2: the icon of one memo
        ((View) list.getChildAt(1).findViewById(R.id.icon).getParent()).performClick();
        // Clicking the parent of a row's icon view asks for an icon for that one memo.
        Intent single = nextStarted();
        assertEquals(2, single.getIntExtra("TYPE", -1));
        // Pausing here lets resume() below replay the list's return to the front, as happens after
        // the selection closes.
        controller.pause();
        // turned, the screen gets its one icon grid back
        ActivityController<? extends Activity> selecting = open(single).recreate();
        Activity selection = selecting.get();
        assertEquals(1, ((ViewGroup) selection.findViewById(R.id.fragmentArea)).getChildCount());
        GridView icons = (GridView) selection.findViewById(R.id.icon_selection_gridview);
        AppStartTest.photograph(selection, "icon-4-selection");
        tap(cellOf(icons, 1));
        assertTrue(selection.isFinishing());
        controller.resume();
        AppStartTest.idle(1000);
        // One memo has moved from icon -2 to icon 1.
        assertEquals(1, memosOf(1));
        assertEquals(2, memosOf(-2));

        // type 3: the icon of the checked memos
        press(list, 1, 800);
        press(list, 2, 50);
        sorted.findViewById(R.id.bulkIconChangeButton).performClick();
        Intent bulk = nextStarted();
        assertEquals(3, bulk.getIntExtra("TYPE", -1));
        controller.pause();
        selection = AppStartTest.launch(bulk);
        tap(cellOf((GridView) selection.findViewById(R.id.icon_selection_gridview), 2));
        assertTrue(selection.isFinishing());
        controller.resume();
        AppStartTest.idle(1000);
        assertEquals(2, memosOf(2));
        // Both checked memos moved to icon 2, icon -2 is empty, and bulk edit has ended.
        assertEquals(0, memosOf(-2));
        assertEquals(View.VISIBLE, sorted.findViewById(R.id.iconSortedHeader).getVisibility());
    }

    @Test
    public void sharedTextIsSavedWithThePickedIconOrTheNoneIconOrNotAtAll() throws Exception {
        Activity top = startApp();
        menuItem(top, 1);
        Activity settings = AppStartTest.launch(nextStarted());
        // Once the switch is flipped, shared text opens the icon selection screen instead of being
        // saved with icon -2 at once.
        settings.findViewById(R.id.iconViewOnOffSwitch).performClick();

        share("picked");
        Activity selection = AppStartTest.launch(nextStarted());
        AppStartTest.photograph(selection, "icon-4-selection-for-service");
        tap(cellOf((GridView) selection.findViewById(R.id.icon_selection_gridview), 3));
        assertTrue(selection.isFinishing());
        assertEquals(1, memosOf(3));

        share("later");
        selection = AppStartTest.launch(nextStarted());
        selection.findViewById(R.id.temporarySaveButton).performClick();
        assertTrue(selection.isFinishing());
        // The tutorial memo plus the text kept by the temporary save.
        assertEquals(1 + 1, memosOf(-2));

        share("dropped");
        selection = AppStartTest.launch(nextStarted());
        selection.findViewById(R.id.cancelButton).performClick();
        assertTrue(selection.isFinishing());
        // Tutorial, picked and later; dropped was never stored.
        assertEquals(1 + 1 + 1, new MemoManager(app()).getMemoCount());
    }

    /** Taps a row of the icon menu (change, delete) that edit mode shows for an icon. */
    static void iconMenuRow(int row) {
        // The menu list is the first child of the dialog's dialog_view container, and row is
        // passed as both position and id.
        ListView menu = (ListView) ((ViewGroup) latestDialog().findViewById(R.id.dialog_view)).getChildAt(0);
        menu.performItemClick(menu.getChildAt(row), row, row);
        AppStartTest.idle(500);
    }

    /** In the icon edit dialog: picks the reference icon at this place and confirms. */
    static void pickReferenceIcon(Dialog dialog, int place) {
        // place is a child index in the dialog's reference icon grid, so it must be a cell that is
        // laid out.
        tap(((GridView) dialog.findViewById(R.id.editIconGridView)).getChildAt(place));
        dialog.findViewById(R.id.editIconOkButton).performClick();
        AppStartTest.idle(1000);
    }

    @Test
    public void iconEditModeAddsChangesAndDeletesIcons() throws Exception {
        Activity top = startApp();
        menuItem(top, 1);
        // Makes the next share open icon selection, so its memo can go on the heart, id 1.
        AppStartTest.launch(nextStarted()).findViewById(R.id.iconViewOnOffSwitch).performClick();
        share("on heart");
        tap(cellOf((GridView) AppStartTest.launch(nextStarted()).findViewById(R.id.icon_selection_gridview), 1));
        top = iconTab();
        GridView normal = (GridView) top.findViewById(R.id.tabGridViewNormal);
        GridView edit = (GridView) top.findViewById(R.id.tabGridViewEdit);
        ActiveIconManager icons = new ActiveIconManager(app());

        // a long tap enters edit mode, with the header of the main toolbar
        View heart = cellOf(normal, 1);
        long t = SystemClock.uptimeMillis();
        // The down goes straight to the cell and is held for 800 ms by advancing the looper, so
        // the long press fires before the up.
        heart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        AppStartTest.idle(800);
        heart.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 5, 5, 0));
        AppStartTest.idle(1000);
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals(View.VISIBLE, top.findViewById(R.id.iconEditHeader).getVisibility());
        AppStartTest.photograph(top, "icon-3-edit-mode");

        // add: an empty slot (the first one has colour 9) takes a reference icon of category 2
        tap(cellOf(edit, -1));
        Dialog dialog = latestDialog();
        dialog.findViewById(R.id.editIconOkButton).performClick();
        assertEquals(top.getString(R.string.icon_no_selected), ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.editIconCategoryButton2).performClick();
        pickReferenceIcon(dialog, 2);
        assertFalse(dialog.isShowing());
        // Position 8 among the top active icons is the one just added, and the edit grid shows it
        // at the same place.
        ActiveIconData added = icons.getTopActiveIcons().get(8);
        assertEquals(9, added.getIconColorData(app()).getId());
        assertEquals(2, added.getReferenceIconData(app()).getCategory());
        assertEquals(added.getId(), ((ActiveIconData) edit.getAdapter().getItem(8)).getId());

        // change: the star icon takes the icon picked in set 2, though set 3 is shown at OK
        tap(cellOf(edit, 2));
        iconMenuRow(0);
        dialog = latestDialog();
        dialog.findViewById(R.id.editIconCategoryButton2).performClick();
        GridView set = (GridView) dialog.findViewById(R.id.editIconGridView);
        String picked = ((ReferenceIconData) set.getAdapter().getItem(5)).getName();
        tap(set.getChildAt(5));
        // The pick made in set 2 survives switching the shown set to 3 before OK.
        dialog.findViewById(R.id.editIconCategoryButton3).performClick();
        dialog.findViewById(R.id.editIconOkButton).performClick();
        AppStartTest.idle(1000);
        assertEquals(picked, icons.findActiveIconById(2).getReferenceIconData(app()).getName());

        // delete: the heart icon goes after confirmation, and its memo moves to "none"
        tap(cellOf(edit, 1));
        iconMenuRow(1);
        assertEquals(top.getString(R.string.confirm_delete2), dialogMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        // The delete runs on another thread, so this polls the database up to 50 times at 100 ms,
        // about 5 seconds.
        for (int i = 0; i < 50 && icons.findActiveIconById(1) != null; i++) {
            Thread.sleep(100);
        }
        // the worker moves the memos after the delete, then posts the grid reload
        for (int i = 0; i < 50 && ((ActiveIconData) edit.getAdapter().getItem(0)).getId() != -1; i++) {
            // The looper also advances here, because the reload is posted to the main thread. The
            // edit grid's first cell becomes an empty slot, id -1, once the heart is gone.
            Thread.sleep(100);
            AppStartTest.idle(100);
        }
        assertNull(icons.findActiveIconById(1));
        // The tutorial memo and the heart's memo, now both on icon -2.
        assertEquals(2, memosOf(-2));
        assertEquals(-1, ((ActiveIconData) edit.getAdapter().getItem(0)).getId());

        // the main toolbar leaves edit mode, the edit button enters it again
        top.findViewById(R.id.iconEditDoneButton).performClick();
        // Done returns to the normal grid, and the edit button then reopens edit mode without a
        // long press.
        AppStartTest.idle(1500);
        assertEquals(View.VISIBLE, normal.getVisibility());
        top.findViewById(R.id.iconEditButton).performClick();
        AppStartTest.idle(1500);
        assertEquals(View.VISIBLE, edit.getVisibility());
    }
}
