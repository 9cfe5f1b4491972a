/*
 * Shows a memo's images in a full-screen pager. setupViewPager() loads the memo named by the ID
 * extra, gives its image URI list to a StringPagerAdapter and opens the page that holds the URI
 * extra. Swipe locking comes in through onResult(), the ResultCallback method, and goes straight
 * to the HoldableViewPager.
 */
package com.mirotix.mtmm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.adapter.StringPagerAdapter;
import com.mirotix.mtmm.detail.ResultCallback;
import com.mirotix.mtmm.libs.icons.MemoManager;
import com.mirotix.mtmm.libs.icons.MessageHelper;
import com.mirotix.mtmm.view.HoldableViewPager;

import java.util.List;

public class DetailMemoImageActivity extends BaseActivity implements ResultCallback {

	private HoldableViewPager viewPager;
	private Context appContext;

	private List<String> imageUriList;

	int previousPosition = -1;
	int selectedPosition = 0;

	StringPagerAdapter imagePagerAdapter;

	/**
	 *
	 * インスタンスの生成
	 *
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme is set before setContentView so the layout is inflated with the fullscreen
		// theme.
		setTheme(android.R.style.Theme_Holo_NoActionBar_Fullscreen);

		setContentView(R.layout.activity_detail_memo_image);

		appContext = getApplicationContext();

		previousPosition = 0;

		setupViewPager(getSupportFragmentManager());

		MessageHelper.showMessage(appContext, "02007001"); // Memo詳細(画像部分)表示画面を表示

	}

	/**
	 * レイアウトの設定(ViewPager用)
	 *
	 * @param fragmentManager
	 */
	private void setupViewPager(FragmentManager fragmentManager) {

		Intent intent = getIntent();
		// A missing ID extra becomes 0 here and is passed to getMemo unchanged.
		int id = intent.getIntExtra("ID", 0);
		String firstImageUriStr = intent.getStringExtra("URI");

		MemoManager memoManager = new MemoManager(appContext);

		imageUriList = memoManager.getMemo(id).getImageUriList();

		viewPager = (HoldableViewPager) findViewById(R.id.detailImagePager);
		// pageChangeListener is set by a field initializer, so it already exists when this runs
		// during onCreate.
		viewPager.setOnPageChangeListener(pageChangeListener);
		viewPager.setPageMargin(appContext.getResources().getDimensionPixelOffset(R.dimen.detail_image_page_margin));

		imagePagerAdapter = new StringPagerAdapter(fragmentManager);
		// The count and the pages both come from the same list, so they agree at this point.
		imagePagerAdapter.setCount(imageUriList.size());
		imagePagerAdapter.setPages(imageUriList);

		viewPager.setAdapter(imagePagerAdapter);
		// List.indexOf returns the first matching position, or -1 when the URI extra is absent or
		// not in the list.
		viewPager.setCurrentItem(imageUriList.indexOf(firstImageUriStr));
	}

	/**
	 * スワイプ動作の停止・復帰
	 *
	 * Memo詳細(画像部分)画面で拡大表示された場合は画像スワイプ送りを無効化し、
	 * 通常表示の場合は有効化する。
	 *
	 * @param lock hold is true
	 */
	private void applySwipeHold(boolean lock) {
		viewPager.setSwipeHold(lock);
	}

	@Override
	public void onResult(boolean hold) {
		applySwipeHold(hold);
	}

	/**
	 * ページ変更時に呼ばれるリスナー
	 *
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new DetailImagePageListener(this);
}
