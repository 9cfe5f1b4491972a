/*
 * Handles a tap on a memo cell's icon area. It records the cell's position, which
 * MemoListAdapter.getView stores as the view id, both in the adapter and in preferences. It then
 * shows a message and opens the icon selection screen with argument 2.
 */
package com.mirotix.mtmm.adapter;

import android.view.View;
import android.widget.ImageView;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.activity.IconSelectionActivity;
import com.mirotix.mtmm.libs.icons.MessageHelper;

class IconClickListener implements View.OnClickListener {
	final MemoListAdapter owner;

	IconClickListener(MemoListAdapter adapter) {
		owner = adapter;
	}

	public void onClick(View view) {
		owner.selectedPosition = view.getId();
		owner.lastIconView = (ImageView) (view.findViewById(R.id.icon));

		// Persisting the position lets getIconPosition recover it when an adapter instance still
		// has selectedPosition at -1.
		owner.preferences.putInt("icon_position", owner.selectedPosition);
		MessageHelper.showMessage(owner.context, "02003032");
		IconSelectionActivity.start(owner.context, 2);
	}
}
