/*
 * Routes the icon dialog's button clicks by their numeric tag: 1 to 3 switch the shown icon
 * category, 4 confirms the pick and 5 closes through the callback. Each action that is carried out
 * then passes a message code to MessageHelper.
 */
package com.mirotix.mtmm.view;

import android.view.View;

import com.mirotix.mtmm.libs.icons.MessageHelper;

class IconEditClickListener implements View.OnClickListener {
	final IconEditDialog dialog;

	IconEditClickListener(IconEditDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View btn) {
		// The tag is the Integer set in IconEditDialog.setupButtons; a null or non-numeric tag
		// throws here.
		switch (Integer.parseInt(btn.getTag().toString())) {
			case 1:
				// Tapping the category that is already active does nothing and shows no message.
				if (dialog.category != 1) {
					dialog.selectCategory(1);
					// 情報ログ記録
					MessageHelper.showMessage(dialog.context, "02018002");
				}
				break;

			case 2:
				if (dialog.category != 2) {
					dialog.selectCategory(2);
					// 情報ログ記録
					MessageHelper.showMessage(dialog.context, "02018003");
				}
				break;

			case 3:
				if (dialog.category != 3) {
					dialog.selectCategory(3);
					// 情報ログ記録
					MessageHelper.showMessage(dialog.context, "02018004");
				}
				break;

			case 4:
				dialog.confirmSelection();
				// 情報ログ記録
				MessageHelper.showMessage(dialog.context, "02018005");
				break;

			case 5:
				if (dialog.callback != null) {
					dialog.callback.onDone();
					// 情報ログ記録
					MessageHelper.showMessage(dialog.context, "02018001");
				}
				break;

			default:
				break;
		}
	}
}
