/*
 * SearchView that looks up its framework-built child views by resource name once, at construction,
 * and hands them out through getters so callers can reach them directly.
 */
package com.mirotix.mtmm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.SearchView;

public class MtmmSearchView extends SearchView {

    private ImageView searchButton;
    private AutoCompleteTextView queryText;
    private ImageView closeButton;
    private ImageView searchGoButton;
    private ImageView voiceButton;
    private ImageView searchHintIcon;

    public MtmmSearchView(Context context) {
        super(context);
        findViews();
    }

    public MtmmSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViews();
    }

    private void findViews() {
        // Each cast fixes the expected class, so a view found under one of these names with
        // another class throws ClassCastException while the SearchView is being built.
        searchButton = (ImageView) findViewById(resolveViewId("android:id/search_button"));
        queryText = (AutoCompleteTextView) findViewById(resolveViewId("android:id/search_src_text"));
        closeButton = (ImageView) findViewById(resolveViewId("android:id/search_close_btn"));
        searchGoButton = (ImageView) findViewById(resolveViewId("android:id/search_go_btn"));
        voiceButton = (ImageView) findViewById(resolveViewId("android:id/voiceButton"));
        searchHintIcon = (ImageView) findViewById(resolveViewId("android:id/search_mag_icon"));
    }

    private int resolveViewId(String viewName) {
        // A fully qualified name such as "android:id/search_src_text" carries its own package and
        // type, which is why both are passed as null. An unknown name yields 0.
        return getContext().getResources().getIdentifier(viewName, null, null);
    }

    public ImageView getSearchButton() {
        return searchButton;
    }

    public AutoCompleteTextView getQueryText() {
        return queryText;
    }

    public ImageView getCloseButton() {
        return closeButton;
    }

    public ImageView getSearchGoButton() {
        return searchGoButton;
    }

    public ImageView getVoiceButton() {
        return voiceButton;
    }

    public ImageView getSearchHintIcon() {
        return searchHintIcon;
    }
}
