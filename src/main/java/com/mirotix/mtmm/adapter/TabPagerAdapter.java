/*
 * Serves a two-tab pager that reuses one HomeFragment and one IconTagFragment, created on first
 * use by getItem or by the getters. Because the getters and getItem fill the same fields, a caller
 * reaching a tab early gets the same instance the pager later shows. The page count comes only
 * from setCount, starting at zero.
 */
package com.mirotix.mtmm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mirotix.mtmm.detail.HomeFragment;
import com.mirotix.mtmm.detail.IconTagFragment;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private int count = 0;
    private Fragment current = null;


    private HomeFragment firstTab = null;
    private IconTagFragment secondTab = null;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 change nothing and return whatever fragment was returned
        // last, or null on the first call.
        switch (position) {
            case 0:
                if (this.firstTab == null) {
                    this.firstTab = HomeFragment.newInstance();
                }
                this.current = this.firstTab;
                break;
            case 1:

                if (this.secondTab == null) {
                    this.secondTab = IconTagFragment.newInstance();
                }
                this.current = this.secondTab;
                break;
        }

        return this.current;
    }


    @Override
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Creates the home tab on demand, so calling this before paging and then paging yields one
     * shared instance.
     */
    public HomeFragment getFirstTab() {
        if (this.firstTab == null) {
            this.firstTab = HomeFragment.newInstance();
        }
        return this.firstTab;
    }

    public IconTagFragment getSecondTab() {
        if (this.secondTab == null) {
            this.secondTab = IconTagFragment.newInstance();
        }
        return this.secondTab;
    }
}
