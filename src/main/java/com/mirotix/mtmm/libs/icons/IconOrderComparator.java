/*
 * Orders IconData by their order value, smallest first. IconManager applies it after size groups
 * are assigned.
 */
package com.mirotix.mtmm.libs.icons;

import com.mirotix.mtmm.libs.data.IconData;

import java.util.Comparator;

class IconOrderComparator implements Comparator<IconData> {

    //
    // Fields
    //

    final IconManager manager;


    //
    // Constructors
    //

    IconOrderComparator(IconManager manager) {
        this.manager = manager;
    }


    //
    // Methods
    //

    public int compareOrder(IconData lhs, IconData rhs) {
        // Equal orders return 0, so the stable sort keeps the memo-count order for tied icons.
        return (lhs.getOrder() > rhs.getOrder()) ? 1 : (lhs.getOrder() == rhs.getOrder()) ? 0 : -1;
    }

    @Override
    public int compare(IconData lhs, IconData rhs) {
        return compareOrder(lhs, rhs);
    }

}
