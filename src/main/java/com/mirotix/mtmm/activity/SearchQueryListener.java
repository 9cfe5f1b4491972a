package com.mirotix.mtmm.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final SearchActivity activity;

    SearchQueryListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // 確定を押したタイミングでキーボードを非表示にする
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.searchView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // Returning true marks the submit as handled, so SearchView does not run its default
        // search action.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // 文字が変更されるたびに呼ばれる
        activity.searchFragment.setSearchKeyword(s);

        // Clearing the field passes an empty string on to the fragment.
        return true;
    }
}
