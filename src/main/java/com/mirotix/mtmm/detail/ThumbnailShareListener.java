/*
 * Connects a thumbnail grid's tap callback to the image grid fragment's share action, turning a
 * tapped position into the image uri stored at that position.
 */
package com.mirotix.mtmm.detail;

import com.mirotix.mtmm.adapter.ThumbnailClickListener;

/**
 * Opens sharing for the image at the tapped index of the fragment's imageUris.
 */
class ThumbnailShareListener implements ThumbnailClickListener
{
	final ImageGridFragment fragment;

	ThumbnailShareListener(ImageGridFragment imageGridFragment)
	{
		fragment = imageGridFragment;
	}

	@Override
	public void onItemClick(int i)
	{
		// Position i indexes imageUris directly. No header offset is subtracted.
		fragment.shareImage(fragment.imageUris.get(i));
	}
}
