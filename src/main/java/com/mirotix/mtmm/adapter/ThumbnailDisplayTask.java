/*
 * Applies a loaded thumbnail to its cell on the handler's thread, after checking that the cell
 * still waits for the same URI. It fits the bitmap with a matrix built from the target and bitmap
 * sizes and sets the image view to the target size.
 */
package com.mirotix.mtmm.adapter;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.mirotix.mtmm.utils.DisplayUtils;

class ThumbnailDisplayTask implements Runnable {
    private final String uri;
    private final ThumbnailHolder holder;
    private final int targetWidth;
    private final int targetHeight;
    private final int bitmapWidth;
    private final int bitmapHeight;
    private final Bitmap bitmap;
    final ThumbnailLoadTask loadTask;

    ThumbnailDisplayTask(ThumbnailLoadTask loadTask, String uri, ThumbnailHolder holder, int targetWidth,
                         int targetHeight, int bitmapWidth, int bitmapHeight, Bitmap bitmap) {
        this.loadTask = loadTask;
        this.uri = uri;
        this.holder = holder;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;

        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;

        this.bitmap = bitmap;
    }

    @Override
    public void run() {

        // 読み込み中に別の画像へ再利用されたビューには設定しない
        if (uri.equals((String) holder.image.getTag())) {

            // 画像の縦横の情報から、表示先のサイズに合わせる Matrix を算出する
            final Matrix resultMatrix = DisplayUtils.createFitMatrix(targetWidth, targetHeight, bitmapWidth, bitmapHeight);

            // 表示対象にMatrixを設定
            holder.image.setScaleType(ImageView.ScaleType.MATRIX);
            // MATRIX scale type is needed, or the image view ignores the matrix set here.
            holder.image.setImageMatrix(resultMatrix);

            // The layout params are changed in place, and the square thumbnail size comes from
            // ThumbnailLoadTask.
            holder.image.getLayoutParams().width = targetWidth;
            holder.image.getLayoutParams().height = targetHeight;

            // The bitmap is set last, after the matrix and size, so it first appears already
            // fitted.
            holder.image.setImageBitmap(bitmap);

        }
    }
}
