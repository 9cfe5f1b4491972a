/*
 * Shows a paged memo list whose source depends on listType: types 1 and 4 show all memos, 3 a
 * keyword search, and 2 and 5 one active icon's memos (or all when iconId is -1). loadMemos fills
 * the first page, and HomeScrollListener appends pages of 20; loadOffset counts the rows requested
 * and totalCount the rows available. checkedPositions, shared with the listener classes and the
 * adapter, holds checked rows for deleteSelected and moveSelected, whose animations are counted
 * against checkedCount by the end listeners before the host's selection UI is restored. onResume
 * applies icon choices read from the "selection_icon" prefs, and onPause marks the loaded memos
 * read.
 */
package com.mirotix.mtmm.detail;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mirotix.mtmm.adapter.MemoListAdapter;
import com.mirotix.mtmm.libs.data.ActiveIconData;
import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.helpers.DisplayUtil;
import com.mirotix.mtmm.libs.helpers.MemoReloadPrefs;
import com.mirotix.mtmm.libs.helpers.PrefStore;
import com.mirotix.mtmm.libs.icons.ActiveIconManager;
import com.mirotix.mtmm.libs.icons.MemoManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeFragment extends BaseFragment
{

	Context appContext;
	private Activity activity;
	MemoManager memoStore;
	MemoListAdapter adapter;
	ListView listView;
	private View rootView;
	private LayoutInflater inflater;
	/**
	 * Used only when listType is 3; a null or empty value is turned into "" before any search.
	 */
	String searchKeyword;
	/**
	 * Rows available for the current list type, set by loadMemos; paging stops once loadOffset
	 * reaches it.
	 */
	int totalCount;
	/**
	 * Rows requested so far. loadMemos sets it to its page size, each scroll page adds 20, and
	 * markLoadedMemosRead re-reads up to 100 of them.
	 */
	int loadOffset;
	/**
	 * Value of MemoReloadPrefs.getLastUpdate taken at the last loadMemos.
	 */
	private long lastUpdateTime;
	/**
	 * The "selection_icon" store: "selectedIconId" applies an icon to one memo and
	 * "selectedIconIdForBulk" applies one to every checked memo.
	 */
	private PrefStore selectionPrefs;
	HomeFragmentHost host;
	/**
	 * 1 and 4 list all memos, 2 and 5 filter by icon, 3 is search; 4 and 5 are the check modes.
	 */
	int listType;
	/**
	 * Adapter indexes, with the header excluded. refresh may replace it with a new list, and the
	 * adapter only receives the new list when rows are reloaded or a row is tapped in a check
	 * mode.
	 */
	List<Integer> checkedPositions;
	/**
	 * Set to the screen width by moveSelected; each row slides this many pixels to the left.
	 */
	private int slideDistance;
	/**
	 * Finished row animations; the end listeners act when it equals checkedCount.
	 */
	int animatedCount;
	int checkedCount;
	private BroadcastReceiver reloadReceiver;
	/**
	 * Set by the end tasks. The next row reload passes it to setAnimateFirst and then resets it.
	 */
	boolean needsRefresh;
	Handler handler;
	private LinearLayout headerView;
	int iconId;
	private android.widget.AdapterView.OnItemClickListener itemClickListener;
	private android.animation.Animator.AnimatorListener fadeOutListener;
	private android.animation.Animator.AnimatorListener slideOutListener;
	private android.widget.AdapterView.OnItemSelectedListener itemSelectedListener;
	private android.widget.AdapterView.OnItemLongClickListener itemLongClickListener;

	/**
	 * The listeners are created once here and reused for every row and animation; each holds this
	 * fragment.
	 */
	public HomeFragment()
	{
		appContext = null;
		activity = null;
		memoStore = null;
		adapter = null;
		listView = null;
		rootView = null;
		inflater = null;
		searchKeyword = null;
		totalCount = 0;
		loadOffset = 0;
		lastUpdateTime = 0L;
		selectionPrefs = null;
		host = null;
		listType = 1;
		checkedPositions = null;
		slideDistance = 0;
		animatedCount = 0;
		checkedCount = 0;
		reloadReceiver = null;
		needsRefresh = false;
		handler = null;
		iconId = -1;
		itemClickListener = new HomeItemClickListener(this);
		fadeOutListener = new FadeOutEndListener(this);
		slideOutListener = new SlideOutEndListener(this);
		itemSelectedListener = new HomeItemSelectedListener(this);
		itemLongClickListener = new HomeItemLongClickListener(this);
	}

	public static HomeFragment newInstance()
	{
		return newInstanceOfType(1);
	}

	public static HomeFragment newInstanceOfType(int type)
	{
		return newInstanceWithIcon(type, -1);
	}

	/**
	 * type is the list type, iconId the icon id. -1 means no icon filter.
	 */
	public static HomeFragment newInstanceWithIcon(int type, int iconId)
	{
		HomeFragment fragment = new HomeFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("ICON_ID", iconId);
		bundle.putInt("TYPE", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without arguments the icon falls back to -1 and the type to 1.
		iconId = getArguments() != null ? getArguments().getInt("ICON_ID") : -1;
		listType = getArguments() != null ? getArguments().getInt("TYPE") : 1;
		activity = getActivity();
		appContext = activity.getApplicationContext();
		// memoStore and selectionPrefs must exist before onCreateView, because setupList already
		// queries the store.
		memoStore = new MemoManager(appContext);
		selectionPrefs = new PrefStore(appContext, "selection_icon");
		// Clears any earlier single-icon choice, so onResume() only acts on one made after creation.
		selectionPrefs.putInt("selectedIconId", -1);
		checkedPositions = new ArrayList();
		// The Handler is created in onCreate, so the tasks posted by moveSelected and
		// SlideOutEndListener run on that thread.
		handler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
	{
		inflater = layoutInflater;
		rootView = inflater.inflate(com.mirotix.mtmm.R.layout.home_fragment, container, false);
		// The list is built before the receiver is registered, so a reload broadcast always finds
		// an adapter.
		setupList();
		registerReloadReceiver();
		return rootView;
	}

	private void registerReloadReceiver()
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.mirotix.mtmm.fragment.HomeFragment.ACTION_RELOAD");
		intentFilter.addAction("com.mirotix.mtmm.fragment.HomeFragment.ACTION_FINISH");
		reloadReceiver = new HomeFragmentReceiver(this);
		// Registered with the activity and removed again in onDestroy.
		getActivity().registerReceiver(reloadReceiver, intentFilter);
	}

	private void setupList()
	{
		listView = (ListView)rootView.findViewById(com.mirotix.mtmm.R.id.homeListView);
		List list = loadMemos();
		headerView = null;
		// Type 3 uses the search header layout. The header is added as not selectable, and the
		// listeners subtract getHeaderViewsCount to turn list positions into adapter indexes.
		if(listType == 3)
			headerView = (LinearLayout)inflater.inflate(com.mirotix.mtmm.R.layout.dummy_header_for_search, null);
		else
			headerView = (LinearLayout)inflater.inflate(com.mirotix.mtmm.R.layout.dummy_header, null);
		listView.addHeaderView(headerView, null, false);
		adapter = new MemoListAdapter(appContext, com.mirotix.mtmm.R.layout.memo_list_cell, list);
		adapter.setMode(listType);
		listView.setAdapter(adapter);
		listView.setOnItemSelectedListener(itemSelectedListener);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		listView.setOnScrollListener(new HomeScrollListener(this));
		// onAttach runs before onCreateView, so host is set here whenever the activity implements
		// HomeFragmentHost.
		if(host != null)
			adapter.setCallback(host);
		listView.setTextFilterEnabled(true);
	}

	/**
	 * Slides one row from translationX 0 to minus slideDistance over 300 ms; slideOutListener
	 * counts each end.
	 */
	private void slideOut(View view)
	{
		if(view != null)
		{
			List list = new ArrayList();
			android.animation.ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", new float[] {
				0.0F, slideDistance * -1
			});
			objectAnimator.setDuration(300L);
			list.add(objectAnimator);
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playSequentially(list);
			animatorSet.addListener(slideOutListener);
			animatorSet.start();
		}
	}

	/**
	 * Fades one row from alpha 1 to 0 over 400 ms; fadeOutListener counts each end.
	 */
	private void fadeOut(View view)
	{
		if(view != null)
		{
			List list = new ArrayList();
			android.animation.ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[] {
				1.0F, 0.0F
			});
			objectAnimator.setDuration(400L);
			list.add(objectAnimator);
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playSequentially(list);
			animatorSet.addListener(fadeOutListener);
			animatorSet.start();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		List memos = null;
		// A bulk choice takes precedence over a single choice; without either, the list reloads
		// only if the store changed since the last load.
		int bulkIconId = selectionPrefs.getInt("selectedIconIdForBulk", -1);
		if(bulkIconId != -1)
		{
			memos = new ArrayList();
			MemoData memoData;
			ActiveIconData activeIconData;
			// The for-update clause adds each memo after the body has set its icon. E.g. checked
			// [0, 2] with bulk icon 7 gives both memos icon 7 and marks them read, and one
			// saveMemos call then saves them.
			for(Iterator iterator = checkedPositions.iterator(); iterator.hasNext(); memos.add(memoData))
			{
				Integer position = (Integer)iterator.next();
				activeIconData = (new ActiveIconManager(appContext)).findActiveIconById(bulkIconId);
				memoData = adapter.getItem(position.intValue());
				memoData.setIsRead(true);
				memoData.setActiveIconData(activeIconData);
			}

			// With nothing checked it returns here, leaving the bulk pref and the host menu as
			// they are.
			if(memos.size() == 0)
				return;
			memoStore.saveMemos(memos);
			selectionPrefs.putInt("selectedIconIdForBulk", -1);
			host.hideSelectionMenu();
			host.unlockSelection();
		} else
		{
			int selectedIconId = selectionPrefs.getInt("selectedIconId", -1);
			if(selectedIconId != -1)
			{
				int iconPosition = adapter.getIconPosition();
				// iconPosition must be a valid adapter index before it is used.
				if(iconPosition != -1 && iconPosition <= adapter.getCount() - 1)
				{
					MemoData memoData = adapter.getItem(iconPosition);
					ActiveIconData activeIconData = (new ActiveIconManager(appContext)).findActiveIconById(selectedIconId);
					memoData.setActiveIconData(activeIconData);
					memoData.setIsRead(true);
					memoStore.saveMemo(memoData);
					selectionPrefs.putInt("selectedIconId", -1);
					// Clears the checks and reloads the rows but keeps the scroll position.
					refresh(true, false, true);
				}
			} else
			if(lastUpdateTime != MemoReloadPrefs.getLastUpdate(appContext))
				refresh(true, false, true);
		}
	}

	public void reloadAll()
	{
		refresh(true, true, true);
	}

	public void reload(boolean clearChecks, boolean scrollToTop, boolean reloadRows)
	{
		refresh(clearChecks, scrollToTop, reloadRows);
	}

	/**
	 * True when the store's last-update mark differs from the snapshot taken by the last
	 * loadMemos.
	 */
	public boolean isStale()
	{
		return lastUpdateTime != MemoReloadPrefs.getLastUpdate(appContext);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		markLoadedMemosRead();
	}

	/**
	 * Re-runs the loadMemos query for the list type from row 0, limited to loadOffset rows but at
	 * most 100, and marks the results read. E.g. loadOffset 140 gives 100 rows and loadOffset 40
	 * gives 40. An unknown type marks nothing.
	 */
	private void markLoadedMemosRead()
	{
		int count = 100;
		List noMemos = new ArrayList();
		if(loadOffset <= 100)
			count = loadOffset;
		List memos;
		if(listType == 1 || listType == 4)
		{
			memos = memoStore.getMemos(0, count);
		} else
		{
			if(listType == 3)
			{
				if(TextUtils.isEmpty(searchKeyword))
					searchKeyword = "";
				memos = memoStore.searchMemos(searchKeyword, 0, count);
			} else
			if(listType == 2 || listType == 5)
				if(iconId != -1)
				{
					ActiveIconData activeIconData = (new ActiveIconManager(appContext)).findActiveIconById(iconId);
					memos = memoStore.getMemosByIconPage(activeIconData, 0, count);
				} else
				{
					memos = memoStore.getMemos(0, count);
				}
			else
				memos = noMemos;
		}
		markRead(memos);
	}

	/**
	 * Saves the whole list, not only the changed memos, and only when at least one was unread, so
	 * an all-read list causes no write.
	 */
	void markRead(List memos)
	{
		List readMemos = new ArrayList();
		boolean hadUnread = false;
		MemoData memoData;
		for(Iterator iterator = memos.iterator(); iterator.hasNext(); readMemos.add(memoData))
		{
			memoData = (MemoData)iterator.next();
			if(!memoData.getIsRead())
			{
				memoData.setIsRead(true);
				hadUnread = true;
			}
		}

		if(hadUnread)
			memoStore.saveMemos(readMemos);
	}

	/**
	 * clearChecks clears checks and the animation count, reloadRows reloads rows from the store,
	 * and scrollToTop scrolls to top. The summary cache is always cleared.
	 */
	void refresh(boolean clearChecks, boolean scrollToTop, boolean reloadRows)
	{
		adapter.clearSummaryCache();
		if(clearChecks)
		{
			// A fresh list is used rather than clearing the old one, so the listener code sees the
			// new list while the adapter keeps the old one until setCheckedPositions runs.
			checkedPositions = new ArrayList();
			animatedCount = 0;
		}
		if(reloadRows)
		{
			adapter.setCheckedPositions(checkedPositions);
			adapter.clear();
			List list = loadMemos();
			adapter.addAll(list);
			adapter.setAnimateFirst(needsRefresh);
			needsRefresh = false;
			adapter.notifyDataSetChanged();
		}
		if(scrollToTop)
			scrollToTop();
	}

	/**
	 * Posts ScrollToTopTask to the list's queue instead of selecting now, so the jump happens
	 * after the current UI work, such as a just-notified adapter change.
	 */
	public void scrollToTop()
	{
		listView.post(new ScrollToTopTask(this));
	}

	/**
	 * Reloads from row 0. The page is 20 rows unless the previous loadOffset was between 21 and
	 * 299; then that many rows are fetched so the rows already scrolled into view stay. E.g. 60
	 * fetches 60 rows, and 300 falls back to 20.
	 */
	private List loadMemos()
	{
		int pageSize = 20;
		List list = new ArrayList();
		if(loadOffset > 20 && loadOffset < 300)
			pageSize = loadOffset;
		// Reset so the queries below start at the first row.
		loadOffset = 0;
		// Snapshot compared by isStale and onResume() to detect changes.
		lastUpdateTime = MemoReloadPrefs.getLastUpdate(appContext);
		if(listType == 1 || listType == 4)
		{
			list = memoStore.getMemos(loadOffset, pageSize);
			totalCount = (int)memoStore.getMemoCount();
		} else
		if(listType == 3)
		{
			if(TextUtils.isEmpty(searchKeyword))
				searchKeyword = "";
			list = memoStore.searchMemos(searchKeyword, loadOffset, pageSize);
			totalCount = (int)memoStore.countSearchMatches(searchKeyword);
		} else
		if(listType == 2 || listType == 5)
			if(iconId != -1)
			{
				ActiveIconData activeIconData = (new ActiveIconManager(appContext)).findActiveIconById(iconId);
				list = memoStore.getMemosByIconPage(activeIconData, loadOffset, pageSize);
				totalCount = (int)memoStore.countMemosByActiveIcon(activeIconData);
			} else
			{
				list = memoStore.getMemos(loadOffset, pageSize);
				totalCount = (int)memoStore.getMemoCount();
			}
		// Records the rows requested, not the rows returned.
		loadOffset = pageSize;
		return list;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Undoes the registration made in registerReloadReceiver.
		getActivity().unregisterReceiver(reloadReceiver);
	}

	/**
	 * Ignored unless the list type is 3; the new keyword clears the checks and reloads without
	 * scrolling.
	 */
	public void setSearchKeyword(String keyword)
	{
		if(listType == 3)
		{
			searchKeyword = keyword;
			refresh(true, false, true);
		}
	}

	/**
	 * Deletes the checked memos via deleteMemos, then fades out their visible rows. Returns true
	 * only if a fade started. Selection is restored when the last fade ends, or at once when none
	 * is visible.
	 */
	public boolean deleteSelected()
	{
		boolean fadeStarted;
		List checkedMemos = new ArrayList();
		Integer position;
		// Memos are collected by their adapter positions before deletion, while those positions
		// still match the rows.
		for(Iterator iterator = checkedPositions.iterator(); iterator.hasNext(); checkedMemos.add(adapter.getItem(position.intValue())))
			position = (Integer)iterator.next();

		// With nothing checked, or if deleteMemos fails, it returns false and changes no UI.
		if (checkedMemos.size() == 0 || !memoStore.deleteMemos(checkedMemos)) return false;

		host.lockSelection();
		adapter.setSelectionMode(true);
		animatedCount = 0;
		checkedCount = 0;
		List checkedViews = new ArrayList();
		int i = 0;
		// getChildAt returns only the visible rows, so only visible rows tagged checked_memo are
		// counted. E.g. 3 checked with 2 visible gives checkedCount 2, and FadeOutEndListener
		// restores the UI after the second fade.
		do
		{
			if(i >= listView.getCount())
				break;
			View view = listView.getChildAt(i);
			if(view != null && view.getTag(com.mirotix.mtmm.R.string.checked_memo) != null)
			{
				checkedCount++;
				checkedViews.add(view);
			}
			i++;
		} while(true);
		fadeStarted = false;
		Iterator viewIterator = checkedViews.iterator();
		do
		{
			if(!viewIterator.hasNext())
				break;
			View checkedView = (View)viewIterator.next();
			fadeOut(checkedView);
			fadeStarted = true;
		} while(true);
		if (fadeStarted) return true;

		host.unlockSelection();
		host.hideSelectionMenu();
		adapter.setSelectionMode(false);
		return false;
	}

	/**
	 * Merges the checked memos through mergeMemos, then slides their visible rows off to the left.
	 * Returns false when nothing is checked, the image limit is passed, or the merge fails.
	 */
	public boolean moveSelected()
	{
		boolean slideStarted = false;
		List checkedMemos = new ArrayList();
		Integer position;
		for(Iterator iterator = checkedPositions.iterator(); iterator.hasNext(); checkedMemos.add(adapter.getItem(position.intValue())))
			position = (Integer)iterator.next();

		if (checkedMemos.size() == 0) return false;

		// refuse when the selected memos hold more than 10 images in total
		int imageCount = 0;
		MemoData memoData;
		for (Iterator iterator = checkedMemos.iterator(); iterator.hasNext(); ) {
			memoData = (MemoData) iterator.next();
			// The sum is checked after each memo; e.g. 4, 5 and 3 images give 4, 9 and 12, so the
			// third memo triggers the refusal.
			imageCount += memoData.getImageUriList().size();
			if (imageCount > 10) {
				showMessage(appContext.getResources().getString(com.mirotix.mtmm.R.string.confirm_over_image));
				return false;
			}
		}

		boolean merged = memoStore.mergeMemos(checkedMemos);
		if(!merged)
			return false;
		host.lockSelection();
		adapter.setSelectionMode(true);
		animatedCount = 0;
		slideDistance = DisplayUtil.getScreenWidth(appContext);
		checkedCount = 0;
		List checkedViews = new ArrayList();
		int i = 0;
		// Like deleteSelected, this counts only the visible rows that carry the checked_memo tag.
		do
		{
			if(i >= listView.getCount())
				break;
			View view = listView.getChildAt(i);
			if(view != null && view.getTag(com.mirotix.mtmm.R.string.checked_memo) != null)
			{
				FrameLayout checkBox = (FrameLayout)view.findViewById(com.mirotix.mtmm.R.id.checkBox);
				// The checkBox frame shows while the row slides.
				checkBox.setVisibility(View.VISIBLE);
				checkedCount++;
				checkedViews.add(view);
			}
			i++;
		} while(true);
		slideStarted = false;
		Iterator viewIterator = checkedViews.iterator();
		do
		{
			if(!viewIterator.hasNext())
				break;
			View checkedView = (View)viewIterator.next();
			slideOut(checkedView);
			slideStarted = true;
		}
		while(true);
		if (slideStarted) return true;

		// With no visible checked row, it scrolls to the top over 200 ms and runs
		// BulkCheckDoneTask 300 ms later; this path also returns true.
		listView.smoothScrollToPositionFromTop(0, 0, 200);
		handler.postDelayed(new BulkCheckDoneTask(this), 300L);
		return true;
	}

	/**
	 * Changes the list type and keeps the current iconId.
	 */
	public void setListTypeKeepIcon(int type)
	{
		if(iconId == -1)
			setListType(type, -1);
		else
			setListType(type, iconId);
	}

	/**
	 * Entering type 4 or 5 keeps the checks and scroll position, leaving 4 or 5 clears the checks
	 * without scrolling, and any other change clears the checks and scrolls to the top.
	 */
	public void setListType(int type, int iconId)
	{
		int previousType = listType;
		listType = type;
		this.iconId = iconId;
		adapter.setMode(listType);
		if(listType == 4 || listType == 5)
		{
			refresh(false, false, true);
			return;
		}
		if(previousType == 4 || previousType == 5)
			refresh(true, false, true);
		else
			refresh(true, true, true);
	}

	/**
	 * Counts the checked positions, which can exceed checkedCount, the number of rows animated.
	 */
	public int getCheckedCount()
	{
		return checkedPositions.size();
	}

	/**
	 * A 100 ms vibration, used by the long-press handler.
	 */
	final void vibrate()
	{
		Vibrator vibrator = (Vibrator)appContext.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(100L);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// host stays null when the activity does not implement HomeFragmentHost.
		if(activity instanceof HomeFragmentHost)
			host = (HomeFragmentHost)activity;
	}

	/**
	 * Shows the message in a dialog whose only button is the OK text, set as the negative button.
	 */
	private void showMessage(String message) {
		String ok = getResources().getString(com.mirotix.mtmm.R.string.ok);
		AlertDialogFragment dialog = AlertDialogFragment.newInstance(null, message);
		dialog.setNegativeButton(ok);
		dialog.show(getFragmentManager().beginTransaction(), null);
	}

	public int getListType() {
		return listType;
	}

}
