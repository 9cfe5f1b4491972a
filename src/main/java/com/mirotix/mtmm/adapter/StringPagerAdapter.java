/*
 * Pages zoomable image fragments built from a list of strings, and keeps a small
 * position-to-fragment map so callers can reach a page's fragment. setPages and setCount must both
 * be called before paging, since getItem indexes pages by position.
 */
package com.mirotix.mtmm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.mirotix.mtmm.detail.ZoomableImageFragment;

import java.util.List;

public class StringPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> pages;
    private int count = 0;
    private SparseArray<ZoomableImageFragment> fragments = null;

    public StringPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new SparseArray<>();
    }

    @Override
    public Fragment getItem(int position) {
        ZoomableImageFragment f =ZoomableImageFragment.newInstance(pages.get(position));

        // Each new fragment replaces any earlier entry for its position.
        fragments.put(position, f);
        // Only positions below the current one are checked, and those more than two below are
        // dropped; for position 5, entries 0, 1 and 2 are removed and 3, 4 and 5 stay, while
        // entries above 5 are left alone.
        for (int i = 0; i < position; i++) {
            if (i < position - 2 || i > position) {
                if (fragments.get(i) != null) {
                    fragments.remove(i);
                }
            }
        }

        return f;
    }


    @Override
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPages(List<String> pages) {
        this.pages = pages;
    }

    /**
     * Returns null for a position with no stored fragment, including any removed by the loop in
     * getItem.
     */
    public ZoomableImageFragment getFragment(int position) {
        return fragments.get(position);
    }

}
