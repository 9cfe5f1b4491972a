/*
 * Loads one thumbnail bitmap off the UI thread, sized to half the screen width, and posts a
 * ThumbnailDisplayTask through the adapter's handler to show it.
 */
package com.mirotix.mtmm.adapter;

import android.graphics.Bitmap;
import android.net.Uri;

import com.mirotix.mtmm.libs.helpers.BitmapLoader;
import com.mirotix.mtmm.libs.helpers.DisplayUtil;

class ThumbnailLoadTask implements Runnable {

    private final String uri;
    private final ThumbnailHolder holder;
    final ThumbnailAdapter adapter;

    ThumbnailLoadTask(ThumbnailAdapter adapter, String uri, ThumbnailHolder holder) {
        this.adapter = adapter;
        this.uri = uri;
        this.holder = holder;
    }

    @Override
    public void run() {
        // 画面の半分のサイズを取得して読み込む
        int resizeWidth = (int) (DisplayUtil.getScreenWidth(adapter.context) * 0.5);
        // Both bounds come from the screen width, so the load request is square; on a 1080px-wide
        // screen it is 540 by 540.
        int resizeHeight = (int) (DisplayUtil.getScreenWidth(adapter.context) * 0.5);

        // Bitmap生成
        final Bitmap bitmap = BitmapLoader.loadBitmap(adapter.context, Uri.parse(uri), resizeWidth, resizeHeight);

        // When no bitmap is returned, nothing is posted and the cell stays blank, since getView
        // already cleared it.
        if (bitmap != null) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            int targetSize = DisplayUtil.getScreenWidth(adapter.context) / 2;

            // Posting hands the view updates to the handler's thread, and the target is a square
            // of half the screen width.
            adapter.handler.post(new ThumbnailDisplayTask(this, uri, holder, targetSize, targetSize, bitmapWidth, bitmapHeight, bitmap));
        }
    }
}
