/*
 * Click handler for the guide screen that shows the message with code "02014002" through
 * MessageHelper, then closes the hosting activity.
 */
package com.mirotix.mtmm.detail;

import android.view.View;

import com.mirotix.mtmm.libs.icons.MessageHelper;

class GuideSwipeClickListener
	implements android.view.View.OnClickListener
{

	final GuideSwipeFragment fragment;

	GuideSwipeClickListener(GuideSwipeFragment guideSwipeFragment)
	{
		fragment = guideSwipeFragment;
	}

	@Override
	public void onClick(View v)
	{
		MessageHelper.showMessage(fragment.getActivity().getApplicationContext(), "02014002");
		fragment.getActivity().finish();
	}
}
