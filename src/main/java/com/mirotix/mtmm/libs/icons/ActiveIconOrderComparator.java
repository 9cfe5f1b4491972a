package com.mirotix.mtmm.libs.icons;

import com.mirotix.mtmm.libs.data.ActiveIconData;

import java.util.Comparator;

/**
 * Orders active icons by their color's order, ascending. An icon without color data makes the
 * comparison throw a NullPointerException.
 */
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

    public int compareColorOrder(ActiveIconData p1, ActiveIconData p2) {
        return (p1.getIconColorData(manager.context).getOrder() > p2.getIconColorData(manager.context).getOrder()) ? 1 : (p1.getIconColorData(manager.context).getOrder() == p2.getIconColorData(manager.context).getOrder()) ? 0 : -1;
    }

    @Override
    public int compare(ActiveIconData p1, ActiveIconData p2) {
        return compareColorOrder(p1, p2);
    }

}
