/*
 * Loads the bundled copy-source app JSON on a thread of its own, parses it into CopySourceAppData
 * entries and saves them all through the CopySourceManager's DAO. No result or status is reported
 * back to the caller.
 */
package com.mirotix.mtmm.libs.icons;

import com.mirotix.mtmm.libs.data.CopySourceAppData;
import com.mirotix.mtmm.libs.helpers.Logger;
import com.mirotix.mtmm.libs.helpers.ResourceReader;
import com.mirotix.mtmm.libs.json.CopySourceJsonParser;
import com.mirotix.mtmm.libs.json.JsonParseException;

import java.util.List;

class CopySourceLoadTask implements Runnable {

    //
    // Fields
    //

    final CopySourceManager manager;

    //
    // Constructors
    //

    CopySourceLoadTask(CopySourceManager manager){
        this.manager = manager;
    }


    //
    // Methods
    //

    @Override
    public void run(){
        // Load json resource
        String json = ResourceReader.readResourceAsString("data/json/copy_source_app/copy_source_app.json");
        // A missing resource ends the thread without touching the database.
        if(json != null){
            // Parse entry from given JSON
            try {
                List<CopySourceAppData> entries = CopySourceJsonParser.parseEntriesFromString(json);
                manager.copySourceDb.saveAll(entries);

            } catch (JsonParseException e) {
                // A parse failure is only logged, and no entry is saved.
                Logger.logException(e);
            }
        }
    }

    public void start() {
        new Thread(this).start();
    }
}
