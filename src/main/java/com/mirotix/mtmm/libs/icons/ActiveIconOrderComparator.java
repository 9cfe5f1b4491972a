/*
 * Orders ActiveIconData by the order value of each icon's color, smallest first, looking up colors
 * through the owning ActiveIconManager's context. ActiveIconManager applies it after size groups
 * are set.
 */
package com.mirotix.mtmm.libs.icons;

import com.mirotix.mtmm.libs.data.ActiveIconData;

import java.util.Comparator;

class ActiveIconOrderComparator implements Comparator<ActiveIconData> {

    //
    // Fields
    //

    final ActiveIconManager manager;


    //
    // Constructors
    //

    ActiveIconOrderComparator(ActiveIconManager manager) {
        this.manager = manager;
    }


    //
    // Methods
    //

    public int compareColorOrder(ActiveIconData lhs, ActiveIconData rhs) {
        // Equal color orders return 0, so the stable Collections.sort keeps the earlier memo-count
        // order among icons whose colors share an order.
        return (lhs.getIconColorData(manager.context).getOrder() > rhs.getIconColorData(manager.context).getOrder()) ? 1 : (lhs.getIconColorData(manager.context).getOrder() == rhs.getIconColorData(manager.context).getOrder()) ? 0 : -1;
    }

    @Override
    public int compare(ActiveIconData lhs, ActiveIconData rhs) {
        return compareColorOrder(lhs, rhs);
    }

}
