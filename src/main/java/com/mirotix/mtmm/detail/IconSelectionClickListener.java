package com.mirotix.mtmm.detail;

import android.view.View;

import com.mirotix.mtmm.libs.icons.MessageHelper;

/**
 * アイコンの選択画面でOKやキャンセルをタップした場合の処理
 */
class IconSelectionClickListener implements View.OnClickListener {
    final IconSelectionFragment f;

    IconSelectionClickListener(IconSelectionFragment fragment) {
        this.f = fragment;
    }

    /**
     * Tag 2 saves with the icon of id -2 for type 1, or stores that icon's id for types 2 and 3.
     * Tag 1 shows a type-specific message. Both close the screen, but tag 2 closes only for types
     * 1 to 3.
     */
    @Override
    public void onClick(View view) {
        // Every view using this listener needs a tag whose text is an integer, or this line
        // throws.
        int tag = Integer.parseInt(view.getTag().toString());

        switch (tag) {
            case 2:
                if (f.type == 1) {
                    f.saveMemoWithIcon(f.iconRepository.findActiveIconById(-2));
                    f.close();
                } else if (f.type == 2 || f.type == 3) {
                    f.prefs.putInt("selectedIconId", f.iconRepository.findActiveIconById(-2).getId());
                    f.close();
                }
                break;
            case 1:
                if (f.type == 1) {
                    MessageHelper.showMessage(f.appContext, "02010018");
                } else if (f.type == 2 || f.type == 3) {
                    MessageHelper.showMessage(f.appContext, "02009018");
                }
                f.close();
                break;
        }
    }
}
