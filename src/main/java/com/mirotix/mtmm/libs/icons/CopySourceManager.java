/*
 * Wraps the copy-source app DAO. Lookups by package name go straight to it, and loadCopySources
 * fills it from the bundled JSON on a background thread.
 */
package com.mirotix.mtmm.libs.icons;

import android.content.Context;

import com.mirotix.mtmm.libs.data.CopySourceAppData;
import com.mirotix.mtmm.libs.database.CopySourceAppDao;

public class CopySourceManager {

    private Context context;
    /**
     * Package-private so that CopySourceLoadTask can save entries into it.
     */
    CopySourceAppDao copySourceDb;


    //
    // Constructors
    //

    public CopySourceManager(Context context){
        this.context = context.getApplicationContext();
        this.copySourceDb = new CopySourceAppDao(this.context);
    }


    //
    // Methods
    //

    // Find copySource.
    public CopySourceAppData findCopySource(String packageName) { return copySourceDb.getByName(packageName);    }

    // Load copy source app list from json file to database.
    public void loadCopySources(){
        // Returns before loading finishes, so findCopySource may not yet see the new entries.
        CopySourceLoadTask task = new CopySourceLoadTask(this);
        task.start();
    }
}
