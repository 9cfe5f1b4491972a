/*
 * Reads this app's own version name and code from the package manager, returning null or -1 when
 * the package lookup fails.
 */
package com.mirotix.mtmm.libs.helpers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppVersion {

  public static String getVersionName(Context ctx) {
    PackageInfo pi = getPackageInfo(ctx);
    return pi == null ? null : pi.versionName;
  }

  public static int getVersionCode(Context ctx) {
    PackageInfo pi = getPackageInfo(ctx);
    return pi == null ? -1 : pi.versionCode;
  }

  private static PackageInfo getPackageInfo(Context ctx) {
    PackageInfo packageInfo = null;
    PackageManager pm = ctx.getPackageManager();
    try {
      // The lookup uses the app's own package name; a NameNotFoundException is swallowed and the
      // result stays null.
      packageInfo = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
    } catch (PackageManager.NameNotFoundException e) {

    }
    return packageInfo;
  }
}
