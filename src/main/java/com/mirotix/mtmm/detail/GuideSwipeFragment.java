/*
 * Fragment for the swipe guide. Creating its view shows the message with code "02014001" and
 * attaches a GuideSwipeClickListener to the guide_swipe view.
 */
package com.mirotix.mtmm.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirotix.mtmm.libs.icons.MessageHelper;

/**
 * Guide screen. A tap on guide_swipe shows a second message and calls finish() on getActivity().
 */
public class GuideSwipeFragment extends BaseFragment
{

	/**
	 * The arguments bundle is empty; the fragment reads none.
	 */
	public static GuideSwipeFragment newInstance()
	{
		GuideSwipeFragment fragment = new GuideSwipeFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(com.mirotix.mtmm.R.layout.guide_swipe_fragment, container, false);
		rootView.findViewById(com.mirotix.mtmm.R.id.guide_swipe).setOnClickListener(new GuideSwipeClickListener(this));
		// The first message appears each time the view is created, so it shows again whenever the
		// view is recreated.
		MessageHelper.showMessage(getActivity().getApplicationContext(), "02014001");
		return rootView;
	}

}
