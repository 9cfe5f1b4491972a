/*
 * Applies a bitmap decoded off the main thread to a memo cell's summary image, but only if the
 * cell still shows the same image URI. ImageLoadRunnable posts it through the adapter's Handler,
 * so it runs on the thread that created that Handler.
 */
package com.mirotix.mtmm.adapter;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.mirotix.mtmm.utils.DisplayUtils;

class BitmapPostRunnable implements Runnable
{
    final ImageLoadRunnable loader;

    private final String url;

    private final ViewHolder holder;

    private final int targetWidth;

    private final int targetHeight;

    private final int bitmapWidth;

    private final int bitmapHeight;

    private final Bitmap bitmap;

    BitmapPostRunnable(ImageLoadRunnable imageLoadRunnable, String url, ViewHolder viewHolder, int targetWidth, int targetHeight, int bitmapWidth, int bitmapHeight, Bitmap bitmap)
    {
        loader = imageLoadRunnable;
        this.url = url;
        holder = viewHolder;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
        this.bitmap = bitmap;
    }

    public void run()
    {
        // MemoListAdapter.getView sets this tag to the URI before the load thread starts. A
        // recycled cell that has been rebound to another memo carries a different tag, so a stale
        // bitmap is dropped here.
        String taggedUrl = (String)holder.summaryImage.getTag();
        if (url.equals(taggedUrl))
        {
            // The MATRIX scale type must be set for setImageMatrix to take effect. The matrix is
            // built from the fixed 210x157 dp target and the decoded bitmap size.
            Matrix matrix = DisplayUtils.createFitMatrix(targetWidth, targetHeight, bitmapWidth, bitmapHeight);
            holder.summaryImage.setScaleType(android.widget.ImageView.ScaleType.MATRIX);
            holder.summaryImage.setImageMatrix(matrix);
            holder.summaryImage.invalidate();
            holder.summaryImage.setImageBitmap(bitmap);
        }
    }
}
