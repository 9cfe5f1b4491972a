/*
 * RelativeLayout that stacks, in drawing order, an ImageView, an empty placeholder layout, a
 * centered ProgressBar and a hidden fallback ImageView showing the launcher icon. The fallback is
 * reached through the image view's tag, not through a field. A load listener built for type 0 or 1
 * reports back through the static helpers showBitmapOf and setPlaceholderVisibilityOf, which run
 * the private display methods. When the scale type is CENTER_CROP and both view sizes have been
 * set, showBitmap replaces that crop with its own matrix.
 */
package com.mirotix.mtmm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.mirotix.mtmm.R;
import com.mirotix.mtmm.libs.file.FileStore;

import java.io.File;

public class MtmmImageView extends RelativeLayout {

    /**
     * ロード中の表示
     */
    private ProgressBar progressBar = null;

    /**
     * ImageViewのインスタンス
     */
    private ImageView imageView = null;

    /* プレースホルダー */
    private RelativeLayout placeholderLayout = null;

    /* 表示するイメージのURL */
    private String imageUrl = null;

    private com.android.volley.toolbox.ImageLoader imageRequestManager = null;

    /**
     * 画像を読み込むイベントリスナー
     */
    private ImageListener loadCallback = null;

    /**
     * コンテクスト
     */
    private Context context = null;

    private boolean noImageMode = false;

    int loadedWidth = 0;

    int loadedHeight = 0;

    /**
     * 画像キャッシュ先
     */
    private FileStore imageCache = null;

    /**
     * ImageViewの幅
     */
    private int viewWidth = 0;

    /**
     * ImageViewの高さ
     */
    private int viewHeight = 0;

    public MtmmImageView(Context context) {
        super(context);
        initViews(context);
    }

    public MtmmImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        this.context = context;
        String cache = this.context.getCacheDir().toString();
        /* 画像キャッシュの保存先を設定 */
        this.imageCache = new FileStore(this.context, new File(cache + "/volley/"));

        this.imageView = new ImageView(context);
        this.imageView.setLayoutParams(
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        /* プレースホルダーの作成 */
        this.placeholderLayout = new RelativeLayout(context);
        // Children draw in the order they are added, so the progress bar and fallback icon, added
        // later, appear over the image.
        addView(imageView);

        /* ハードウェアレイヤーを使用する */
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        addView(this.placeholderLayout);

        /* ロード中の表示にするプログレスバー */
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleInverse);

        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // RelativeLayout.TRUE is the value for rules without an anchor view.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        progressBar.setLayoutParams(params);
        progressBar.setVisibility(GONE);

        addView(progressBar);

        /* 取得失敗時のプレースホルダーの準備 */
        RelativeLayout.LayoutParams noImageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        noImageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        ImageView noImageImg = new ImageView(context);
        noImageImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_launcher));
        noImageImg.setLayoutParams(noImageParams);
        noImageImg.setVisibility(GONE);
        // The fallback icon has no field of its own; the image view's tag, set below, is the only
        // reference the display methods use.
        addView(noImageImg);

        /* プレースホルダをImageViewとタグで紐づけしておく */
        imageView.setTag(noImageImg);
        /* コールバックを生成する */
        loadCallback = createLoadCallback(imageView, progressBar, 0);
    }

    /**
     * ImageViewのScaleTypeを設定する
     * @param scaleType 設定する表示形式
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }

    /**
     * コールバックの種別を切り替える
     * @param showNoImage trueなら種別1、falseなら種別0のコールバックにする
     */
    public void setShowNoImage(boolean showNoImage) {
        if (showNoImage) {
            loadCallback = createLoadCallback(imageView, progressBar, 1);
        } else {
            loadCallback = createLoadCallback(imageView, progressBar, 0);
        }
    }

    /**
     * コールバックを生成する
     * @param iv 画像表示用のImageView
     * @param pb プログレスバー表示用のProgressBar
     * @param type ロード時の表示を制御するタイプ
     * @return
     */
    private ImageListener createLoadCallback(final ImageView iv, final ProgressBar pb, final int type) {
        // The listener receives this view and the type (0 or 1, as chosen by setShowNoImage).
        return new MtmmImageLoadListener(MtmmImageView.this, type);
    }

    static void showBitmapOf(MtmmImageView view, Bitmap bitmap) {
        view.showBitmap(bitmap);
    }

    /**
     * イメージをセットする
     * @param bitmap 表示する画像
     */
    private void showBitmap(Bitmap bitmap) {
        ImageView noImageIv = (ImageView)imageView.getTag();

        // The image is kept INVISIBLE while its matrix is adjusted and made VISIBLE only at the
        // end. The progress bar and fallback icon are hidden either way.
        imageView.setImageBitmap(bitmap);
        imageView.setVisibility(View.INVISIBLE);
        noImageIv.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);

        if(getWidth() == 0 && (viewWidth != 0) && viewHeight == 0) {

        }

        // Switching to MATRIX means this block runs at most once per view. Later bitmaps find the
        // scale type is no longer CENTER_CROP and are shown with the current matrix.
        if (imageView.getScaleType().equals(ImageView.ScaleType.CENTER_CROP)
                && viewWidth != 0 && viewHeight != 0) {
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            int bitmapWidth = bitmap.getWidth(); /* 取得画像 */
            int bitmapHeight = bitmap.getHeight(); /* 取得画像 */
            float x = 0.0f;
            float y = 0.0f;
            float heightRatio = 0.2f;

            float scale;
            // Cross-multiplying compares aspect ratios without division. Example: a 300 by 200
            // view and a 600 by 300 bitmap give 120000 > 90000, so the bitmap is relatively wider.
            // The scale is 200/300, and the scaled 400-pixel width is shifted by -50 to crop
            // equally on both sides.
            if (bitmapWidth * viewHeight > viewWidth * bitmapHeight) {
                scale = (float) viewHeight / bitmapHeight;
                x = (viewWidth - (bitmapWidth * scale)) * 0.5f;
            } else {
                // Example: a 300 by 200 view and a 300 by 600 bitmap give scale 1 and y = (200 -
                // 600) * 0.2 = -80. That cuts 80 pixels from the top and 320 from the bottom,
                // keeping the upper part in view.
                scale = (float) viewWidth / bitmapWidth;
                y = (viewHeight - (bitmapHeight * scale)) * heightRatio;
            }
            Matrix mx = imageView.getImageMatrix();
            mx.setScale(scale, scale);
            mx.postTranslate(x, y);
            imageView.setImageMatrix(mx);
            imageView.invalidate();
        }

        imageView.setVisibility(View.VISIBLE);
    }

    static void setPlaceholderVisibilityOf(MtmmImageView view, int type) {
        view.setPlaceholderVisibility(type);
    }

    /**
     * プレースホルダーの表示を制御する
     * @param type 0なら非表示、それ以外なら表示
     */
    private void setPlaceholderVisibility(int type) {
        /* プレースホルダはImageViewとタグで紐づけされている */
        ImageView noImageIv = (ImageView)imageView.getTag();

        // The progress bar is hidden whatever the type. type is compared with View.VISIBLE, whose
        // value is 0.
        progressBar.setVisibility(View.GONE);

        if (noImageIv != null) {
            if (type == View.VISIBLE) {
                noImageIv.setVisibility(View.INVISIBLE);
            } else {
                noImageIv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {

        // With a URL and listener set, the request is looked up through the loader and cancelled,
        // the bitmap is released and all children are removed, so the layout has nothing to show
        // if it is attached again.
        if (imageUrl != null && loadCallback != null) {
            imageRequestManager.get(imageUrl, loadCallback).cancelRequest();
            imageView.setImageDrawable(null);
            imageView.destroyDrawingCache();
            this.removeAllViews();
        }

        super.onDetachedFromWindow();
    }

    /**
     * Width and height must both be non-zero for showBitmap's matrix fitting. Until then a
     * CENTER_CROP view keeps the ImageView's own cropping.
     */
    public void setViewWidth(int width) {
        this.viewWidth = width;
    }

    public void setViewHeight(int height) {
        this.viewHeight = height;
    }
}
