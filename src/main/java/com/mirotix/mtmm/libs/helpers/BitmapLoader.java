/*
 * Decodes an image behind a Uri at reduced size and turns it upright. A first pass reads only the
 * bounds, and the longer side against the request gives a sample size. A second pass then decodes
 * the pixels with that size and the chosen Bitmap.Config, and the result is rotated by its EXIF
 * orientation. Any exception in this path gives null.
 */
package com.mirotix.mtmm.libs.helpers;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.InputStream;

/** 画像読み込み補助クラス */
public class BitmapLoader {

  /** 指定uriの画像読み込み
   * @param context Activityコンテキスト
   * @param uri 取得するuri
   * @param reqWidth 読み込む画像幅
   * @param reqHeight 読み込む画像高さ
   */
  public static Bitmap loadBitmap(Context context, Uri uri, int reqWidth, int reqHeight) {
    // RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888.
    return loadBitmapWithConfig(context, uri, reqWidth, reqHeight, Bitmap.Config.RGB_565);
  }

  /** 指定画像読み込み
   * @param context Activityコンテキスト
   * @param uri 取得ファイル
   * @param reqWidth 読み込む画像幅
   * @param reqHeight 読み込む画像高さ
   * @param config 表示条件を優先するコンフィグ
   */
  public static Bitmap loadBitmapWithConfig(Context context, Uri uri, int reqWidth, int reqHeight, Bitmap.Config config) {
    try {
      BitmapFactory.Options options = getDecodeOptions(context, uri, reqWidth, reqHeight, config);
      // If the bounds could not be read, the image is decoded at full size with the default
      // config.
      if (options == null) {
        options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;
      }

      // A new stream is needed because the bounds pass consumed and closed the previous one.
      InputStream in = context.getContentResolver().openInputStream(uri);
      Bitmap bmp = BitmapFactory.decodeStream(in, null, options);

      if (in != null) {
        in.close();
      }

      // 画像の向きを調節
      int rotation = getExifRotation(context, uri);
      // Only 90, 180 and 270 rotate. A value of 0 (no tag or normal orientation) or -1 (a Google
      // Photos Uri or an EXIF failure) keeps the decoded bitmap as is.
      if (rotation > 0) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
      }

      return bmp;
    }catch (Exception e) {
      Logger.logException(e);
      return null;
    }
  }

  /** デコード用のオプション取得
   * @param context Context コンテキスト
   * @param file Uri 読み込む画像のUri
   * @param reqWidth int 必要な幅
   * @param reqHeight int 必要な高さ
   */
  public static BitmapFactory.Options getDecodeOptions(Context context, Uri file, int reqWidth, int reqHeight, Bitmap.Config config) {
    BitmapFactory.Options options = readImageBounds(context, file);
    if (options == null) {
      return null;
    }
    options = applyDecodeOptions(context, options, reqWidth, reqHeight, config);
    return options;
  }

  /** ファイルからビットマップ情報を読み込み
   * @param context Context コンテキスト
   * @param file Uri 読み込む画像のUri
   */
  private static BitmapFactory.Options readImageBounds(Context context, Uri file) {
    BitmapFactory.Options options = new BitmapFactory.Options();

    try {
      options.inJustDecodeBounds = true;
      InputStream in = context.getContentResolver().openInputStream(file);
      BitmapFactory.decodeStream(in, null, options);
      if (in != null) {
        in.close();
      }
    }catch (Exception e) {
      Logger.logException(e);
      options = null;
    }

    return options;
  }

  /** 読み込み用のオプション取得
   * @param context Context  コンテキスト
   * @param options Options
   * @param reqWidth int  必要な幅
   * @param reqHeight int 必要な高さ
   */
  private static BitmapFactory.Options applyDecodeOptions(Context context, BitmapFactory.Options options, int reqWidth, int reqHeight, Bitmap.Config config) {
    // The options must come from readImageBounds, since the sample size is computed from the
    // outWidth and outHeight it filled.
    options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
    // Cleared so the next decode returns pixels instead of bounds only.
    options.inJustDecodeBounds = false;

    // メモリ管理に関わる属性設定
    options.inPurgeable = true;

    options.inPreferredConfig = config;

    return options;
  }

  /** 読み込みビットマップサイズ算出
   * @param options Options
   * @param reqWidth int 必要な幅
   * @param reqHeight int 必要な高さ
   */
  private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

    // Raw height and width of image
    final int height = options.outHeight;
    final int width = options.outWidth;
    int inSampleSize = 1;

    // Only the longer side sets the ratio, rounded to nearest. For example, 4000x3000 against
    // 1000x1000 gives round(4.0) = 4, about 1000x750, and 1500x800 gives round(1.5) = 2. An image
    // within the request keeps 1. The decoder may use a lower power of two than this value.
    if (height > reqHeight || width > reqWidth) {

      // 高さの方が長い場合
      if (height > width) {
        inSampleSize = Math.round((float)height / (float)reqHeight);
      }
      // 幅の方が長い場合
      else {
        inSampleSize = Math.round((float)width / (float)reqWidth);
      }

    }
    return inSampleSize;
  }

  /** 引数のファイルがデコードできるかをチェックする
   * @param context コンテキスト
   * @param file ファイル
   */
  public static boolean isDecodable(Context context, Uri file){
    // Returns false only when opening or reading the stream throws, for example on a missing file;
    // try-with-resources closes the stream.
    boolean isValid = true;

    try(InputStream in = context.getContentResolver().openInputStream(file)){
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeStream(in, null, options);
    } catch(Exception e){
      isValid = false;
    }

    return isValid;
  }

  // Get the exif rotation.
  private static int getExifRotation(Context context, Uri uri) {
    int rotation = 0;

    try {
      // A Uri containing the Google Photos authority returns -1, which skips rotation.
      if (uri.toString().indexOf("com.google.android.apps.photos.content") != -1) {
        rotation = -1;

      } else {
        String path = null;
        // The scheme is found by substring anywhere in the Uri string. File paths are read
        // directly, content Uris are resolved through MediaStore, and any other Uri returns 0.
        if (uri.toString().indexOf("file://") != -1) {
          path = uri.getPath();
        } else if (uri.toString().indexOf("content://") != -1) {
          path = getImagePath(context, uri);
        } else {
          return rotation;
        }

        ExifInterface exifInterface = new ExifInterface(path);
        int exifOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        // Flipped and transposed orientations, and a missing tag, fall through and keep 0.
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
          rotation = 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
          rotation = 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
          rotation = 270;
        }

      }
    } catch (Exception e) {
      Logger.logException(e);
      rotation = -1;
    }

    return rotation;
  }

  private static final String getImagePath(Context context, Uri uri) {
    // Takes column 0 of the first row, the MediaStore DATA path. A null cursor or an empty result
    // throws here, and getExifRotation turns that into -1.
    try (Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
      cursor.moveToFirst();
      String path = cursor.getString(0);
      cursor.close();
      return path;
    } catch (Exception e) {
      throw e;
    }
  }
}
