package com.mirotix.mtmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.icons.MemoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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

    private static List<MemoData> memos(Context context) {
        return new MemoManager(context).getAllMemos();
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
}
