/*
 * Orders IconData by memo count, smallest first, using the IconManager's context for each count.
 * IconManager sorts with it so that the first and last icons bound the size groups.
 */
package com.mirotix.mtmm.libs.icons;

import com.mirotix.mtmm.libs.data.IconData;

import java.util.Comparator;

class IconMemoCountComparator implements Comparator<IconData> {

    //
    // Fields
    //

    final IconManager manager;


    //
    // Constructors
    //

    IconMemoCountComparator(IconManager manager) {
        this.manager = manager;
    }


    //
    // Methods
    //

    public int compareMemoCount(IconData lhs, IconData rhs) {
        // Returns 1, 0 or -1 instead of a difference, so long counts cannot overflow the int
        // result.
        return (lhs.getMemoCount(manager.context) > rhs.getMemoCount(manager.context)) ? 1 : (lhs.getMemoCount(manager.context) == rhs.getMemoCount(manager.context)) ? 0 : -1;
    }

    @Override
    public int compare(IconData lhs, IconData rhs) {
        return compareMemoCount(lhs, rhs);
    }

}
