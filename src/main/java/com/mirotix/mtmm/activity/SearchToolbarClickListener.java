package com.mirotix.mtmm.activity;

import android.view.View;

import com.mirotix.mtmm.libs.icons.MessageHelper;

class SearchToolbarClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchToolbarClickListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public void onClick(View view) {
        // The tag must be a decimal string. Only 1 is handled, and other values do nothing.
        final int tag = Integer.parseInt(view.getTag().toString());

        switch (tag) {
            // メモ検索画面から戻る
            case 1:
                // 02005002 メモ検索画面のメニューから戻る
                MessageHelper.showMessage(activity.appContext, "02005002");
                activity.closeScreen();
                break;
        }
    }
}
