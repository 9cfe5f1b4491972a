/*
 * Groups attribute id arrays with index constants that give each attribute's position inside its
 * array, for reading styled attribute values.
 */
package com.mirotix.mtmm;

public final class Styleable
{
    /**
     * ButtonBarContainerTheme_buttonBarButtonStyle is 1 because R.attr.buttonBarButtonStyle is the
     * second entry here.
     */
    public static final int[] ButtonBarContainerTheme = {R.attr.buttonBarStyle, R.attr.buttonBarButtonStyle};
    public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
    public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
    /**
     * Indexes follow array order, not name order: item_margin_bottom is first at 0 and item_height
     * is last at 5.
     */
    public static final int[] SpreadMenu = {R.attr.item_margin_bottom, R.attr.item_margin_right, R.attr.item_margin_left, R.attr.item_margin_top, R.attr.item_width, R.attr.item_height};
    public static final int SpreadMenu_item_height = 5;
    public static final int SpreadMenu_item_margin_bottom = 0;
    public static final int SpreadMenu_item_margin_left = 2;
    public static final int SpreadMenu_item_margin_right = 1;
    public static final int SpreadMenu_item_margin_top = 3;
    public static final int SpreadMenu_item_width = 4;
}
