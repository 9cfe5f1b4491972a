/*
 * Pages tutorial fragments, one per id, with the page count set separately from the id list.
 */
package com.mirotix.mtmm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mirotix.mtmm.detail.MangaTutorialFragment;

import java.util.List;

public class IdPagerAdapter extends FragmentPagerAdapter {

    private List<Integer> ids;
    /**
     * Starts at zero, so no pages appear until setCount is called.
     */
    private int count = 0;

    public IdPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // ids must be set and hold at least count entries, since position indexes straight into
        // it.
        return MangaTutorialFragment.newInstance(ids.get(position).intValue());
    }

    @Override
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }
}
