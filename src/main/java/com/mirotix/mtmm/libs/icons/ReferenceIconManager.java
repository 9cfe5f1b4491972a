/*
 * Gives read and delete access to the stored reference icons and starts the background jobs that
 * fill the tables: ReferenceIconLoadTask for a first load and ActiveIconSyncTask for rebuilding
 * active icons from existing icons. Each start method stores the callback and a Handler in fields
 * before starting its thread, because the task reads both from this manager to post its result. A
 * later start call on the same manager overwrites those fields.
 */
package com.mirotix.mtmm.libs.icons;

import android.content.Context;
import android.os.Handler;

import com.mirotix.mtmm.libs.data.ReferenceIconData;
import com.mirotix.mtmm.libs.database.ReferenceIconDao;
import com.mirotix.mtmm.libs.helpers.ResourceReader;
import com.mirotix.mtmm.libs.json.ReferenceIconJsonParser;

import java.util.List;

//
// Manages reference icons.
//

public class ReferenceIconManager {


    //
    // Fields
    //
    Context context = null;
    /**
     * Package-private so that the load and sync tasks can save through it.
     */
    ReferenceIconDao referenceIconDb = null;

    /**
     * Null until a load or reload method runs. The tasks' result runnables call it.
     */
    StatusCallback callback = null;
    Handler handler = null;


    //
    // Constructors
    //

    public ReferenceIconManager(Context context) {
        this.context = context.getApplicationContext();
        this.referenceIconDb = new ReferenceIconDao(this.context);
    }


    //
    // Methods
    //

    // Find reference icon.
    public ReferenceIconData findReferenceIcon(String iconName) {
        return referenceIconDb.getByName(iconName);
    }

    // Get reference icons.
    public List<ReferenceIconData> getReferenceIcons() {
        // Delegates to getByCategory with -1 as the category.
        return getReferenceIconsLimited(-1);
    }

    // Get limited reference icons by colors or any ids.
    public List<ReferenceIconData> getReferenceIconsLimited(int categoryId) {
        return referenceIconDb.getByCategory(categoryId);
    }

    // Delete all reference icons.
    public boolean deleteAllReferenceIcons() {
       return referenceIconDb.deleteAll();
    }

    // Load reference icon list from json file to database.
    public void loadReferenceIcons(StatusCallback callback) {
        this.callback = callback;
        // The no-argument Handler binds to the calling thread's Looper. This method must therefore
        // run on a thread that has one, and the callbacks run on that thread.
        this.handler = new Handler();

        ReferenceIconLoadTask task = new ReferenceIconLoadTask(this);
        task.start();
    }

    /**
     * Like loadReferenceIcons, but results are posted to the given handler, so the caller's thread
     * needs no Looper.
     */
    public void loadReferenceIconsWithHandler(StatusCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;

        ReferenceIconLoadTask task = new ReferenceIconLoadTask(this);
        task.start();
    }

    // Re-create activeIcon-table
    public void reloadReferenceIcons(StatusCallback callback){
        this.callback = callback;
        // Stores the callback and handler just as a load does, but starts the sync task, which
        // rebuilds active icons and memos.
        this.handler = new Handler();

        ActiveIconSyncTask task = new ActiveIconSyncTask(this);
        task.start();
    }

    // Count reference icons.
    public int countReferenceIcons() {
        // Counts by parsing the bundled JSON, not by querying the database.
        String iconJson = ResourceReader.readResourceAsString("data/json/icon/reference_icon.json");
        if (iconJson != null) {
            try {
                List<ReferenceIconData> referenceIcons = ReferenceIconJsonParser.parseReferenceIconsFromString(iconJson);
                // -1 means the resource is missing, parsing threw, or the parser returned null. 0
                // is a valid empty list.
                return referenceIcons != null ? referenceIcons.size() : -1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }
}
