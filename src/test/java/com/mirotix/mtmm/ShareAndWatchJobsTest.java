package com.mirotix.mtmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.mirotix.mtmm.activity.IconSelectionForServiceActivity;
import com.mirotix.mtmm.libs.data.ActiveIconData;
import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.icons.IconSettings;
import com.mirotix.mtmm.libs.icons.MemoManager;
import com.mirotix.mtmm.libs.json.MemoJsonConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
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
}
