/*
 * A long press in list type 1 or 2 starts selection: it shows the host menu if there is a host,
 * vibrates, and marks the pressed row checked by background, tag and checkedPositions.
 */
package com.mirotix.mtmm.detail;

import android.view.View;
import android.widget.AdapterView;

class HomeItemLongClickListener
	implements android.widget.AdapterView.OnItemLongClickListener
{

	final HomeFragment fragment;

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id)
	{
		int adapterPosition = pos - fragment.listView.getHeaderViewsCount();
		if(fragment.listType == 1 || fragment.listType == 2)
		{
			if(fragment.host != null)
				fragment.host.showSelectionMenu();
			fragment.vibrate();
			view.setBackgroundResource(com.mirotix.mtmm.R.drawable.cell_drop_shadow_checked);
			fragment.checkedPositions.add(Integer.valueOf(adapterPosition));
			view.setTag(com.mirotix.mtmm.R.string.checked_memo, "checked");
		}
		// Returns true in every type, which consumes the long press, so no item click follows it.
		return true;
	}

	HomeItemLongClickListener(HomeFragment homeFragment)
	{
		fragment = homeFragment;
	}
}
