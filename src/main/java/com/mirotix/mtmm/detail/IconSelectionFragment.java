/*
 * Lets the user pick an icon from the top active icons and applies it according to a type
 * argument. Type 1 saves a new memo, carrying the text passed in the arguments, with the picked
 * icon; types 2 and 3 store the icon's id in the selection_icon preferences. onCreate loads the
 * context, icon list and preferences, and onCreateView reads the arguments and wires up the
 * buttons and grid. The click listeners then call back into the package-visible fields and methods
 * here and finish the activity.
 */
package com.mirotix.mtmm.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.adapter.IconAdapter;
import com.mirotix.mtmm.adapter.PositionListener;
import com.mirotix.mtmm.utils.Hold;
import com.mirotix.mtmm.utils.Spacer;
import com.mirotix.mtmm.libs.data.ActiveIconData;
import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.helpers.Logger;
import com.mirotix.mtmm.libs.helpers.PrefStore;
import com.mirotix.mtmm.libs.icons.ActiveIconManager;
import com.mirotix.mtmm.libs.icons.MemoManager;
import com.mirotix.mtmm.libs.icons.MessageHelper;

import java.lang.reflect.Field;
import java.util.List;

public class IconSelectionFragment extends BaseFragment {

	/**
	 * Application context, set in onCreate; read by both listeners.
	 */
	Context appContext = null;
	private Activity activity = null;
	private LayoutInflater inflater = null;
	private GridView gridView = null;
	private IconAdapter adapter = null;

	ActiveIconManager iconRepository = null;
	/**
	 * Loaded once in onCreate; the grid adapter and IconSelectionItemListener share it, so a grid
	 * position indexes straight into it.
	 */
	List<ActiveIconData> iconList = null;

	private View rootView = null;

	/**
	 * Stays -1 until onCreateView, and remains -1 when there are no arguments; the listeners then
	 * match no branch.
	 */
	int type = -1;

	PrefStore prefs = null;

	private String text = null;
	private String jsonText = null;

	/**
	 * Only TYPE goes into the arguments, so TEXT and JSON_TEXT read back as null, and a type-1
	 * memo saved from here has no text.
	 */
	public static IconSelectionFragment newInstance(Context context, int type) {
		IconSelectionFragment fragment = new IconSelectionFragment();

		Bundle args = new Bundle();

		args.putInt("TYPE", type);

		fragment.setArguments(args);

		return fragment;
	}

	public static IconSelectionFragment newInstance(Context context, int type, String memoText, String memoJsonText) {
		IconSelectionFragment fragment = new IconSelectionFragment();

		Bundle args = new Bundle();

		args.putInt("TYPE", type);
		args.putString("TEXT", memoText);
		args.putString("JSON_TEXT", memoJsonText);

		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = getActivity();
		appContext = activity.getApplicationContext();

		iconRepository = new ActiveIconManager(appContext);
		iconList = iconRepository.getTopActiveIcons();

		prefs = new PrefStore(appContext, "selection_icon");
	}

	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup container, Bundle savedInstanceState) {
		inflater = pInflater;
		rootView = inflater.inflate(R.layout.icon_selection_fragment, container, false);

		// The arguments are read before setupButtons, which needs type to show or hide the
		// temporary-save button.
		type = (getArguments() != null) ? getArguments().getInt("TYPE") : -1;
		text = (getArguments() != null) ? getArguments().getString("TEXT") : null;
		jsonText = (getArguments() != null) ? getArguments().getString("JSON_TEXT") : null;

		setupButtons(rootView);
		// Relies on onCreate having already filled appContext and iconList for the adapter.
		setupGrid();

		return rootView;
	}

	private void setupGrid() {
		gridView = (GridView) rootView.findViewById(R.id.icon_selection_gridview);
		adapter = new IconAdapter(appContext, R.layout.icon_selection_grid, iconList);
		adapter.setListener(iconItemListener);
		gridView.setSelector(R.drawable.cell_tranlation_selector);
		gridView.setAdapter(adapter);

	}

	private void setupButtons(View view) {

		LinearLayout cancelButton = (LinearLayout)view.findViewById(R.id.cancelButton);
		// Integer tags 1 and 2 are how IconSelectionClickListener tells cancel apart from
		// temporary save.
		cancelButton.setTag(1);
		cancelButton.setOnClickListener(buttonClickListener);

		FrameLayout temporarySaveButton = (FrameLayout)view.findViewById(R.id.temporarySaveButton);
		temporarySaveButton.setTag(2);
		temporarySaveButton.setOnClickListener(buttonClickListener);

		// The temporary-save button is shown only for type 1.
		if(type == 1) {
			temporarySaveButton.setVisibility(View.VISIBLE);
		} else {
			temporarySaveButton.setVisibility(View.GONE);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Looks up a public field of Spacer named eventName by reflection and shows the message whose
	 * code is that field's value; any exception, such as a missing field or a null value, is
	 * logged and no message is shown.
	 */
	void logFieldEvent(String eventName) {
		try {
			Field field = Spacer.class.getField(eventName);
			MessageHelper.showMessage(appContext, field.get(this).toString());
		} catch (Exception ex) {
			Logger.logException(ex);
		}
	}

	/**
	 * Same as logFieldEvent, but the field is looked up on Hold.
	 */
	void logSettingsEvent(String eventName) {
		try {
			Field field = Hold.class.getField(eventName);
			MessageHelper.showMessage(appContext, field.get(this).toString());
		} catch (Exception ex) {
			Logger.logException(ex);
		}
	}


	/**
	 * Calls onDestroy directly, then finishes the hosting activity, which ends the selection
	 * screen.
	 */
	final void close() {
		onDestroy();
		activity.finish();
	}


	/**
	 * Builds a new unread memo from the argument text and JSON text with the given icon, saves it
	 * and shows a short "saved" toast. Created and updated come from two separate clock reads, so
	 * they can differ by a millisecond.
	 */
	void saveMemoWithIcon(ActiveIconData icon) {
		MemoManager mgr = new MemoManager(appContext);
        MemoData memo = new MemoData();

        memo.setCreated(System.currentTimeMillis());
        memo.setIsRead(false);
		memo.setJsonText(jsonText);
		memo.setText(text);
		memo.setUpdated(System.currentTimeMillis());
		memo.setActiveIconData(icon);

        mgr.saveMemo(memo);

		Toast.makeText(appContext, appContext.getResources().getString(R.string.saved), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Both listeners are created with the fragment and hold on to it.
	 */
	private View.OnClickListener buttonClickListener = new IconSelectionClickListener(this);

	private PositionListener iconItemListener = new IconSelectionItemListener(this);

}
