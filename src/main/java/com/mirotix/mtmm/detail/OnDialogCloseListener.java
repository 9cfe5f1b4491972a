package com.mirotix.mtmm.detail;

/**
 * Called from AlertDialogFragment.t() before that method dismisses its dialog.
 */
public interface OnDialogCloseListener {
	public void onClose();
}
