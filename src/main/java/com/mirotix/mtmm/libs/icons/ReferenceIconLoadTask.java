/*
 * Seeds the database on a background thread. It imports icon colors, saves the reference icons
 * parsed from the bundled JSON, and then builds and saves an active icon for each reference icon
 * that names an initial color. Each step runs only if the one before it succeeded. One result
 * runnable is posted through the manager's handler: status 3 for a failed reference or active-icon
 * save, status 4 for an exception, and onComplete for success. The manager's callback and handler
 * must be set before start, which loadReferenceIcons and loadReferenceIconsWithHandler both do.
 */
package com.mirotix.mtmm.libs.icons;

import com.mirotix.mtmm.libs.data.ActiveIconData;
import com.mirotix.mtmm.libs.data.ReferenceIconData;
import com.mirotix.mtmm.libs.helpers.Logger;
import com.mirotix.mtmm.libs.helpers.ResourceReader;
import com.mirotix.mtmm.libs.json.ReferenceIconJsonParser;

import java.util.ArrayList;
import java.util.List;

class ReferenceIconLoadTask implements Runnable {

    //
    // Fields
    //

    final ReferenceIconManager manager;


    //
    // Constructors
    //

    ReferenceIconLoadTask(ReferenceIconManager manager) {
        this.manager = manager;
    }


    //
    // Methods
    //

    @Override
    public void run() {
        try {
            IconColorManager colorMgr = new IconColorManager(manager.context);
            // Colors come first because each active icon below looks up its color by id.
            if (!colorMgr.importIconColors()) {
                manager.handler.post(new LoadColorImportFailedTask(this));
            } else {
                String iconJson = ResourceReader.readResourceAsString("data/json/icon/reference_icon.json");
                if (iconJson == null) {
                    manager.handler.post(new LoadNoDataTask(this)); // No data
                } else {
                    List<ReferenceIconData> referenceIcons = ReferenceIconJsonParser.parseReferenceIconsFromString(iconJson);

                    boolean isSuccess = manager.referenceIconDb.saveAll(referenceIcons);
                    // When this save fails, no active icon is written.
                    if (!isSuccess) {
                        manager.handler.post(new ReferenceMismatchTask(this));  // Reference icon save failed
                    } else {
                        ActiveIconManager activeMgr = new ActiveIconManager(manager.context);
                        ReferenceIconManager refMgr = new ReferenceIconManager(manager.context);
                        List<ActiveIconData> activeIcons = new ArrayList<>();
                        ActiveIconData activeIcon;
                        for (ReferenceIconData reference : referenceIcons) {
                            // Reference icons whose initial color id is -1 get no active icon.
                            if (reference.getInitIconColorId() != -1) {
                                activeIcon = new ActiveIconData();

                                // The none reference gets id -2, which ActiveIconSyncTask later
                                // uses to find the active icon for memos that have no icon.
                                if ("none".equals(reference.getName())) {
                                    activeIcon.setId(-2);
                                }
                                // Looks the reference up by name through the DAO just written,
                                // instead of using the parsed object.
                                activeIcon.setReferenceIconData(refMgr.findReferenceIcon(reference.getName()));
                                activeIcon.setIconColorData(colorMgr.findIconColor(reference.getInitIconColorId()));
                                activeIcons.add(activeIcon);
                            }
                        }

                        // Save activeIcons to database
                        boolean activeIsSuccess = activeMgr.saveActiveIcons(activeIcons);
                        if (!activeIsSuccess) {
                            manager.handler.post(new ActiveIconSaveFailedTask(this));  // Active icon save failed
                        } else {
                            manager.handler.post(new LoadCompleteTask(this)); // Complete
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from importing colors, parsing or saving ends the run here, and the
            // error is logged after the status is posted.
            manager.handler.post(new LoadExceptionTask(this)); // Exception
            Logger.logException(e);
        }
    }

    /**
     * The calling thread returns immediately, and the handler delivers the result later.
     */
    public void start() {
        new Thread(this).start();
    }

}
