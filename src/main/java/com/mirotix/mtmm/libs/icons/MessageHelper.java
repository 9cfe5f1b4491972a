/*
 * A static helper whose showMessage ignores both of its arguments.
 */
package com.mirotix.mtmm.libs.icons;

import android.content.Context;

public class MessageHelper {

    //
    // Methods
    //

    // Does nothing.
    public static void showMessage(Context context, String message) {
    }
}
