package com.mirotix.mtmm.view;

import com.mirotix.mtmm.adapter.ReferenceIconClickListener;

class DialogIconSelectListener implements ReferenceIconClickListener {
	final IconEditDialog dialog;

	DialogIconSelectListener(IconEditDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * 画像選択時処理
	 *
	 * @param position アイコンリスト位置
	 */
	@Override
	public void onIconSelected(int position) {
		dialog.selectedIcon
				.setImageDrawable(dialog.context
						.getResources()
						.getDrawable(dialog.iconList.get(position).getResourceId(dialog.context)));
		// Reloading the current category refreshes the adapter after the pick is stored.
		dialog.pickedIcon = dialog.iconList.get(position);
		dialog.selectCategory(dialog.category);

	}
}
