/*
 * Callback for dialog key events; DialogKeyListener ignores its boolean result.
 */
package com.mirotix.mtmm.detail;

import android.content.DialogInterface;
import android.view.KeyEvent;

public interface OnDialogKeyListener {

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event);

}
