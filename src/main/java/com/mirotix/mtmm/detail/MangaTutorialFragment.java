/*
 * Shows one tutorial image whose drawable resource id is passed as an argument. The image is set
 * through a worker thread that hands the work back to the main thread.
 */
package com.mirotix.mtmm.detail;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirotix.mtmm.R;

public class MangaTutorialFragment extends BaseFragment {
	int resourceId;
	Handler handler;
	Context appContext;

	public static MangaTutorialFragment newInstance(int resourceId) {
		MangaTutorialFragment fragment = new MangaTutorialFragment();

		Bundle args = new Bundle();

		args.putInt("resourceId", resourceId);

		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appContext = getActivity().getApplicationContext();
		// Created in onCreate on the main thread, so anything posted to it runs there;
		// MangaImageLoader relies on this.
		handler = new Handler();

		// Falls back to 0 when no arguments were given.
		resourceId = (getArguments() != null) ? getArguments().getInt("resourceId") : 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.manga_tutorial_fragment, container, false);
		ImageView imageView = (ImageView)view.findViewById(R.id.manga_image);

		// The worker thread only posts back, so the image view is touched only on the handler's
		// thread.
		new Thread(new MangaImageLoader(this, imageView)).start();

		return view;
	}
}
