package com.mirotix.mtmm.activity;

import com.mirotix.mtmm.libs.database.InitListener;

/**
 * Lets TopActivity reload its tabs once database initialization finishes.
 */
class TopActivityCallback implements InitListener {
    final TopActivity activity;

    TopActivityCallback(TopActivity topActivity) {
        activity = topActivity;
    }

    /**
     * Progress is ignored; only completion matters here.
     */
    @Override
    public void onProgress(int percentage) {

    }

    @Override
    public void onInitComplete() {
        activity.reloadTabs();
    }
}
