/*
 * Receives SummaryFetcher results for one summary entry of one memo cell. A result caches the
 * first summary at the cell's position, writes it to MemoManager keyed by URL, and binds it into
 * the cell. Error code -9 instead records a placeholder summary with status 400. The cached
 * placeholder makes getView bind from the cache rather than fetch again at this position.
 */
package com.mirotix.mtmm.adapter;

import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.data.SummaryData;
import com.mirotix.mtmm.libs.helpers.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SummaryCallback implements Callback<List<SummaryData>>
{
    final MemoListAdapter owner;

    private final int position;
    private final MemoData memo;
    private final ViewHolder holder;
    private final String url;

    SummaryCallback(MemoListAdapter adapter, int position, MemoData memo, ViewHolder holder, String url)
    {
        owner = adapter;
        this.position = position;
        this.memo = memo;
        this.holder = holder;
        this.url = url;
    }

    public void onError(int errorCode)
    {
        // Other error codes cache nothing, so the next bind of this row fetches again.
        if (errorCode == -9)
        {
            SummaryData summary = new SummaryData();
            summary.setStatus(400);
            summary.setCreated(System.currentTimeMillis());
            summary.setUpdated(System.currentTimeMillis());
            Map<String, SummaryData> summaries = new HashMap<String, SummaryData>();
            summaries.put(url, summary);
            owner.summaryCache.put(position, summary);
            owner.summaryLoader.applySummaries(memo.getId(), summaries);
        }
    }

    public void onResult(List<SummaryData> list)
    {
        // An empty list changes nothing, and the cell keeps the URL and empty title left by the
        // reset.
        if (list.size() != 0)
        {
            SummaryData summary = list.get(0);
            Map<String, SummaryData> summaries = new HashMap<String, SummaryData>();
            // The map is keyed by the summary's own URL, not the requested url field. bindSummary
            // likewise compares the cell tag against summary.getUrl().
            summaries.put(summary.getUrl(), summary);
            owner.summaryCache.put(position, summary);
            owner.summaryLoader.applySummaries(memo.getId(), summaries);
            owner.bindSummary(holder, summary, memo.getId(), position);
        }
    }
}
