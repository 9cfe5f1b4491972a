/*
 * Appends the next page of 20 memos as the user scrolls to the end of the home list. It queries
 * the same source as HomeFragment.loadMemos for the current list type, and the new page is then
 * marked read.
 */
package com.mirotix.mtmm.detail;

import android.text.TextUtils;
import android.widget.AbsListView;

import com.mirotix.mtmm.libs.data.ActiveIconData;
import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.icons.ActiveIconManager;

import java.util.ArrayList;
import java.util.List;

class HomeScrollListener
	implements android.widget.AbsListView.OnScrollListener
{

	final HomeFragment fragment;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// load the next page once the end of the list is visible
		if(fragment.loadOffset >= fragment.totalCount || firstVisibleItem + visibleItemCount < totalItemCount)
			return;
		// An unknown list type leaves this empty but still advances loadOffset.
		List<MemoData> list = new ArrayList<MemoData>();
		if(fragment.listType == 1 || fragment.listType == 4)
			list = fragment.memoStore.getMemos(fragment.loadOffset, 20);
		else
		if(fragment.listType == 3)
		{
			if(TextUtils.isEmpty(fragment.searchKeyword))
				fragment.searchKeyword = "";
			list = fragment.memoStore.searchMemos(fragment.searchKeyword, fragment.loadOffset, 20);
		} else
		if(fragment.listType == 2 || fragment.listType == 5)
			if(fragment.iconId != -1)
			{
				ActiveIconData activeIconData = (new ActiveIconManager(fragment.appContext)).findActiveIconById(fragment.iconId);
				list = fragment.memoStore.getMemosByIconPage(activeIconData, fragment.loadOffset, 20);
			} else
			{
				list = fragment.memoStore.getMemos(fragment.loadOffset, 20);
			}
		// Advances by 20 whatever the query returned. E.g. loadOffset 40 with totalCount 45
		// fetches rows 40 to 44 and sets loadOffset to 60, and the first test then stops further
		// loads.
		fragment.loadOffset = fragment.loadOffset + 20;
		fragment.adapter.addAll(list);
		fragment.adapter.notifyDataSetChanged();
		// Memos shown by scrolling are saved as read right away.
		fragment.markRead(list);
	}

	HomeScrollListener(HomeFragment homeFragment)
	{
		fragment = homeFragment;
	}
}
