/*
 * Loads the bundled icon JSON on a new thread, parses it into IconData and saves every entry
 * through the IconManager's DAO. Nothing is reported back to the caller.
 */
package com.mirotix.mtmm.libs.icons;

import com.mirotix.mtmm.libs.data.IconData;
import com.mirotix.mtmm.libs.helpers.Logger;
import com.mirotix.mtmm.libs.helpers.ResourceReader;
import com.mirotix.mtmm.libs.json.IconJsonParser;
import com.mirotix.mtmm.libs.json.JsonParseException;

import java.util.List;

class IconLoadTask implements Runnable {

    //
    // Fields
    //

    final IconManager manager;


    //
    // Constructors
    //

    IconLoadTask(IconManager manager) {
        this.manager = manager;
    }


    //
    // Methods
    //

    @Override
    public void run() {
        // Load json resource
        String iconJson = ResourceReader.readResourceAsString("data/json/icon/icon.json");
        // With no resource, the thread ends without writing to the database.
        if(iconJson != null) {
            // Save entries into database.
            try {
                List<IconData> icons = IconJsonParser.parseIconsFromString(iconJson);
                manager.iconDb.saveAll(icons);

            } catch (JsonParseException e) {
                // A parse failure is logged, and no icon is saved.
                Logger.logException(e);
            }
        }
    }

    /**
     * Returns at once. The save completes later on the new thread.
     */
    public void start() {
        new Thread(this).start();
    }
}
