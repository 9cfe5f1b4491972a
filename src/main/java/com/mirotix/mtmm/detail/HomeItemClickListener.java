/*
 * Handles taps on home list rows. In check modes (types 4 and 5) it toggles a row between checked
 * and unchecked by switching the checkBoxOn and checkBoxOff images, the row background, the
 * checked_memo tag and the row's entry in checkedPositions. In every other type it opens the
 * tapped memo in DetailMemoActivity.
 */
package com.mirotix.mtmm.detail;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.mirotix.mtmm.activity.DetailMemoActivity;
import com.mirotix.mtmm.libs.data.MemoData;

class HomeItemClickListener
	implements android.widget.AdapterView.OnItemClickListener
{

	final HomeFragment fragment;

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id)
	{
		// List positions include the header row, so e.g. position 3 with one header gives adapter
		// index 2.
		int adapterPosition = pos - fragment.listView.getHeaderViewsCount();
		// in list types 4 and 5 a tap toggles the check mark of the memo
		if(fragment.listType == 4 || fragment.listType == 5)
		{
			// Hands the adapter the current list, which refresh may have replaced.
			fragment.adapter.setCheckedPositions(fragment.checkedPositions);
			if(fragment.checkedPositions.contains(Integer.valueOf(adapterPosition)))
			{
				ImageView checkBoxOn = (ImageView)v.findViewById(com.mirotix.mtmm.R.id.checkBoxOn);
				// When unchecking, the background goes back to the unread or read style, depending
				// on the memo's isRead.
				if(!fragment.adapter.getItem(adapterPosition).getIsRead())
				{
					checkBoxOn.setVisibility(View.GONE);
					v.findViewById(com.mirotix.mtmm.R.id.checkBoxOff).setVisibility(View.VISIBLE);
					v.setBackgroundResource(com.mirotix.mtmm.R.drawable.cell_drop_shadow_unread);
					fragment.checkedPositions.remove(Integer.valueOf(adapterPosition));
					v.setTag(com.mirotix.mtmm.R.string.checked_memo, null);
				} else
				{
					checkBoxOn.setVisibility(View.GONE);
					v.findViewById(com.mirotix.mtmm.R.id.checkBoxOff).setVisibility(View.VISIBLE);
					v.setBackgroundResource(com.mirotix.mtmm.R.drawable.cell_drop_shadow);
					fragment.checkedPositions.remove(Integer.valueOf(adapterPosition));
					v.setTag(com.mirotix.mtmm.R.string.checked_memo, null);
				}
			} else
			{
				ImageView checkBoxOn = (ImageView)v.findViewById(com.mirotix.mtmm.R.id.checkBoxOn);
				checkBoxOn.setVisibility(View.VISIBLE);
				v.findViewById(com.mirotix.mtmm.R.id.checkBoxOff).setVisibility(View.GONE);
				v.setBackgroundResource(com.mirotix.mtmm.R.drawable.cell_drop_shadow_checked);
				fragment.checkedPositions.add(Integer.valueOf(adapterPosition));
				// The tag is how deleteSelected and moveSelected find the checked rows that are
				// visible.
				v.setTag(com.mirotix.mtmm.R.string.checked_memo, "checked");
			}
		} else
		{
			MemoData memoData = fragment.adapter.getItem(adapterPosition);
			DetailMemoActivity.start(fragment.appContext, memoData.getId());
		}
	}

	HomeItemClickListener(HomeFragment homeFragment)
	{
		fragment = homeFragment;
	}
}
