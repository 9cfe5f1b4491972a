/*
 * Receives selection events from the home list and converts each list position to an adapter index
 * by subtracting the header rows.
 */
package com.mirotix.mtmm.detail;

import android.view.View;
import android.widget.AdapterView;

class HomeItemSelectedListener
	implements android.widget.AdapterView.OnItemSelectedListener
{

	final HomeFragment fragment;

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		int adapterPosition = position - fragment.listView.getHeaderViewsCount();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}

	HomeItemSelectedListener(HomeFragment homeFragment)
	{
		fragment = homeFragment;
	}
}
