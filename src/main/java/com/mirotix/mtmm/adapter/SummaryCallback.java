package com.mirotix.mtmm.adapter;

import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.data.SummaryData;
import com.mirotix.mtmm.libs.helpers.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles one summary fetch for one row: it caches by position, persists by memo id, then rebinds.
 */
class SummaryCallback implements Callback<List<SummaryData>>
{
    final MemoListAdapter owner;

    private final int position;
    private final MemoData memo;
    private final ViewHolder holder;
    private final String url;

    SummaryCallback(MemoListAdapter adapter, int i, MemoData memodata, ViewHolder viewholder, String s)
    {
        owner = adapter;
        position = i;
        memo = memodata;
        holder = viewholder;
        url = s;
    }

    public void onError(int i)
    {
        // Only error -9 is recorded: a status-400 placeholder is cached and stored, so later binds
        // take the stored path instead of fetching. Other errors store nothing, so the next bind
        // fetches again.
        if (i == -9)
        {
            SummaryData summarydata = new SummaryData();
            summarydata.setStatus(400);
            summarydata.setCreated(System.currentTimeMillis());
            summarydata.setUpdated(System.currentTimeMillis());
            Map<String, SummaryData> hashmap = new HashMap<String, SummaryData>();
            hashmap.put(url, summarydata);
            owner.summaryCache.put(position, summarydata);
            owner.summaryLoader.applySummaries(memo.getId(), hashmap);
        }
    }

    public void onResult(List<SummaryData> list)
    {
        // Only the first summary is used; an empty list changes nothing.
        if (list.size() != 0)
        {
            SummaryData summarydata = (SummaryData)list.get(0);
            Map<String, SummaryData> hashmap = new HashMap<String, SummaryData>();
            hashmap.put(summarydata.getUrl(), summarydata);
            owner.summaryCache.put(position, summarydata);
            owner.summaryLoader.applySummaries(memo.getId(), hashmap);
            owner.bindSummary(holder, summarydata, memo.getId(), position);
        }
    }
}
