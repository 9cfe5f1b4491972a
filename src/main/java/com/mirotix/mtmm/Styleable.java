package com.mirotix.mtmm;

/**
 * Each index constant is a position in the array named by its prefix, so reorder both together.
 */
public final class Styleable
{
    public static final int[] ButtonBarContainerTheme = {2130771974, 2130771975};
    public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
    public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
    public static final int[] SpreadMenu = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973};
    /**
     * For example, item_height is 5, the sixth entry of SpreadMenu.
     */
    public static final int SpreadMenu_item_height = 5;
    public static final int SpreadMenu_item_margin_bottom = 0;
    public static final int SpreadMenu_item_margin_left = 2;
    public static final int SpreadMenu_item_margin_right = 1;
    public static final int SpreadMenu_item_margin_top = 3;
    public static final int SpreadMenu_item_width = 4;
}
