/*
 * Checks the database layer against the data shipped with the app, without any screen.
 * openDatabase opens the writable database as the app does and waits until rows from the first
 * load appear; AppStartTest reuses it. The first test compares table sizes with the shipped
 * assets. The second saves a memo and finds it by text search.
 */
package com.mirotix.mtmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.database.AppDatabaseHelper;
import com.mirotix.mtmm.libs.icons.ActiveIconManager;
import com.mirotix.mtmm.libs.icons.CopySourceManager;
import com.mirotix.mtmm.libs.icons.IconColorManager;
import com.mirotix.mtmm.libs.icons.IconManager;
import com.mirotix.mtmm.libs.icons.MemoManager;
import com.mirotix.mtmm.libs.icons.ReferenceIconManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /** Opens the database as the app does and waits for its load threads to finish. */
    static Context openDatabase() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // Opening the writable database starts the first-load work, which runs on other threads
        // and posts results to the main looper.
        AppDatabaseHelper.getInstance(context).getWritableDatabase();
        ActiveIconManager active = new ActiveIconManager(context);
        CopySourceManager copySources = new CopySourceManager(context);
        // Polls until active icon -2, copy source facebook and icon none all exist, at most 200
        // rounds of 50 ms, about 10 seconds. On timeout it returns quietly, and the tests' own
        // asserts then fail.
        for (int i = 0; i < 200 && (active.findActiveIconById(-2) == null
                || copySources.findCopySource("facebook") == null
                || new IconManager(context).findIcon("none") == null); i++) {
            Thread.sleep(50);
            // Runs what the load threads posted, since the shadow main looper runs posted work
            // only when idled.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return context;
    }

    @Test
    public void firstOpenFillsEveryTableFromTheShippedData() throws Exception {
        Context context = openDatabase();
        IconColorManager colors = new IconColorManager(context);
        ReferenceIconManager references = new ReferenceIconManager(context);
        // Compares stored rows with a count taken from the asset, so adding colours to the shipped
        // data needs no change here.
        assertEquals(colors.countIconColorsInAsset(), colors.getIconColors().size());
        assertEquals(references.countReferenceIcons(), references.getReferenceIcons().size());
        assertNotNull(references.findReferenceIcon("none"));
        assertNotNull(new ActiveIconManager(context).findActiveIconById(-2));
        assertNotNull(new IconManager(context).findIcon("none"));
        assertTrue(new IconManager(context).getIcons().size() > 1);
        assertNotNull(new CopySourceManager(context).findCopySource("facebook"));
    }

    @Test
    public void savedMemoIsFoundBySearch() throws Exception {
        Context context = openDatabase();
        MemoManager manager = new MemoManager(context);
        MemoData memo = new MemoData();
        memo.setText("buy fresh tomatoes\n");
        // The JSON wraps a single text item built by the manager, matching the plain text set
        // above.
        memo.setJsonText("{\"memo\":[" + manager.buildTextItem("buy fresh tomatoes\n") + "]}");
        memo.setCreated(System.currentTimeMillis());
        memo.setUpdated(System.currentTimeMillis());
        memo.setActiveIconData(new ActiveIconManager(context).findActiveIconById(-2));
        // The id compared below is read from this same object after the save.
        assertTrue(manager.saveMemo(memo));

        List<MemoData> found = manager.searchMemos("tomatoes", 0, 20);
        assertEquals(1, found.size());
        assertEquals(memo.getId(), found.get(0).getId());
        // A word found in no memo must give an empty list.
        assertEquals(0, manager.searchMemos("cucumber", 0, 20).size());
    }
}
