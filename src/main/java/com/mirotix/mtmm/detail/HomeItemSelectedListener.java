package com.mirotix.mtmm.detail;

import android.view.View;
import android.widget.AdapterView;

/**
 * Positions here include the header row, so adapter indices are offset by getHeaderViewsCount.
 */
class HomeItemSelectedListener
	implements android.widget.AdapterView.OnItemSelectedListener
{

	final HomeFragment fragment;

	@Override
	public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l)
	{
		int j = i - fragment.listView.getHeaderViewsCount();
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterview)
	{
	}

	HomeItemSelectedListener(HomeFragment homefragment)
	{
		fragment = homefragment;
	}
}
