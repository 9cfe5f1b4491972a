/*
 * Routes clicks from the edit screen's five buttons to EditMemoFragment by their integer view
 * tags. It reports a message code first for every action except cancel.
 */
package com.mirotix.mtmm.detail;

import android.view.View;

import com.mirotix.mtmm.libs.icons.MessageHelper;

class EditMemoClickListener implements View.OnClickListener {
	final EditMemoFragment editFragment;

	EditMemoClickListener(EditMemoFragment owner) {
		super();
		this.editFragment = owner;
	}

	@Override
	public void onClick(View v) {
		// The tag is parsed from its string form, so every attached view needs an integer tag, as
		// set in setupButtons. A missing tag throws, and numbers outside 1 to 5 are ignored.
		switch (Integer.parseInt(v.getTag().toString())) {
		case 1: // 保存
			MessageHelper.showMessage(this.editFragment.context, "02008006");
			this.editFragment.saveMemo();
			break;
		case 2: // 中止
			this.editFragment.requestClose();
			break;
		case 3: // 画像ギャラリー
			MessageHelper.showMessage(this.editFragment.context, "02008003");
			this.editFragment.pickImageFromGallery();
			break;
		case 4: // カメラ
			MessageHelper.showMessage(this.editFragment.context, "02008004");
			this.editFragment.captureImage();
			break;
		case 5: // アイコン選択
			MessageHelper.showMessage(this.editFragment.context, "02008005");
			this.editFragment.pickIcon();
			break;
		default:
			break;
		}
	}
}
