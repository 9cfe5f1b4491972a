package com.mirotix.mtmm.libs.helpers;

import android.content.Context;
import android.widget.ImageView;

import com.c.a.b.d_2;
import com.c.a.b.f_2;
import com.c.a.b.g_2;

public class ImageLoader {
  private Context context = null;

  private g_2 imageLoader = null;
  private d_2 displayOptions = null;

  public ImageLoader(Context context) {
    super();
    this.context = context;
    init();
  }


  /**
   * Runs once from the constructor; the options built here are reused by every displayImage call.
   */
  private void init() {
    // The first argument works out to 50 × 1024 × 1024 = 52,428,800.
    com.c.a.b.h config = new com.c.a.b.j(this.context)
    .a(50 * 1024 * 1024)
    .b(100)
    .a();

    imageLoader = g_2.a();
    imageLoader.a(config);

    displayOptions = new f_2()
    .a(true)
    .a(com.c.a.b.a.e.EXACTLY_STRETCHED)
    .a();
  }

  public void displayImage(String imagePath, ImageView imageView, com.c.a.b.f.a imageLoadingListener, com.c.a.b.f.b imageLoadingProgressListener) {
    imageLoader.a(imagePath, imageView, displayOptions, imageLoadingListener, imageLoadingProgressListener);
  }
}
