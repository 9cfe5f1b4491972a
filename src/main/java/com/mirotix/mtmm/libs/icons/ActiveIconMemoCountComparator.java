/*
 * Orders ActiveIconData by memo count, smallest first, reading each count with the owning
 * ActiveIconManager's context. ActiveIconManager sorts with it before assigning size groups, so
 * that the first and last icons hold the minimum and maximum counts.
 */
package com.mirotix.mtmm.libs.icons;

import com.mirotix.mtmm.libs.data.ActiveIconData;

import java.util.Comparator;

class ActiveIconMemoCountComparator implements Comparator<ActiveIconData> {

    //
    // Fields
    //

    final ActiveIconManager manager;


    //
    // Constructors
    //

    ActiveIconMemoCountComparator(ActiveIconManager manager) {
        this.manager = manager;
    }


    //
    // Methods
    //

    public int compareMemoCount(ActiveIconData lhs, ActiveIconData rhs) {
        // Returns 1, 0 or -1 instead of subtracting, so long counts cannot overflow an int result.
        return (lhs.getMemoCount(manager.context) > rhs.getMemoCount(manager.context)) ? 1 : (lhs.getMemoCount(manager.context) == rhs.getMemoCount(manager.context)) ? 0 : -1;
    }

    @Override
    public int compare(ActiveIconData lhs, ActiveIconData rhs) {
        return compareMemoCount(lhs, rhs);
    }

}
