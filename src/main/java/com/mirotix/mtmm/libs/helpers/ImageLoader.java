/*
 * Wraps the Universal Image Loader singleton with a fixed setup. The constructor initializes it
 * with a disk cache of 50 MB and at most 100 files. displayImage loads a path into an ImageView
 * with disk caching on and exact stretched scaling, and passes both listeners through. The library
 * instance is process-wide, so every wrapper shares it.
 */
package com.mirotix.mtmm.libs.helpers;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageLoader {
  private Context context = null;

  private com.nostra13.universalimageloader.core.ImageLoader imageLoader = null;
  private DisplayImageOptions displayOptions = null;

  public ImageLoader(Context context) {
    super();
    this.context = context;
    init();
  }


  private void init() {
    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.context)
    .diskCacheSize(50 * 1024 * 1024)
    .diskCacheFileCount(100)
    .build();

    imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    imageLoader.init(config);

    // EXACTLY_STRETCHED scales to the target size and can also enlarge smaller images.
    displayOptions = new DisplayImageOptions.Builder()
    .cacheOnDisk(true)
    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
    .build();
  }

  public void displayImage(String imagePath, ImageView imageView, com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadingListener, com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener imageLoadingProgressListener) {
    imageLoader.displayImage(imagePath, imageView, displayOptions, imageLoadingListener, imageLoadingProgressListener);
  }
}
