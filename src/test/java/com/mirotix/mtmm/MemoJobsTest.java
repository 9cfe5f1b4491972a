/*
 * Robolectric tests that walk the memo app's screens from a cold start: the editor, the detail
 * view, sharing, link previews, the image viewer, bulk edits and paging. Each test seeds memos
 * through MemoManager or writes them in the editor, starts the app, then follows each started
 * intent with next(), which builds the activity it names. The tests share three things: the
 * database helper singleton, cleared before each test; the shadow application's queue of started
 * intents, consumed in order; and the latest ShadowDialog, which the helpers read. Time moves
 * forward only through AppStartTest.idle, so each step idles long enough for the handlers it has
 * posted to run.
 */
package com.mirotix.mtmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.TextView;

import com.mirotix.mtmm.activity.ShareIntentReceiveActivity;
import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.database.AppDatabaseHelper;
import com.mirotix.mtmm.libs.icons.ActiveIconManager;
import com.mirotix.mtmm.libs.icons.MemoManager;
import com.mirotix.mtmm.view.ImageEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The memo jobs of issue 4, each run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MemoJobsTest {
    /**
     * The Robolectric application for the current test; its shadow holds the queue of started
     * intents that start() drains and next() reads.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each test starts the app on a fresh database: the helper is a static singleton that would
     * otherwise carry the previous test's database (and its later clock) into this one.
     */
    @Before
    public void freshDatabase() throws Exception {
        // Reflection reaches the private static field; the value is closed before being set to
        // null, so no open database is left behind when the next start builds a new helper.
        Field instance = AppDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // On the first test no helper exists yet, so there is nothing to close.
        if (instance.get(null) != null) {
            ((AppDatabaseHelper) instance.get(null)).close();
            instance.set(null, null);
        }
    }

    /** Starts the app and drops the intents of the first start (the manga tutorial). */
    Activity start() throws Exception {
        // Seeded memos must already be saved before this call if the home list is to show them at
        // start.
        Activity top = AppStartTest.startApp();
        AppStartTest.idle(600);
        // Each call pops one intent until the queue is empty, so the next next() sees only intents
        // started by the test's own taps and not the tutorial's.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        return top;
    }

    /** Creates the activity of the next started intent and keeps its controller for pause/resume. */
    ActivityController<? extends Activity> next(String className) throws Exception {
        // Takes the oldest queued intent and fails unless it names the expected activity in the
        // activity package.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.mirotix.mtmm.activity." + className, intent.getComponent().getClassName());
        // The activity is built from the intent's class name and run through setup (create, start,
        // resume, visible); the intent is passed through, so the activity sees its extras such as
        // TYPE.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        AppStartTest.idle(100);
        return controller;
    }

    /** Taps a view as a finger would: down, then up. */
    static void tap(View view) {
        // Both events share the down time t, and the up comes 50 ms later at the same point (5, 5)
        // in view coordinates, so the view sees a short tap; any view larger than 5 px receives
        // it.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // 500 ms of idling lets the click and any handlers it posts run before the caller asserts.
        AppStartTest.idle(500);
    }

    /**
     * Reads the text of the most recent dialog's dialog_message view; assertNotNull fails early
     * when no dialog has been shown, instead of throwing a cast or null error.
     */
    static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
    }

    File picture(String name) throws Exception {
        return picture(name, 40, 30);
    }

    /**
     * Writes a blank ARGB_8888 bitmap of the given size as a PNG into the cache directory, so a
     * file URI to a real, decodable image exists; PNG ignores the quality of 100. Reusing a name
     * overwrites the earlier file.
     */
    File picture(String name, int width, int height) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Saves a memo of the given "memo" items as the editor would, with the "none" icon. */
    MemoData seed(String text, String items) throws Exception {
        Thread.sleep(2); // new memo ids follow the latest creation time, so no two seeds share one
        MemoData memo = new MemoData();
        memo.setText(text);
        // items is a comma-joined list of item objects; for example textItem("a") gives
        // {"memo":[{"type":1,"text":"a"}]}.
        memo.setJsonText("{\"memo\":[" + items + "]}");
        memo.setCreated(System.currentTimeMillis());
        memo.setUpdated(System.currentTimeMillis());
        // Opens its own database connection through DatabaseTest to look up icon -2.
        memo.setActiveIconData(new ActiveIconManager(DatabaseTest.openDatabase()).findActiveIconById(-2));
        // Tests later use getId() on the returned memo, to find its row and to reload it.
        assertTrue(new MemoManager(app).saveMemo(memo));
        return memo;
    }

    static String textItem(String text) {
        // The text goes into the JSON unescaped, so callers write "\\n" in Java to store the JSON
        // escape \n.
        return "{\"type\":1,\"text\":\"" + text + "\"}";
    }

    static String imageItem(File file) {
        // Image items carry a file: URI built from the file, the same form the assertions compare
        // against.
        return "{\"type\":3,\"uri\":\"" + Uri.fromFile(file) + "\"}";
    }

    /** Taps the list row of the memo. */
    ActivityController<? extends Activity> openDetail(Activity top, MemoData memo) throws Exception {
        tapRow((ListView) top.findViewById(R.id.homeListView), memo);
        return next("DetailMemoActivity");
    }

    /** Picks the option with this label from the detail's share dialog. */
    void shareOption(Activity detail, int label) {
        // The share button opens a dialog whose dialog_view holds the option ListView as its first
        // child.
        detail.findViewById(R.id.shareButton).performClick();
        AppStartTest.idle(100);
        ListView options = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_view)).getChildAt(0);
        // Options are matched by their label string; if no label matches, nothing is clicked and
        // the caller's later assertions fail.
        for (int i = 0; i < options.getCount(); i++) {
            if (app.getString(label).equals(options.getItemAtPosition(i))) {
                options.performItemClick(options.getChildAt(i), i, i);
            }
        }
        AppStartTest.idle(100);
    }

    int shareReceiverState() {
        // Reports the enabled state of the app's own share receiver, which the share steps switch
        // off and on again.
        return app.getPackageManager().getComponentEnabledSetting(
                new ComponentName(app, ShareIntentReceiveActivity.class));
    }

    /** Taps the row of the memo, scrolled into view. */
    static void tapRow(ListView list, MemoData memo) {
        // Rows start after the header views, and each item is a MemoData, so the memo is found by
        // its id and not by its position.
        for (int row = list.getHeaderViewsCount(); row < list.getCount(); row++) {
            if (((MemoData) list.getItemAtPosition(row)).getId() == memo.getId()) {
                // setSelection scrolls the row into view; getChildAt counts only laid-out
                // children, so row 25 with first visible position 20 is child 5.
                list.setSelection(row);
                AppStartTest.idle(100);
                View view = list.getChildAt(row - list.getFirstVisiblePosition());
                list.performItemClick(view, row, list.getItemIdAtPosition(row));
                return;
            }
        }
        throw new AssertionError("no row for memo " + memo.getId());
    }

    /** Spread menu, then its bulk edit item (3). */
    static void bulkEdit(Activity top) {
        ViewGroup menu = (ViewGroup) top.findViewById(R.id.spreadMenu);
        // The spread menu's last child is the button that opens it; its items are then found by
        // Integer tag, and the idles give the menu time to open and then to switch into bulk mode.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        AppStartTest.idle(1000);
        menu.findViewWithTag(Integer.valueOf(3)).performClick();
        AppStartTest.idle(1000);
    }

    /** Answers OK to the latest dialog after checking that it asks the given question. */
    void confirm(int question) {
        // contains rather than equals, because some of these messages hold extra text, such as the
        // count in "Delete 2 memos?"; button1 is the dialog's positive button.
        assertTrue(latestDialogMessage().contains(app.getString(question)));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // The long idle lets the confirmed bulk action finish before the database is read.
        AppStartTest.idle(2000);
    }

    /** Opens the new-memo editor from the toolbar. */
    ActivityController<? extends Activity> openEditor(Activity top) throws Exception {
        top.findViewById(R.id.newMemoButton).performClick();
        return next("EditMemoActivity");
    }

    @Test
    public void newMemoWithTextGalleryImageCameraPictureAndIconIsSaved() throws Exception {
        Activity top = start();
        // The count is taken after start, so anything start itself saves does not upset the +1
        // check.
        long before = new MemoManager(app).getMemoCount();
        ActivityController<? extends Activity> editor = openEditor(top);
        Activity edit = editor.get();
        ShadowActivity shadowEdit = shadowOf(edit);
        ImageEditText text = (ImageEditText) edit.findViewById(R.id.imageEditText);
        text.setText("shopping list\n");
        // The cursor is moved to the end, so both pictures are inserted after the text.
        text.setSelection(text.length());

        // gallery: the picked picture comes back as the ACTION_GET_CONTENT result
        edit.findViewById(R.id.galleryButton).performClick();
        ShadowActivity.IntentForResult gallery = shadowEdit.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // receiveResult feeds the gallery URI back as if the picker had returned it.
        shadowEdit.receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture("gallery.png"))));

        // camera: the camera app writes into EXTRA_OUTPUT and returns no data
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        edit.findViewById(R.id.imageCaptureButton).performClick();
        ShadowActivity.IntentForResult camera = shadowEdit.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The stream is registered under the EXTRA_OUTPUT URI that the editor chose, so the
        // editor's read of that URI yields a real PNG.
        shadowOf(app.getContentResolver()).registerInputStream(output, new FileInputStream(picture("camera.png")));
        shadowEdit.receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(2, text.getImageSpanCount());

        // cancel with changes asks first; its Cancel keeps the editor open
        edit.findViewById(R.id.cancelButton).performClick();
        AppStartTest.idle(100);
        assertEquals(app.getString(R.string.confirm_leave), latestDialogMessage());
        // button2 is the negative button; the editor must stay open.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        AppStartTest.idle(100);
        assertTrue(!edit.isFinishing());

        // icon: IconSelectionActivity type 2, pick the second icon of its grid
        edit.findViewById(R.id.tagButton).performClick();
        // The editor is paused by hand because Robolectric does not pause it when the selection
        // activity starts.
        editor.pause();
        ActivityController<? extends Activity> selection = next("IconSelectionActivity");
        assertEquals(2, selection.getIntent().getIntExtra("TYPE", -1));
        GridView grid = (GridView) selection.get().findViewById(R.id.icon_selection_gridview);
        // Child 1 is the second icon of the grid; any icon other than "none" (-2) proves that the
        // pick took effect.
        tap(grid.getChildAt(1));
        assertTrue(selection.get().isFinishing());
        // Resuming the editor returns to it the way the back stack would, before the save.
        editor.resume();

        edit.findViewById(R.id.saveButton).performClick();
        AppStartTest.idle(100);
        assertTrue(edit.isFinishing());
        MemoManager memos = new MemoManager(app);
        assertEquals(before + 1, memos.getMemoCount());
        // The test relies on getMemos(0, 1) returning the newest memo first.
        MemoData saved = memos.getMemos(0, 1).get(0);
        assertTrue(saved.getText().startsWith("shopping list\n"));
        List<String> images = saved.getImageUriList();
        assertEquals(2, images.size());
        // Images keep their insertion order, so the camera picture is second and is stored under
        // the URI the editor passed as EXTRA_OUTPUT.
        assertEquals(output.toString(), images.get(1));
        assertTrue(saved.getActiveIconData(app).getId() != -2);
    }

    @Test
    public void detailShowsMemoSharesCopiesChangesIconOpensLinkAndDeletes() throws Exception {
        File image = picture("detail.png");
        // The link item is seeded with status 200 and a title, so the detail view shows its card
        // with no network fetch; the text item "hello detail\n" is shown without its line break.
        MemoData memo = seed("hello detail\nhttp://127.0.0.1/page", textItem("hello detail\\n") + ","
                + "{\"type\":2,\"url\":\"http://127.0.0.1/page\",\"title\":\"Local page\",\"description\":\"\","
                + "\"image\":\"\",\"contentType\":\"text/html\",\"status\":200,\"created\":1,\"updated\":1},"
                + imageItem(image));
        Activity top = start();
        ActivityController<? extends Activity> controller = openDetail(top, memo);
        final Activity detail = controller.get();
        assertEquals("hello detail", ((TextView) detail.findViewById(R.id.detail_text)).getText().toString());
        assertEquals("Local page", ((TextView) detail.findViewById(R.id.article_title)).getText().toString());
        // The picture decodes in the background, so the test polls until the image view has a
        // drawable.
        waitFor(() -> ((ImageView) detail.findViewById(R.id.detail_image)).getDrawable() != null);

        // share text: the own share receiver is off while the chooser opens, on again 500 ms later
        shareOption(detail, R.string.text_share);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("hello detail\nhttp://127.0.0.1/page", sent.getStringExtra(Intent.EXTRA_TEXT));
        // Checked at once after the chooser intent; 600 ms of idling goes past the 500 ms delay
        // after which the receiver is turned back on.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, shareReceiverState());
        AppStartTest.idle(600);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, shareReceiverState());

        // share image: one image goes straight out
        shareOption(detail, R.string.image_share);
        sent = shadowOf(app).getNextStartedActivity();
        // With only one image there is no grid step; the send intent carries the file URI as
        // EXTRA_STREAM.
        assertEquals(Uri.fromFile(image), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, shareReceiverState());
        AppStartTest.idle(600);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, shareReceiverState());

        // copy text
        shareOption(detail, R.string.text_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the memo's full text, link included, the same text as the text
        // share.
        assertEquals("hello detail\nhttp://127.0.0.1/page", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // the icon header opens icon selection type 2; the pick is saved on return
        detail.findViewById(R.id.rightHeaderArea).performClick();
        controller.pause();
        ActivityController<? extends Activity> selection = next("IconSelectionActivity");
        tap(((GridView) selection.get().findViewById(R.id.icon_selection_gridview)).getChildAt(1));
        controller.resume();
        // The icon is read back from the database, which proves the pick was saved and not only
        // shown.
        int iconId = new MemoManager(app).getMemo(memo.getId()).getActiveIconData(app).getId();
        assertTrue(iconId != -2);

        // the link card opens its URL
        ((View) detail.findViewById(R.id.article_title).getParent().getParent()).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/page", view.getDataString());

        // delete after confirm_delete
        detail.findViewById(R.id.deleteButton).performClick();
        AppStartTest.idle(100);
        assertEquals(app.getString(R.string.confirm_delete), latestDialogMessage());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        AppStartTest.idle(100);
        assertTrue(detail.isFinishing());
        // getMemo returns null once the memo is deleted.
        assertEquals(null, new MemoManager(app).getMemo(memo.getId()));
    }

    @Test
    public void editFromDetailSavesTheChange() throws Exception {
        File image = picture("edit.png");
        MemoData memo = seed("before\n", textItem("before\\n") + "," + imageItem(image));
        ActivityController<? extends Activity> detail = openDetail(start(), memo);
        // The detail is paused by hand for the same reason as in the first test, and resumed after
        // the save, so it reloads the memo.
        detail.get().findViewById(R.id.editButton).performClick();
        detail.pause();
        Activity edit = next("EditMemoActivity").get();
        ImageEditText text = (ImageEditText) edit.findViewById(R.id.imageEditText);
        assertEquals(1, text.getImageSpanCount());
        text.setSelection(text.length());
        // Inserted at the end, after the image span that the editor rebuilt from the stored URI.
        text.insertText("after\n");
        edit.findViewById(R.id.saveButton).performClick();
        AppStartTest.idle(100);
        assertTrue(edit.isFinishing());
        detail.resume();
        AppStartTest.idle(300);

        MemoData saved = new MemoManager(app).getMemo(memo.getId());
        // The stored text keeps the image's place as U+FFFC, the object replacement character,
        // between the old line and the new one.
        assertEquals("before\n\uFFFCafter\n", saved.getText());
        assertEquals(Uri.fromFile(image).toString(), saved.getImageUriList().get(0));
        ViewGroup shown = (ViewGroup) detail.get().findViewById(R.id.detailMainArea);
        // After resuming, the detail's last block shows the new line, so the detail picked up the
        // change.
        assertEquals("after", ((TextView) shown.getChildAt(shown.getChildCount() - 1)
                .findViewById(R.id.detail_text)).getText().toString());
    }

    /** Runs the main looper until the condition holds (background fetches finish on their own). */
    static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Up to 100 rounds, each sleeping 50 ms so background threads can progress and then idling
        // 50 ms to run what they posted, about 10 s in all; the final assert fails if the
        // condition never held.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            AppStartTest.idle(50);
        }
        assertTrue(condition.call());
    }

    @Test
    public void linkInMemoIsFetchedStoredAndShownInListAndDetail() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Port 0 lets the system pick a free port; the real port is read back into the URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page", exchange -> {
            // The page gives a title and a relative og:image, so the stored thumbnail URL must be
            // resolved against the page URL to reach /thumb.jpg.
            byte[] body = ("<html><head><title>Local Title</title>"
                    + "<meta property=\"og:image\" content=\"/thumb.jpg\"></head><body>hi</body></html>").getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/thumb.jpg", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, jpeg.size());
            exchange.getResponseBody().write(jpeg.toByteArray());
            exchange.close();
        });
        // Counts requests to /missing, so the test can prove that a failed link is not fetched
        // twice.
        AtomicInteger missingFetches = new AtomicInteger();
        server.createContext("/missing", exchange -> {
            missingFetches.incrementAndGet();
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page";
        try {
            Activity top = start();
            Instrumentation instrumentation = new Instrumentation();
            Activity edit = openEditor(top).get();
            // The home screen is paused and resumed around the save, as a real switch to the
            // editor would do, so it refreshes its list on return.
            instrumentation.callActivityOnPause(top);
            ((ImageEditText) edit.findViewById(R.id.imageEditText)).setText("look " + url + "\n");
            edit.findViewById(R.id.saveButton).performClick();
            instrumentation.callActivityOnResume(top);
            MemoManager memos = new MemoManager(app);
            final MemoData memo = memos.getMemos(0, 1).get(0);
            // The link is fetched in the background; the test waits until the stored JSON holds
            // the page title.
            waitFor(() -> memos.getMemo(memo.getId()).getJsonText().contains("Local Title"));
            String json = memos.getMemo(memo.getId()).getJsonText();
            assertTrue(json, json.contains("thumb.jpg"));

            ListView list = (ListView) top.findViewById(R.id.homeListView);
            // The first data row sits just after the header views, relative to the first visible
            // position.
            final View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
            assertEquals("Local Title", ((TextView) row.findViewById(R.id.article_title)).getText().toString());
            // The thumbnail loads on its own after the title, so its visibility is polled.
            waitFor(() -> row.findViewById(R.id.article_thumb).getVisibility() == View.VISIBLE);

            final Activity detail = openDetail(top, memo).get();
            assertEquals("Local Title", ((TextView) detail.findViewById(R.id.article_title)).getText().toString());
            waitFor(() -> detail.findViewById(R.id.article_thumb).getVisibility() == View.VISIBLE);

            // a link that answers 404 is stored as status 400 by its first fetch, and not fetched again
            String missing = "http://127.0.0.1:" + server.getAddress().getPort() + "/missing";
            instrumentation.callActivityOnPause(top);
            // The link item is seeded as never fetched: status, created and updated are all -1,
            // and the other fields are empty.
            MemoData gone = seed(missing + "\n", "{\"type\":2,\"url\":\"" + missing + "\",\"description\":\"\",\"title\":\"\","
                    + "\"image\":\"\",\"contentType\":\"\",\"created\":-1,\"updated\":-1,\"status\":-1}");
            instrumentation.callActivityOnResume(top);
            waitFor(() -> memos.getMemo(gone.getId()).getJsonText().contains("\"status\":400"));
            // The count is taken after the first fetch has been stored; opening the detail and
            // idling must not add to it.
            int fetches = missingFetches.get();
            openDetail(top, gone);
            AppStartTest.idle(1000);
            assertEquals(fetches, missingFetches.get());
        } finally {
            // Stops the server at once, even if an assertion failed.
            server.stop(0);
        }
    }

    /** The image view of the pager's current page (pages are laid out one width plus margin apart). */
    static ImageView shownImage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages are compared by their left edge: with width 480 and margin 0, page 1 starts at
            // 480.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin())) {
                return (ImageView) pager.getChildAt(i).findViewById(R.id.detailImage);
            }
        }
        throw new AssertionError("no page shown");
    }

    static float scale(ImageView image) {
        // Only the horizontal scale is read; the fit scale is measured from it, and zoom changes
        // are compared against it.
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    static MotionEvent touch(long down, long at, int action, float... xy) {
        // xy holds x, y pairs, one per pointer, and pointer ids run 0, 1, …; for example four
        // floats give two pointers.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Meta state, button state, device, edge flags, source and flags are all 0, with precision
        // 1.
        return MotionEvent.obtain(down, at, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Two fingers on the image move apart vertically, past the minimum scaling span. */
    static void pinchOut(View view, float x, float y) {
        // The fingers start 200 px apart around (x, y) and gain 20 px of span per move, ending 400
        // px apart after ten moves.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, x, y - 100));
        // The pointer index 1 is packed into the action's upper bits, so this marks the second
        // finger landing.
        view.dispatchTouchEvent(touch(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                x, y - 100, x, y + 100));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(touch(t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, x, y - 100 - 10 * i, x, y + 100 + 10 * i));
        }
        view.dispatchTouchEvent(touch(t, t + 240, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                x, y - 200, x, y + 200));
        view.dispatchTouchEvent(touch(t, t + 250, MotionEvent.ACTION_UP, x, y - 200));
        AppStartTest.idle(500);
    }

    /**
     * Two taps 150 ms apart at the same point, within Android's default double-tap timeout.
     */
    static void doubleTap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, x, y));
        view.dispatchTouchEvent(touch(t, t + 50, MotionEvent.ACTION_UP, x, y));
        view.dispatchTouchEvent(touch(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y));
        view.dispatchTouchEvent(touch(t + 150, t + 200, MotionEvent.ACTION_UP, x, y));
        AppStartTest.idle(500);
    }

    @Test
    public void imageViewerPagesZoomsHoldsThePagerAndResetsZoomOnPageChange() throws Exception {
        // The second picture is tall, 160 by 300, so fitting it to the screen is bound by its
        // height and not its width.
        File[] files = {picture("one.png"), picture("two.png", 160, 300), picture("three.png")};
        MemoData memo = seed("three pictures\n", imageItem(files[0]) + "," + imageItem(files[1]) + "," + imageItem(files[2]));
        Activity detail = openDetail(start(), memo).get();
        AppStartTest.idle(300);
        ViewGroup shown = (ViewGroup) detail.findViewById(R.id.detailMainArea);
        // The tapped block opens the viewer on page 1, the tall picture, as the next assertions
        // check.
        shown.getChildAt(1).findViewById(R.id.detail_image).performClick();
        Activity viewer = next("DetailMemoImageActivity").get();
        final ViewPager pager = (ViewPager) viewer.findViewById(R.id.detailImagePager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Pages load their bitmaps in the background, so the test waits until the shown page is
        // visible before reading its matrix.
        waitFor(() -> shownImage(pager).getVisibility() == View.VISIBLE);
        ImageView second = shownImage(pager);
        float fit = scale(second);
        // a tall picture fits the screen's height (300 * 2 by the width would overflow it)
        assertEquals(viewer.getResources().getDisplayMetrics().heightPixels, fit * 300, 1f);
        float x = pager.getWidth() / 2f, y = pager.getHeight() / 2f;

        // a double tap zooms in, and then a swipe on the zoomed image does not turn the page
        doubleTap(pager, x, y);
        assertTrue(scale(second) > fit);
        AppStartTest.swipe(pager, x + 40, x - 40);
        assertEquals(1, pager.getCurrentItem());
        // a second double tap zooms out; a pinch zooms in and holds the pager the same way
        doubleTap(pager, x, y);
        assertEquals(fit, scale(second), 0.001f);
        pinchOut(pager, x, y);
        assertTrue(scale(second) > fit);
        AppStartTest.swipe(pager, x + 40, x - 40);
        assertEquals(1, pager.getCurrentItem());

        // dragged to its edge the image lets go; the next swipe turns the page and resets the zoom
        AppStartTest.swipe(pager, 10, pager.getWidth() - 10);
        AppStartTest.swipe(pager, 10, pager.getWidth() - 10);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(fit, scale(second), 0.001f);
    }

    @Test
    public void imageGridOfMemoWithSeveralImagesSharesTheTappedOne() throws Exception {
        File[] files = {picture("left.png"), picture("right.png")};
        MemoData memo = seed("two pictures\n", imageItem(files[0]) + "," + imageItem(files[1]));
        Activity detail = openDetail(start(), memo).get();
        shareOption(detail, R.string.image_share);
        // With several images, image share opens a grid of thumbnails, TYPE 4, instead of sending
        // at once.
        Activity grid = next("GeneralActivity").get();
        assertEquals(4, grid.getIntent().getIntExtra("TYPE", -1));
        GridView thumbnails = (GridView) grid.findViewById(R.id.image_gridview);
        assertEquals(2, thumbnails.getChildCount());

        // Tapping the second thumbnail shares the second file.
        tap(thumbnails.getChildAt(1));
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(Uri.fromFile(files[1]), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void bulkEditDeletesMergesAndChangesIconOfCheckedRows() throws Exception {
        MemoData[] m = new MemoData[6];
        for (int i = 0; i < m.length; i++) {
            // Six memos give three pairs, one for each bulk action; each bulkEdit call re-enters
            // bulk mode for the next pair.
            m[i] = seed("bulk" + i + "\n", textItem("bulk" + i + "\\n"));
        }
        Activity top = start();
        ListView list = (ListView) top.findViewById(R.id.homeListView);
        MemoManager memos = new MemoManager(app);

        bulkEdit(top);
        tapRow(list, m[0]);
        tapRow(list, m[1]);
        top.findViewById(R.id.bulkDeleteButton).performClick();
        AppStartTest.idle(100);
        // The message names the number of checked rows.
        assertEquals("Delete 2 memos?", latestDialogMessage());
        confirm(R.string.confirm_bulk_delete);
        assertEquals(null, memos.getMemo(m[0].getId()));
        assertEquals(null, memos.getMemo(m[1].getId()));

        bulkEdit(top);
        tapRow(list, m[2]);
        tapRow(list, m[3]);
        top.findViewById(R.id.bulkMergeButton).performClick();
        AppStartTest.idle(100);
        confirm(R.string.confirm_merge);
        assertEquals(null, memos.getMemo(m[2].getId()));
        assertEquals(null, memos.getMemo(m[3].getId()));
        // Both source memos are gone, and the newest memo holds both texts.
        String merged = memos.getMemos(0, 1).get(0).getPlainTextOnly();
        assertTrue(merged, merged.contains("bulk2") && merged.contains("bulk3"));

        bulkEdit(top);
        tapRow(list, m[4]);
        tapRow(list, m[5]);
        top.findViewById(R.id.bulkIconChangeButton).performClick();
        Instrumentation instrumentation = new Instrumentation();
        // The home screen is paused by hand while icon selection, TYPE 3, is open, and resumed
        // after the pick, so the choice comes back to it.
        instrumentation.callActivityOnPause(top);
        ActivityController<? extends Activity> selection = next("IconSelectionActivity");
        assertEquals(3, selection.getIntent().getIntExtra("TYPE", -1));
        tap(((GridView) selection.get().findViewById(R.id.icon_selection_gridview)).getChildAt(1));
        instrumentation.callActivityOnResume(top);
        AppStartTest.idle(1000);
        int icon = memos.getMemo(m[4].getId()).getActiveIconData(app).getId();
        assertTrue(icon != -2);
        // Both checked memos get the same picked icon.
        assertEquals(icon, memos.getMemo(m[5].getId()).getActiveIconData(app).getId());
    }

    @Test
    public void scrollingToTheEndLoadsTwentyMoreAndMarksThemRead() throws Exception {
        // 44 memos fill two pages of 20 and leave 4 more, so a third page exists but must not be
        // loaded or marked read yet.
        for (int i = 0; i < 44; i++) {
            seed("page" + i + "\n", textItem("page" + i + "\\n"));
        }
        Activity top = start();
        ListView list = (ListView) top.findViewById(R.id.homeListView);
        MemoManager memos = new MemoManager(app);
        // Header rows are subtracted so only memo rows are counted.
        assertEquals(20, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // Selecting the last row reaches the end of the list, which loads the next 20.
        list.setSelection(list.getCount() - 1);
        AppStartTest.idle(500);
        assertEquals(40, list.getAdapter().getCount() - list.getHeaderViewsCount());
        for (MemoData memo : memos.getMemos(20, 20)) {
            assertTrue(memo.getIsRead());
        }
        // The first memo past the loaded 40 is still unread.
        assertTrue(!memos.getMemos(40, 1).get(0).getIsRead());
    }

    @Test
    public void emptyMemoIsNotSaved() throws Exception {
        Activity top = start();
        long before = new MemoManager(app).getMemoCount();
        Activity edit = openEditor(top).get();
        // Saving an editor that has no text and no images must show empty_memo and keep the editor
        // open.
        edit.findViewById(R.id.saveButton).performClick();
        AppStartTest.idle(100);
        assertEquals(app.getString(R.string.empty_memo), latestDialogMessage());
        assertTrue(!edit.isFinishing());
        assertEquals(before, new MemoManager(app).getMemoCount());
    }

    @Test
    public void cameraButtonWithoutCameraSaysSo() throws Exception {
        Activity edit = openEditor(start()).get();
        // This test never sets FEATURE_CAMERA, so the editor reports that there is no camera.
        edit.findViewById(R.id.imageCaptureButton).performClick();
        AppStartTest.idle(100);
        assertEquals(app.getString(R.string.no_camera_dialog), latestDialogMessage());
    }

    @Test
    public void eleventhImageIsRefusedWithWarning() throws Exception {
        Activity edit = openEditor(start()).get();
        ShadowActivity shadowEdit = shadowOf(edit);
        Uri picture = Uri.fromFile(picture("gallery.png"));
        // Eleven picks of the same file; only ten become image spans, and the last pick shows the
        // confirm_over_image warning.
        for (int i = 0; i < 11; i++) {
            edit.findViewById(R.id.galleryButton).performClick();
            shadowEdit.receiveResult(shadowEdit.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(picture));
        }
        AppStartTest.idle(600);
        assertEquals(10, ((ImageEditText) edit.findViewById(R.id.imageEditText)).getImageSpanCount());
        assertEquals(app.getString(R.string.confirm_over_image), latestDialogMessage());
    }
}
