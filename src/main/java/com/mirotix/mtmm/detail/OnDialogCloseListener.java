package com.mirotix.mtmm.detail;

/**
 * Called from AlertDialogFragment.onDestroy() before that method dismisses its dialog.
 */
public interface OnDialogCloseListener {
	public void onClose();
}
