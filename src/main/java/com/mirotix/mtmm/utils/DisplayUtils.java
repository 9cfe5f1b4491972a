/*
 * Display helpers that convert dp to pixels and build a Matrix that scales an image to fill a box,
 * then offsets the image inside it.
 */
package com.mirotix.mtmm.utils;

import android.content.Context;
import android.graphics.Matrix;

//画面出力周りのユーティリティ
public class DisplayUtils {
  
  //DPをピクセルに変換
  public static int dpToPx(Context context, int dp) {
    float density = context.getResources().getDisplayMetrics().density;
    // The +0.5f rounds to the nearest value before the cast truncates: 3dp at density 1.5 gives
    // 4.5 + 0.5 = 5.
    return (int) (dp * density + 0.5f);
  }
  
  //画像をボックスにフィットさせるためのマトリクスを作成
  //画像が横長の場合は高さに合わせて左右中央寄せ、
  //縦長の場合は幅に合わせて上下の余白の2割を上側に置きます
  public static Matrix createFitMatrix(int boxW, int boxH, int imgW, int imgH) {
    
    float scale;
    float trans_x;
    float trans_y;
    
    // ボックスより画像の方が横長（画像の方が比率大） なら
    if (imgW * boxH > boxW * imgH) {
      // 画像を高さにフィットするように拡縮 ＆ 左右中央寄せ・上寄せする Matrix計算
      scale = (float) boxH / (float) imgH;
      // Box 100x100 with image 200x100: scale 1.0 and trans_x = (100 - 200) × 0.5 = -50, which
      // centers the overflow.
      trans_x = (boxW - (imgW * scale)) * 0.5f;
      trans_y = 0.0f;
    }
    // 縦長（ボックスの方が比率大） な画像なら
    else {
      // 画像を幅にフィットするよう拡縮 ＆ やや上寄せする Matrix計算
      scale = (float) boxW / (float) imgW;
      trans_x = 0.0f;
      // Box 100x200 with image 100x100: scale 1.0 and trans_y = (200 - 100) × 0.2 = 20, which
      // leaves 20 above and 80 below.
      trans_y = (boxH - (imgH * scale)) * 0.2f;
    }
    
    Matrix matrix = new Matrix();
    
    matrix.setScale(scale,scale);
    // Applied after the scale, so the offsets are in box pixels.
    matrix.postTranslate(trans_x,trans_y);
    
    return matrix;
  }
}
