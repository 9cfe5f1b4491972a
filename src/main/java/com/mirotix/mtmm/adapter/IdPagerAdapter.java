package com.mirotix.mtmm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.o;
import android.support.v4.app.w;

import com.mirotix.mtmm.detail.MangaTutorialFragment;

import java.util.List;

public class IdPagerAdapter extends w {

    private List<Integer> ids;
    private int count = 0;

    public IdPagerAdapter(o fm) {
        super(fm);
    }

    @Override
    public Fragment a(int position) {
        // ids must be set and have more than position entries. A null element fails on unboxing.
        return MangaTutorialFragment.newInstance(ids.get(position).intValue());
    }

    @Override
    public int b() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }
}
