/*
 * Drives the app from outside its own screens under Robolectric and checks what lands in the memo
 * store or which screen is started. Share intents are resolved through the PackageManager and then
 * launched. Broadcasts go to manifest receivers. WatchingService is brought up by a boot or unlock
 * broadcast and is then fed clipboard copies, fake accelerometer and proximity events, screenshot
 * files and FileObserver events. Each test opens the database, sets icon group and icon settings,
 * and counts memos before and after. In the asserts, icon setting 1 leads to
 * IconSelectionForServiceActivity and setting 2 to a direct save.
 */
package com.mirotix.mtmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;

import com.mirotix.mtmm.activity.IconSelectionForServiceActivity;
import com.mirotix.mtmm.libs.data.ActiveIconData;
import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.icons.IconGroupSettings;
import com.mirotix.mtmm.libs.icons.IconSettings;
import com.mirotix.mtmm.libs.icons.MemoManager;
import com.mirotix.mtmm.libs.json.MemoJsonConverter;
import com.mirotix.mtmm.service.WatchingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import android.os.Environment;
import android.os.FileObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** Jobs that start from outside the app's screens: share, watching service, notification, receivers. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndWatchJobsTest {

    /** The manifest receiver for an explicit broadcast, as the PackageManager resolves it. */
    private static Intent receiverIntent(Context context, String className) {
        // An explicit component intent. Requiring queryBroadcastReceivers to find exactly one
        // entry proves the class is declared as a receiver in the manifest, so the broadcast the
        // caller sends goes through the same resolution the system uses.
        Intent intent = new Intent().setClassName(context, className);
        List<ResolveInfo> found = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, found.size());
        return intent;
    }

    /** The activity the PackageManager picks for a share intent, created as the system would. */
    private static Activity share(Intent intent) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // ACTION_SEND with CATEGORY_DEFAULT is what an implicit share needs to match an activity's
        // intent filter; the caller supplies only the type and extras.
        intent.setAction(Intent.ACTION_SEND).addCategory(Intent.CATEGORY_DEFAULT);
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
        // Exactly one match is required: if two activities accepted the share, the test could not
        // know which one the system would pick, so it fails here instead.
        assertEquals(1, found.size());
        // The resolved class is set explicitly so that launch creates that activity with the
        // caller's type and extras still on the intent.
        intent.setClassName(context, found.get(0).activityInfo.name);
        return AppStartTest.launch(intent);
    }

    /**
     * Sends a system broadcast (BOOT_COMPLETED reaches BootReceiver, USER_PRESENT UnLockReceiver),
     * which starts the service; the started service is created and given its start command as the
     * system would, on a device with an accelerometer and a proximity sensor.
     */
    private static WatchingService startServiceBy(String action) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The ActivityManager shadow reports one running task belonging to another package, so
        // anything that reads the running tasks finds a foreign app on top rather than an empty
        // list.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.example.browser", "com.example.browser.Main");
        task.baseActivity = task.topActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
        // An implicit system broadcast. The asserts below expect a receiver to start
        // WatchingService in response, and Robolectric only records that start.
        app.sendBroadcast(new Intent(action));
        AppStartTest.idle(100);
        // getNextStartedService pops the recorded start; if it is null, no receiver started the
        // service and the next line throws.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(WatchingService.class.getName(), start.getComponent().getClassName());
        // Robolectric does not run a recorded start, so the service is built from that very intent
        // and taken through onCreate and onStartCommand with flags 0 and startId 1.
        WatchingService service = Robolectric.buildService(WatchingService.class, start).create().startCommand(0, 1).get();
        // The sensors are added to the shadow of the service's own SensorManager, which is where
        // shake and the proximity test later look them up by type.
        sensors(service).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5f); // a near/far sensor: far reads 5
        sensors(service).addSensor(proximity);
        // Waits out the service's clip interval so that the first copy in each test counts as a
        // fresh change.
        pastClipInterval();
        return service;
    }

    /** The service drops clip changes within 700 ms (wall clock) of the last one it took. */
    private static void pastClipInterval() throws InterruptedException {
        // Thread.sleep is used because the limit is measured on the wall clock, which
        // Robolectric's scheduler does not advance. 750 ms clears the 700 ms limit with 50 ms to
        // spare.
        Thread.sleep(750);
        AppStartTest.idle(800);
    }

    /**
     * Every helper goes through the SensorManager that the service got from getSystemService, so
     * the events sent here reach the listeners the service registered there.
     */
    private static ShadowSensorManager sensors(WatchingService service) {
        return shadowOf((SensorManager) service.getSystemService(Context.SENSOR_SERVICE));
    }

    /** Shakes the device sideways: accelerometer readings swinging between -20 and +20 on x. */
    private static void shake(WatchingService service) {
        // Relies on startServiceBy having added an accelerometer; without one, get(0) throws.
        Sensor accelerometer = sensors(service).getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
        for (int i = 0; i < 10; i++) {
            // Sends ten events. Even i gives x = +20 and odd i gives x = -20, with y 0 and z 9.8,
            // so gravity stays on z while x swings hard from side to side.
            sensors(service).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] {i % 2 == 0 ? 20f : -20f, 0f, 9.8f}).build());
        }
        AppStartTest.idle(100);
    }

    /** Copies text as another app would. */
    private static void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // A change of the primary clip is what the service reacts to in the tests below; the
        // "copied" label is never checked.
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", text));
        AppStartTest.idle(100);
    }

    private static Notification latestNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted under id 0, the id these tests expect the service to use.
        // A later post with the same id replaces the earlier one, so this returns the latest.
        return shadowOf(manager).getNotification(0);
    }

    private static List<MemoData> memos(Context context) {
        // Sorting by id ascending puts the newest memo last, so the memos a test adds sit from
        // index before onward.
        List<MemoData> all = new MemoManager(context).getAllMemos();
        all.sort((a, b) -> a.getId() - b.getId());
        return all;
    }

    @Test
    public void saveMemoBroadcastSavesUnreadMemoWithNoneIconAndMissingExtraSavesNothing() throws Exception {
        Context context = DatabaseTest.openDatabase();
        Application app = RuntimeEnvironment.getApplication();
        int before = memos(context).size();

        // The first broadcast carries TEXT but no JSON_TEXT, and the count must stay unchanged:
        // without JSON_TEXT the receiver saves nothing.
        Intent incomplete = receiverIntent(context, "com.mirotix.mtmm.receiver.SaveMemoReceiver");
        incomplete.putExtra("TEXT", "no json here\n");
        app.sendBroadcast(incomplete);
        AppStartTest.idle(100);
        assertEquals(before, memos(context).size());

        Intent intent = receiverIntent(context, "com.mirotix.mtmm.receiver.SaveMemoReceiver");
        intent.putExtra("TEXT", "call the plumber\n");
        // JSON_TEXT wraps one text item built by MemoManager as {"memo":[item]}, sent alongside
        // the plain TEXT.
        intent.putExtra("JSON_TEXT", "{\"memo\":[" + new MemoManager(context).buildTextItem("call the plumber\n") + "]}");
        app.sendBroadcast(intent);
        AppStartTest.idle(100);

        List<MemoData> all = memos(context);
        assertEquals(before + 1, all.size());
        // After sorting, the highest id is the memo this broadcast just saved.
        MemoData saved = all.get(all.size() - 1);
        assertEquals("call the plumber\n", saved.getText());
        assertFalse(saved.getIsRead());
        // A memo saved by broadcast is unread and carries the icon named none, and a saved toast
        // is shown.
        assertEquals("none", saved.getIconData(context).getName());
        assertEquals(context.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharedTextAndImageAreSavedAsUnreadMemosWithNoneIcon() throws Exception {
        Context context = DatabaseTest.openDatabase();
        // With icon setting 2, a share saves straight away; the next test, with setting 1, opens
        // icon selection instead.
        IconSettings.saveIconSetting(context, 2);
        int before = memos(context).size();

        Activity text = share(new Intent().setType("text/plain").putExtra(Intent.EXTRA_TEXT, "pick up the parcel"));
        // The share activity finishes itself once the memo is saved.
        assertTrue(text.isFinishing());
        assertEquals(context.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        Uri image = Uri.parse("content://media/external/images/media/42");
        // The image share carries only a content Uri in EXTRA_STREAM. The assert below finds that
        // Uri string in the memo's JSON.
        share(new Intent().setType("image/png").putExtra(Intent.EXTRA_STREAM, image));

        List<MemoData> all = memos(context);
        assertEquals(before + 2, all.size());
        // Indexes before and before + 1 follow from sorting by id and from the text share running
        // first.
        MemoData textMemo = all.get(before);
        MemoData imageMemo = all.get(before + 1);
        // startsWith leaves room for anything the app appends to the shared text.
        assertTrue(textMemo.getText().startsWith("pick up the parcel"));
        assertEquals(Arrays.asList(image.toString()), MemoJsonConverter.extractUrisFromString(imageMemo.getJsonText()));
        for (MemoData memo : all.subList(before, before + 2)) {
            assertFalse(memo.getIsRead());
            assertEquals(ActiveIconData.NONE_ID, memo.getActiveIconData(context).getId());
        }
    }

    @Test
    public void sharedTextWithIconSetting1OpensIconSelectionWithTheText() throws Exception {
        Context context = DatabaseTest.openDatabase();
        // With icon setting 1, the share saves nothing yet and hands its text to
        // IconSelectionForServiceActivity in the TEXT extra.
        IconSettings.saveIconSetting(context, 1);
        int before = memos(context).size();

        share(new Intent().setType("text/plain").putExtra(Intent.EXTRA_TEXT, "pick up the parcel"));

        assertEquals(before, memos(context).size());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IconSelectionForServiceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("TEXT").startsWith("pick up the parcel"));
        // Launching the queued intent proves that the selection screen builds its icon grid from
        // that intent.
        Activity selection = AppStartTest.launch(next);
        assertTrue(selection.findViewById(R.id.icon_selection_gridview) != null);
    }

    @Test
    public void tappingTheCopyNotificationOpensIconSelectionOrSavesTheMemo() throws Exception {
        Context context = DatabaseTest.openDatabase();
        // Group setting (1, 4) with icon setting 1 is the combination under which a copy is
        // expected to post a tap notification, and a tap to open icon selection.
        IconGroupSettings.saveGroupSetting(context, 1, 4);
        IconSettings.saveIconSetting(context, 1);
        startServiceBy(Intent.ACTION_BOOT_COMPLETED);
        int before = memos(context).size();

        copy("meeting at noon");
        Notification first = latestNotification();
        assertEquals(context.getString(R.string.notification_tap), first.tickerText.toString());
        // Sending the PendingIntent only records the activity start; Robolectric does not run it.
        first.contentIntent.send();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IconSelectionForServiceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("TEXT").startsWith("meeting at noon"));

        // Switching to setting 2 after the service has started changes what the second tap does,
        // so the setting is not fixed at service start.
        IconSettings.saveIconSetting(context, 2);
        // Without this wait, the second copy would fall inside the 700 ms interval and be dropped.
        pastClipInterval();
        copy("dentist on friday");
        latestNotification().contentIntent.send();
        AppStartTest.idle(100);
        List<MemoData> all = memos(context);
        // Only one memo is added, because the first tap went to icon selection and saved nothing.
        assertEquals(before + 1, all.size());
        assertTrue(all.get(before).getText().startsWith("dentist on friday"));
    }

    @Test
    public void unlockStartsWatchingAndACopyThenAShakeSavesTheCopiedText() throws Exception {
        Context context = DatabaseTest.openDatabase();
        // Group setting (1, 1) with icon setting 2: here a copy alone saves nothing, and the shake
        // that follows saves the text with the none icon.
        IconGroupSettings.saveGroupSetting(context, 1, 1);
        IconSettings.saveIconSetting(context, 2);
        WatchingService service = startServiceBy(Intent.ACTION_USER_PRESENT);
        int before = memos(context).size();

        copy("renew the passport");
        // Copying alone adds no memo; only the shake below does.
        assertEquals(before, memos(context).size());
        shake(service);

        List<MemoData> all = memos(context);
        assertEquals(before + 1, all.size());
        assertTrue(all.get(before).getText().startsWith("renew the passport"));
        assertEquals(ActiveIconData.NONE_ID, all.get(before).getActiveIconData(context).getId());
        assertEquals(context.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyThenProximityOpensIconSelectionWithIconSetting1() throws Exception {
        Context context = DatabaseTest.openDatabase();
        // Group setting (1, 3) with icon setting 1 is the case in which a covered proximity sensor
        // opens icon selection for the copied text.
        IconGroupSettings.saveGroupSetting(context, 1, 3);
        IconSettings.saveIconSetting(context, 1);
        WatchingService service = startServiceBy(Intent.ACTION_BOOT_COMPLETED);

        copy("table for four");
        Sensor proximity = sensors(service).getSensorList(Sensor.TYPE_PROXIMITY).get(0);
        // 5 equals the sensor's maximum range, which reads as far, so nothing opens; the 0 sent
        // next reads as near and queues the selection screen.
        sensors(service).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(proximity).setValues(new float[] {5f}).build());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        sensors(service).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(proximity).setValues(new float[] {0f}).build());

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IconSelectionForServiceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("TEXT").startsWith("table for four"));
    }

    @Test
    public void newScreenshotThenAShakeSavesTheImageAsAMemo() throws Exception {
        Context context = DatabaseTest.openDatabase();
        IconGroupSettings.saveGroupSetting(context, 3, 1);
        IconSettings.saveIconSetting(context, 2);
        // assertTrue on mkdirs also fails if the folder already existed. The folder is made before
        // the service starts.
        File screenshots = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
        assertTrue(screenshots.mkdirs());
        WatchingService service = startServiceBy(Intent.ACTION_BOOT_COMPLETED);
        int before = memos(context).size();

        File shot = new File(screenshots, "Screenshot_1.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        }
        // Polls up to 100 times at 50 ms each, about 5 s in all, until the service has registered
        // a sensor listener after the new file appears. A shake sent before that would reach no
        // listener.
        for (int i = 0; i < 100 && sensors(service).getListeners().isEmpty(); i++) {
            Thread.sleep(50);
            AppStartTest.idle(10);
        }
        shake(service);

        List<MemoData> all = memos(context);
        assertEquals(before + 1, all.size());
        // The memo's JSON holds the file Uri of the screenshot, built with Uri.fromFile.
        assertEquals(Arrays.asList(Uri.fromFile(shot).toString()),
                MemoJsonConverter.extractUrisFromString(all.get(before).getJsonText()));
    }

    /**
     * Robolectric's FileObserver reports only CREATE, MODIFY and DELETE, from its own thread; the OS
     * reports CREATE and, when the download finishes writing, CLOSE_WRITE: both are sent here to the
     * service's observers as the OS sends them.
     */
    @Test
    public void finishedDownloadOfAnImagePostsTheNotificationByTheDownloadGroupSetting() throws Exception {
        Context context = DatabaseTest.openDatabase();
        // Group setting (4, 4) is the one the test name ties to downloads; with it, a finished
        // download posts a notification instead of saving.
        IconGroupSettings.saveGroupSetting(context, 4, 4);
        IconSettings.saveIconSetting(context, 2);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        WatchingService service = startServiceBy(Intent.ACTION_BOOT_COMPLETED);

        File image = new File(downloads, "cat.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF});
        }
        // fileObservers is private, so reflection reads it; the unchecked cast expects a List of
        // FileObserver.
        Field field = WatchingService.class.getDeclaredField("fileObservers");
        field.setAccessible(true);
        for (FileObserver observer : (List<FileObserver>) field.get(service)) {
            // Every observer gets CREATE before any gets CLOSE_WRITE, the order in which a
            // finished download arrives. The name is given relative to the observed folder.
            observer.onEvent(FileObserver.CREATE, image.getName());
        }
        for (FileObserver observer : (List<FileObserver>) field.get(service)) {
            observer.onEvent(FileObserver.CLOSE_WRITE, image.getName());
        }

        // getSavedIntent reads the intent inside the PendingIntent without sending it. A tap would
        // broadcast to SaveMemoReceiver with the image Uri in JSON_TEXT, the receiver the first
        // test drives directly.
        Intent tap = shadowOf(latestNotification().contentIntent).getSavedIntent();
        assertEquals("com.mirotix.mtmm.receiver.SaveMemoReceiver", tap.getComponent().getClassName());
        assertEquals(Arrays.asList(Uri.fromFile(image).toString()),
                MemoJsonConverter.extractUrisFromString(tap.getStringExtra("JSON_TEXT")));
    }

    @Test
    public void screenOffStopsTheWatching() throws Exception {
        Context context = DatabaseTest.openDatabase();
        IconGroupSettings.saveGroupSetting(context, 1, 1);
        WatchingService service = startServiceBy(Intent.ACTION_BOOT_COMPLETED);

        // SCREEN_OFF is sent after the service is up, and a copy follows; after that the
        // SensorManager must hold no listeners at all.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppStartTest.idle(100);
        copy("after the screen went off");

        assertTrue(sensors(service).getListeners().isEmpty());
    }
}
