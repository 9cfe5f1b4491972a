/*
 * Reads icons from the icon DAO, tags each with a size group from its memo count, and returns them
 * sorted by order. It also starts the background load of the bundled icon list. Grouping sorts the
 * list by memo count to find the minimum and maximum, buckets each icon, and then the same list is
 * re-sorted by order.
 */
package com.mirotix.mtmm.libs.icons;

import android.content.Context;

import com.mirotix.mtmm.libs.data.IconData;
import com.mirotix.mtmm.libs.database.IconDao;

import java.util.Collections;
import java.util.List;

public class IconManager {


    //
    // Fields
    //

    // Dao
    IconDao iconDb;

    // Context
    Context context;


    //
    // Constructors
    //

    public IconManager(Context context){
        this.context = context.getApplicationContext();
        this.iconDb = new IconDao(this.context);
    }


    //
    // Methods
    //

    // Find icon.
    public IconData findIcon(String iconName){
        return iconDb.getByName(iconName);
    }

    // Get icons.
    public List<IconData> getIcons(){
        // Uses five groups: 1 for the fewest memos, 5 for the most, and 2 to 4 in between.
        return getSortedIcons(5);
    }

    // Get sorted icons.
    public List<IconData> getSortedIcons(int groupCount){
        List<IconData> icons = iconDb.getAll();

        // An empty list is returned as is, without grouping or sorting.
        if(icons.size() != 0) {
            assignIconSizeGroups(icons, groupCount);
            // Re-sorting drops the memo-count order but keeps the size group already set on each
            // object.
            Collections.sort(icons, new IconOrderComparator(this)); // Ascending order
        }
        return icons;
    }

    // Assign size groups to memo icons.
    private List<IconData> assignIconSizeGroups(List<IconData> icons, int groupCount){
        // A single icon is left ungrouped, so its size group keeps whatever value it already had.
        if(icons.size() != 0 && icons.size() != 1) {

            Collections.sort(icons, new IconMemoCountComparator(this)); // Ascending order by memoCount

            // After the ascending sort, the last icon holds the largest count and the first the
            // smallest.
            long maxMemoCount = icons.get(icons.size() - 1).getMemoCount(this.context);
            long minMemoCount = icons.get(0).getMemoCount(this.context);

            // groupCount must be above 2, or this divides by zero. With 5 groups the step is
            // max/3, so a max of 30 gives a step of 10.
            long step = maxMemoCount / (groupCount - 2);

            for(int i=0; i<icons.size(); i++) {

                // The minimum is tested first, so when all counts are equal, every icon gets group
                // 1 even though each also equals the maximum.
                if(icons.get(i).getMemoCount(this.context) == minMemoCount){
                    icons.get(i).setSizeGroup(1);
                } else if(icons.get(i).getMemoCount(this.context) == maxMemoCount ) {
                    icons.get(i).setSizeGroup(groupCount);
                } else {
                    for(int j = 1; j < (groupCount - 2) + 1; j++){
                        // Takes group j+1 for the first j with count below step*j, and the last j
                        // catches the rest. Counts 0, 5, 15, 25 and 30 with step 10 give groups 1,
                        // 2, 3, 4 and 5.
                        if (icons.get(i).getMemoCount(this.context) < (step * j) || j == groupCount - 2){
                            icons.get(i).setSizeGroup(j + 1);
                            break;
                        }
                    }
                }
            }
        }
        return icons;
    }

    // Load icon list from json file to database.
    public void loadIconsFromJson(){
        // Returns at once. getIcons may still read the old table until the thread finishes.
        IconLoadTask task = new IconLoadTask(this);
        task.start();
    }
}
