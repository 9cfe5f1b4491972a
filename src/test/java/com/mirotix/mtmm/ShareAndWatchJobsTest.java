package com.mirotix.mtmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Jobs that start from outside the app's screens: share, watching service, notification, receivers. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndWatchJobsTest {

    /** The manifest receiver for an explicit broadcast, as the PackageManager resolves it. */
    private static Intent receiverIntent(Context context, String className) {
        Intent intent = new Intent().setClassName(context, className);
        List<ResolveInfo> found = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, found.size());
        return intent;
    }

    /** The activity the PackageManager picks for a share intent, created as the system would. */
    private static Activity share(Intent intent) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        intent.setAction(Intent.ACTION_SEND).addCategory(Intent.CATEGORY_DEFAULT);
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
        assertEquals(1, found.size());
        intent.setClassName(context, found.get(0).activityInfo.name);
        return AppStartTest.launch(intent);
    }

    /**
     * Boots the device: BOOT_COMPLETED reaches the manifest's BootReceiver, which starts the
     * service; the started service is created and given its start command as the system would.
     */
    private static WatchingService bootAndStartService() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.example.browser", "com.example.browser.Main");
        task.baseActivity = task.topActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppStartTest.idle(100);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(WatchingService.class.getName(), start.getComponent().getClassName());
        WatchingService service = Robolectric.buildService(WatchingService.class, start).create().startCommand(0, 1).get();
        pastClipInterval();
        return service;
    }

    /** The service drops clip changes within 700 ms (wall clock) of the last one it took. */
    private static void pastClipInterval() throws InterruptedException {
        Thread.sleep(750);
        AppStartTest.idle(800);
    }

    /** Copies text as another app would. */
    private static void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", text));
        AppStartTest.idle(100);
    }

    private static Notification latestNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(0);
    }

    private static List<MemoData> memos(Context context) {
        List<MemoData> all = new MemoManager(context).getAllMemos();
        all.sort((a, b) -> a.getId() - b.getId());
        return all;
    }

    @Test
    public void saveMemoBroadcastSavesUnreadMemoWithNoneIconAndMissingExtraSavesNothing() throws Exception {
        Context context = DatabaseTest.openDatabase();
        Application app = RuntimeEnvironment.getApplication();
        int before = memos(context).size();

        Intent incomplete = receiverIntent(context, "com.mirotix.mtmm.receiver.SaveMemoReceiver");
        incomplete.putExtra("TEXT", "no json here\n");
        app.sendBroadcast(incomplete);
        AppStartTest.idle(100);
        assertEquals(before, memos(context).size());

        Intent intent = receiverIntent(context, "com.mirotix.mtmm.receiver.SaveMemoReceiver");
        intent.putExtra("TEXT", "call the plumber\n");
        intent.putExtra("JSON_TEXT", "{\"memo\":[" + new MemoManager(context).parseJson("call the plumber\n") + "]}");
        app.sendBroadcast(intent);
        AppStartTest.idle(100);

        List<MemoData> all = memos(context);
        assertEquals(before + 1, all.size());
        MemoData saved = all.get(all.size() - 1);
        assertEquals("call the plumber\n", saved.getText());
        assertFalse(saved.getIsRead());
        assertEquals("none", saved.getIconData(context).getName());
        assertEquals(context.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharedTextAndImageAreSavedAsUnreadMemosWithNoneIcon() throws Exception {
        Context context = DatabaseTest.openDatabase();
        IconSettings.saveIconSetting(context, 2);
        int before = memos(context).size();

        Activity text = share(new Intent().setType("text/plain").putExtra(Intent.EXTRA_TEXT, "pick up the parcel"));
        assertTrue(text.isFinishing());
        assertEquals(context.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        Uri image = Uri.parse("content://media/external/images/media/42");
        share(new Intent().setType("image/png").putExtra(Intent.EXTRA_STREAM, image));

        List<MemoData> all = memos(context);
        assertEquals(before + 2, all.size());
        MemoData textMemo = all.get(before);
        MemoData imageMemo = all.get(before + 1);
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
        IconSettings.saveIconSetting(context, 1);
        int before = memos(context).size();

        share(new Intent().setType("text/plain").putExtra(Intent.EXTRA_TEXT, "pick up the parcel"));

        assertEquals(before, memos(context).size());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IconSelectionForServiceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("TEXT").startsWith("pick up the parcel"));
        Activity selection = AppStartTest.launch(next);
        assertTrue(selection.findViewById(R.id.icon_selection_gridview) != null);
    }

    @Test
    public void tappingTheCopyNotificationOpensIconSelectionOrSavesTheMemo() throws Exception {
        Context context = DatabaseTest.openDatabase();
        IconGroupSettings.saveGroupSetting(context, 1, 4);
        IconSettings.saveIconSetting(context, 1);
        bootAndStartService();
        int before = memos(context).size();

        copy("meeting at noon");
        Notification first = latestNotification();
        assertEquals(context.getString(R.string.notification_tap), first.tickerText.toString());
        first.contentIntent.send();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IconSelectionForServiceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("TEXT").startsWith("meeting at noon"));

        IconSettings.saveIconSetting(context, 2);
        pastClipInterval();
        copy("dentist on friday");
        latestNotification().contentIntent.send();
        AppStartTest.idle(100);
        List<MemoData> all = memos(context);
        assertEquals(before + 1, all.size());
        assertTrue(all.get(before).getText().startsWith("dentist on friday"));
    }
}
