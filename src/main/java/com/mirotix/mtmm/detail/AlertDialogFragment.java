/*
 * Builds a styled alert dialog from values stored by the static factories and setters, then routes
 * its button, key, show and dismiss events back through small listener classes that read this
 * fragment's package-visible listener fields. onCreateDialog inflates a custom layout, fills in
 * the title and either a message or a custom view, and adds each button only if its setter ran. It
 * then picks a background and keeps the built dialog so onDestroy can dismiss it.
 */
package com.mirotix.mtmm.detail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.libs.helpers.Logger;

/**
 * Set up through its setters before it is shown. onCreateDialog reads them when building the dialog, so later
 * changes do not affect a dialog already built.
 */
public class AlertDialogFragment extends android.support.v4.app.DialogFragment {
	/**
	 * Built in onCreateDialog; stays null until then.
	 */
	private Dialog dialog;
	/**
	 * Replaced on every onCreateDialog call; addPositiveButton and addNegativeButton write into
	 * the current builder, so they only take effect during that call.
	 */
	private AlertDialog.Builder builder;
	private String positiveText;
	/**
	 * Package-visible so DialogPositiveClickListener and DialogNegativeClickListener can reach it;
	 * while it is null, button clicks are not forwarded.
	 */
	OnDialogButtonClickListener buttonListener;
	OnDialogKeyListener keyListener;
	OnDialogDismissListener dismissListener;
	private OnDialogCloseListener closeListener;
	private boolean canceledOnTouchOutside = true;
	private String message = null;
	private View customView = null;
	private String title = null;
	/**
	 * Set only by setPositiveButton and setNegativeButton; read here and by
	 * AlertDialogShowListener to choose backgrounds.
	 */
	boolean hasPositive = false;
	boolean hasNegative = false;
	/**
	 * -1 means no background was chosen, so onCreateDialog picks one based on which buttons are
	 * present.
	 */
	private int backgroundRes = -1;
	private String negativeText;

	public static AlertDialogFragment newInstance(String titleText, String messageText) {
		AlertDialogFragment fragment = new AlertDialogFragment();
		fragment.setTitle(titleText);
		fragment.setMessage(messageText);

		return fragment;
	}

	public static AlertDialogFragment newInstance(String titleText, View customView) {
		AlertDialogFragment fragment = new AlertDialogFragment();
		fragment.setTitle(titleText);
		fragment.setCustomView(customView);

		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Inflated with no parent; the builder takes it as the dialog content below.
		View view = getActivity().getLayoutInflater().inflate(R.layout.mtmm_alert_dialog_fragment, null, false);
		builder = new AlertDialog.Builder(getActivity());

		setStyle(0, R.style.MtmmAlertDialogFragmentTheme);

		if(title != null) {
			TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_title);
			dialogTitle.setText(title);
			dialogTitle.setVisibility(View.VISIBLE);

			view.findViewById(R.id.dialog_title_line).setVisibility(View.VISIBLE);

		}

		// A message wins over a custom view: if both are set, the custom view is never added.
		if(message != null) {
			TextView messageObj = (TextView) view.findViewById(R.id.dialog_message);
			messageObj.setText(message);
			messageObj.setVisibility(View.VISIBLE);
		} else if(customView != null) {
			LinearLayout viewLayout = (LinearLayout)view.findViewById(R.id.dialog_view);
			viewLayout.addView(customView);
			viewLayout.setVisibility(View.VISIBLE);
		} else {
			// With neither a message nor a custom view, an empty dialog is returned that
			// DialogDismissOnShowListener closes as soon as it shows; no buttons, key or dismiss
			// listeners are attached to it.
			dialog = builder.create();
			dialog.setOnShowListener(new DialogDismissOnShowListener(this));

			return dialog;
		}

		builder.setView(view);

		// Buttons exist only if their setter ran before this dialog was built.
		if(hasPositive) {
			addPositiveButton();
		}

		if(hasNegative) {
			addNegativeButton();
		}

		// Example: no custom background and only a positive button gives mtmm_dialog_top_bg; no
		// buttons at all gives mtmm_dialog_bg.
		if(backgroundRes == -1) {
			if(!hasNegative && !hasPositive) {
				view.setBackgroundResource(R.drawable.mtmm_dialog_bg);
			} else {
				view.setBackgroundResource(R.drawable.mtmm_dialog_top_bg);
			}
		} else {
			view.setBackgroundResource(backgroundRes);
		}

		builder.setOnKeyListener(new DialogKeyListener(this));

		// The dismiss, outside-touch and show settings are applied to the created dialog rather
		// than to the builder.
		dialog = builder.create();
		dialog.setOnDismissListener(new DialogDismissListener(this));
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		// showListener is created with the fragment, so it is ready here; it styles the buttons
		// once they exist.
		dialog.setOnShowListener(showListener);

		return dialog;
	}

	public void setBackgroundRes(int res) { backgroundRes = res; }

	public void setTitle(String text) { title = text; }

	public void setCustomView(View view) {
		customView = view;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		this.canceledOnTouchOutside = canceledOnTouchOutside;
	}

	/**
	 * Only records the text; the button itself is added inside onCreateDialog.
	 */
	public void setPositiveButton(String positiveText) {
		hasPositive = true;
		this.positiveText = positiveText;
	}

	private void addPositiveButton() {
		builder.setPositiveButton(positiveText, new DialogPositiveClickListener(this));
	}

	public void setNegativeButton(String negativeText) {
		hasNegative = true;
		this.negativeText = negativeText;
	}

	private void addNegativeButton() {
		builder.setNegativeButton(negativeText, new DialogNegativeClickListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// closeListener is told before the dialog is dismissed.
		if(closeListener != null) {
			closeListener.onClose();
		}

		// dialog is null if onCreateDialog never ran; that and any other exception from dismiss is
		// caught and logged.
		try {
			dialog.dismiss();
		} catch(Exception ex) {
			Logger.logException(ex);
		}
	}

	public void setButtonListener(OnDialogButtonClickListener onDialogButtonClickListener) {
		buttonListener = onDialogButtonClickListener;
	}

	@Override
	public void setCancelable(boolean cancelable) {

		super.setCancelable(cancelable);
	}

	/**
	 * Initialised when the fragment is constructed, handing this fragment to
	 * AlertDialogShowListener.
	 */
	private DialogInterface.OnShowListener showListener = new AlertDialogShowListener(this);

}
