package com.mirotix.mtmm.adapter;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.mirotix.mtmm.utils.DisplayUtils;

/**
 * Runs on the handler's thread. It applies the bitmap only if summaryImage is still tagged with
 * this URL; a row rebound in the meantime keeps its new content.
 */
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

    BitmapPostRunnable(ImageLoadRunnable imageloadrunnable, String s, ViewHolder viewholder, int i, int j, int k, int l, Bitmap bitmap1)
    {
        loader = imageloadrunnable;
        url = s;
        holder = viewholder;
        targetWidth = i;
        targetHeight = j;
        bitmapWidth = k;
        bitmapHeight = l;
        bitmap = bitmap1;
    }

    public void run()
    {
        String s = (String)holder.summaryImage.getTag();
        if (url.equals(s))
        {
            // Fits the bitmap into the 210x157dp box chosen in ImageLoadRunnable.
            Matrix matrix = DisplayUtils.createFitMatrix(targetWidth, targetHeight, bitmapWidth, bitmapHeight);
            holder.summaryImage.setScaleType(android.widget.ImageView.ScaleType.MATRIX);
            holder.summaryImage.setImageMatrix(matrix);
            holder.summaryImage.invalidate();
            holder.summaryImage.setImageBitmap(bitmap);
        }
    }
}
