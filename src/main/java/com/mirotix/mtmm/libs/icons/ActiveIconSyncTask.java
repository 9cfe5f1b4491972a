/*
 * Rebuilds the active-icon table from the existing icon table on a background thread, then points
 * every memo at the new active icons. It imports icon colors, saves the reference icons parsed
 * from the bundled JSON, builds one active icon per icon that has memos, saves them, and then
 * updates and saves all memos. Each step runs only when the step before it succeeded. The result
 * goes back as a runnable posted through the manager's handler: status 1 for a missing resource,
 * status 3 for a failed reference or memo save, status 4 for an exception, and onComplete for
 * success.
 */
package com.mirotix.mtmm.libs.icons;

import com.mirotix.mtmm.libs.data.ActiveIconData;
import com.mirotix.mtmm.libs.data.IconData;
import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.data.ReferenceIconData;
import com.mirotix.mtmm.libs.helpers.Logger;
import com.mirotix.mtmm.libs.helpers.ResourceReader;
import com.mirotix.mtmm.libs.json.ReferenceIconJsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The manager's callback and handler must be set before start().
 * ReferenceIconManager.reloadReferenceIcons sets both.
 */
class ActiveIconSyncTask implements Runnable {

    //
    // Fields
    //

    final ReferenceIconManager manager;


    //
    // Constructors
    //

    ActiveIconSyncTask(ReferenceIconManager manager) {
        this.manager = manager;
    }


    //
    // Methods
    //

    @Override
    public void run() {
        try {
            IconColorManager colorMgr = new IconColorManager(manager.context);
            // Colors come first because each active icon built below looks up its color by order.
            if (!colorMgr.importIconColors()) {
                manager.handler.post(new SyncColorImportFailedTask(this));
            } else {
                String iconJson = ResourceReader.readResourceAsString("data/json/icon/reference_icon.json");
                if (iconJson == null) {
                    manager.handler.post(new SyncNoDataTask(this)); // No data
                } else {
                    IconManager iconMgr = new IconManager(manager.context);
                    ActiveIconManager activeMgr = new ActiveIconManager(manager.context);
                    List<ReferenceIconData> referenceIcons = ReferenceIconJsonParser.parseReferenceIconsFromString(iconJson);

                    // When this save fails, the sync stops before any active icon or memo is
                    // written.
                    boolean isSuccess = manager.referenceIconDb.saveAll(referenceIcons);
                    if (!isSuccess) {
                        manager.handler.post(new SyncReferenceMismatchTask(this));  // Reference icon save failed
                    } else {
                        List<IconData> icons = iconMgr.getIcons();
                        List<ActiveIconData> activeIcons = new ArrayList<>();
                        ReferenceIconManager refMgr = new ReferenceIconManager(manager.context);
                        ActiveIconData activeIcon;

                        // getIcons returns the icons already grouped and sorted by order, so
                        // active icons are built in icon order.
                        for (IconData icon : icons) {
                            activeIcon = new ActiveIconData();

                            // The icon named none gets id -2, the id later used to find the active
                            // icon for memos that have no icon. Other icons leave the id unset
                            // here.
                            if ("none".equals(icon.getName())) {
                                activeIcon.setId(-2);
                            }
                            // Icons with zero memos are skipped. This includes a none icon with no
                            // memos, which then gets no active icon with id -2.
                            if (icon.getMemoCount(manager.context) != 0l) {
                                activeIcon.setReferenceIconData(refMgr.findReferenceIcon(icon.getName()));
                                // The old icon's order picks the colour of the same order.
                                activeIcon.setIconColorData(colorMgr.getIconColorByOrder(icon.getOrder()));
                                activeIcons.add(activeIcon);
                            }
                        }

                        // Save activeIcons to database
                        boolean activeIsSuccess = activeMgr.saveActiveIcons(activeIcons);
                        if (!activeIsSuccess) {
                            manager.handler.post(new SyncActiveIconFailedTask(this));  // Active icon save failed
                        } else {
                            // Updating memoData's activeIconData
                            MemoManager memoMgr = new MemoManager(manager.context);
                            List<MemoData> memos = memoMgr.getAllMemos();
                            int memoIndex = 0;
                            IconData iconData;
                            for (MemoData memo : memos) {
                                iconData = memo.getIconData(manager.context);
                                // A memo with an icon is matched by that icon's name to an active
                                // icon's reference name. A memo without one gets the active icon
                                // with id -2.
                                if (iconData != null) {
                                    memo.setActiveIconData(activeMgr.findActiveIconByName(iconData.getName()));
                                } else {
                                    memo.setActiveIconData(activeMgr.findActiveIconById(-2));
                                }
                                // Writes the same memo object back at its own index. memoIndex
                                // follows the for-each position.
                                memos.set(memoIndex, memo);
                                memoIndex++;
                            }

                            // Save updated memoData
                            boolean memoIsSuccess = memoMgr.saveMemos(memos);
                            if (!memoIsSuccess) {
                                manager.handler.post(new SyncMemoFailedTask(this));  // Updating/Saving memoData failed
                            } else {
                                manager.handler.post(new SyncCompleteTask(this)); // Complete
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the steps above ends the run here. Results already posted are not
            // withdrawn.
            manager.handler.post(new SyncExceptionTask(this)); // Exception
            Logger.logException(e);
        }
    }

    /**
     * Returns at once. The outcome reaches the callback later, only through the handler.
     */
    public void start() {
        new Thread(this).start();
    }

}
