package com.mirotix.mtmm.libs.icons;

import android.content.Context;

import com.mirotix.mtmm.libs.data.ActiveIconData;
import com.mirotix.mtmm.libs.data.IconColorData;
import com.mirotix.mtmm.libs.database.ActiveIconDao;
import com.mirotix.mtmm.libs.helpers.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//
// Manages sorted icons.
//

public class ActiveIconManager {


    //
    // Fields
    //

    // DAO
    private ActiveIconDao activeIconDb;

    // Context
    Context context;


    //
    // Constructors
    //

    public ActiveIconManager(Context context) {
        this.context = context.getApplicationContext();
        this.activeIconDb = new ActiveIconDao(this.context);
    }


    //
    // Methods
    //

    // Save activeIcons.
    public boolean saveActiveIcons(List<ActiveIconData> activeIcons) {
        return activeIconDb.saveAll(activeIcons);
    }

    // Save activeIcon.
    public boolean saveActiveIcon(ActiveIconData activeIcon) {
        return activeIconDb.save(activeIcon);
    }

    // Find activeIcon.
    public ActiveIconData findActiveIconById(int id) {
        return activeIconDb.getById(id);
    }

    // Find activeIcon from reference by referenceIconName.
    public ActiveIconData findActiveIconByName(String name) {
        return activeIconDb.getByReferenceIconName(name);
    }

    // Get sorted activeIcons with 5 size groups.
    public List<ActiveIconData> getTopActiveIcons() {
        return getSortedActiveIcons(5);
    }

    // Get sorted activeIcons.
    public List<ActiveIconData> getSortedActiveIcons(int groupCount) {
        List<ActiveIconData> icons = activeIconDb.getAll();

        // An empty list is returned as is, with no size groups set.
        if (icons.size() != 0) {
            assignSizeGroups(icons, groupCount);
            // Sorts after grouping, because grouping reorders the list by memo count.
            Collections.sort(icons, new ActiveIconOrderComparator(this)); // Ascending order by color order
        }
        return icons;
    }

    // Get activeIcons with colors.
    public List<ActiveIconData> getActiveIconsWithColors(){
        List<ActiveIconData> activeIcons = getSortedActiveIcons(5);
        List<IconColorData> colors = new IconColorManager(this.context).getIconColors();
        List<ActiveIconData> newActiveIcons = new ArrayList<>();

        // With no icons or no colors, the sorted list is returned unfilled.
        if(activeIcons.size() == 0 || colors.size() == 0){
            return activeIcons;
        } else {
            // Drop the last icon and the last color
            activeIcons.remove(activeIcons.size() - 1);
            colors.remove(colors.size() -1);

            // Builds one entry per remaining color, in color list order: the active icon with that
            // color, or a placeholder with id -1. Example: colors A, B, C, D with icons for B and
            // D give [placeholder A, B's icon, placeholder C].
            for(IconColorData color : colors){
                ActiveIconData addedIcon = new ActiveIconData();

                addedIcon.setId(-1);
                addedIcon.setIconColorData(color);
                for(ActiveIconData activeIcon : activeIcons){
                    // The first icon with a matching color wins. Every active icon must have color
                    // data, or this throws.
                    if(activeIcon.getIconColorData(this.context).getId() == color.getId()){
                        addedIcon = activeIcon;
                        break;
                    }
                }
                newActiveIcons.add(addedIcon);
            }
            return newActiveIcons;
        }
    }

    // Delete activeIcon.
    public boolean deleteActiveIcon(ActiveIconData activeIcon) {
        boolean isSuccess = true;
        // Any exception from the DAO is logged and returned as false.
        try {
            activeIconDb.delete(activeIcon);
        } catch (Exception e) {
            isSuccess = false;
            Logger.logException(e);
        }
        return isSuccess;
    }

    // Delete all activeIcons.
    public boolean deleteAllActiveIcons() {
        return activeIconDb.deleteAll();
    }

    // Assign each activeIcon's size group to memo icons.
    private List<ActiveIconData> assignSizeGroups(List<ActiveIconData> icons, int groupCount) {
        // Lists of 0 or 1 icon keep whatever size group they already had.
        if (icons.size() != 0 && icons.size() != 1) {
            Collections.sort(icons, new ActiveIconMemoCountComparator(this)); // Ascending order by memoCount

            long maxMemoCount = icons.get(icons.size() - 1).getMemoCount(this.context);
            long minMemoCount = icons.get(0).getMemoCount(this.context);

            // groupCount must be above 2. At 2 this divides by zero. Example: groupCount 5 and max
            // 30 give step 10.
            long step = maxMemoCount / (groupCount - 2);

            for (int i = 0; i < icons.size(); i++) {

                // When all counts are equal, every icon gets group 1. Other counts take group j+1
                // for the first j with count < step*j. Example with max 30 and step 10: 5 gives 2,
                // 15 gives 3, 25 gives 4, 30 gives 5. A count at or above step*(groupCount-2) but
                // below max takes group groupCount-1.
                if (icons.get(i).getMemoCount(this.context) == minMemoCount) {
                    icons.get(i).setSizeGroup(1);
                } else if (icons.get(i).getMemoCount(this.context) == maxMemoCount) {
                    icons.get(i).setSizeGroup(groupCount);
                } else {
                    for (int j = 1; j < (groupCount - 2) + 1; j++) {
                        if (icons.get(i).getMemoCount(this.context) < (step * j) || j == groupCount - 2) {
                            icons.get(i).setSizeGroup(j + 1);
                            break;
                        }
                    }
                }
            }
        }
        return icons;
    }
}
