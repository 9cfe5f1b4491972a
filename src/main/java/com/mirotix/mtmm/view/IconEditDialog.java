/*
 * Builds an icon picker view with a preview of the current icon, a grid of reference icons from
 * one of three categories, category buttons, and OK and close buttons. The grid adapter is given
 * DialogIconSelectListener, which stores pickedIcon, updates the preview and reloads the category.
 * IconEditClickListener handles the buttons through package-private fields such as category,
 * callback and context. confirmSelection saves pickedIcon into the active icon through
 * ActiveIconManager and then calls the callback. The constructor sets the mode: an existing
 * ActiveIconData, or a new one built from IconColorData, which also requires a pick before OK can
 * finish.
 */
package com.mirotix.mtmm.view;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.adapter.ReferenceIconAdapter;
import com.mirotix.mtmm.adapter.ReferenceIconClickListener;
import com.mirotix.mtmm.utils.Marker;
import com.mirotix.mtmm.libs.data.ActiveIconData;
import com.mirotix.mtmm.libs.data.IconColorData;
import com.mirotix.mtmm.libs.data.ReferenceIconData;
import com.mirotix.mtmm.libs.helpers.DisplayUtil;
import com.mirotix.mtmm.libs.helpers.Logger;
import com.mirotix.mtmm.libs.icons.ActiveIconManager;
import com.mirotix.mtmm.libs.icons.MessageHelper;
import com.mirotix.mtmm.libs.icons.ReferenceIconManager;

import java.lang.reflect.Field;
import java.util.List;

public class IconEditDialog extends RelativeLayout {
	Context context;
	private View rootView;
	private GridView iconGrid;
	private ReferenceIconAdapter iconAdapter;
	/**
	 * Icons of the current category. DialogIconSelectListener indexes it by grid position, so it
	 * has to match what the adapter shows. setIconList replaces it.
	 */
	List<ReferenceIconData> iconList;
	private ReferenceIconManager repository;
	private ActiveIconData activeIcon = null;
	/**
	 * Set only by the color-data constructor; confirmSelection uses it to choose between the Dummy
	 * and Marker lookups and to require a pick.
	 */
	private IconColorData iconColorData = null;
	/**
	 * May be null; the close button and confirmSelection with a pick then skip the call.
	 */
	IconEditCallback callback = null;
	/**
	 * null means nothing is picked. The icon is kept apart from iconList, so showing another
	 * category keeps it.
	 */
	ReferenceIconData pickedIcon;
	/**
	 * Active category, 1 to 3; the grid starts on category 1.
	 */
	int category = 1;
	ImageView selectedIcon;

	/**
	 * クリックリスナ
	 */
	private ReferenceIconClickListener iconSelectListener = new DialogIconSelectListener(this);

	/**
	 * ボタンクリック時の処理
	 */
	private OnClickListener clickListener = new IconEditClickListener(this);

	public IconEditDialog(Context context, ActiveIconData activeIcon,
			IconEditCallback callback) {
		super(context);
		initWithActiveIcon(context, activeIcon, callback);
	}

	public IconEditDialog(Context context, IconColorData colorData,
			IconEditCallback callback) {
		super(context);
		initWithColorData(context, colorData, callback);
	}

	private void initWithActiveIcon(Context context, ActiveIconData activeIcon,
	                                IconEditCallback callback) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching the inflated layout to this view lets the plain findViewById calls in
		// setupButtons find the buttons.
		rootView = inflater.inflate(R.layout.edit_icon_dialog_view, this, true);
		// Created before setupIconGrid, which loads the first category through it.
		repository = new ReferenceIconManager(this.context);
		this.activeIcon = activeIcon;
		this.callback = callback;
		selectedIcon = (ImageView) rootView
				.findViewById(R.id.editIconSelected);
		// setBackground exists only from API 16 on, so older versions use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			selectedIcon
					.setBackgroundDrawable(this.activeIcon
							.getBackgroundDrawable(this.context, 1));
		} else {
			selectedIcon.setBackground(this.activeIcon
					.getBackgroundDrawable(this.context, 1));
		}
		// Only this mode puts the current icon image into the preview; the color-data mode shows
		// just the background.
		selectedIcon.setImageDrawable(this.context.getResources().getDrawable(this.activeIcon.getResourceId(this.context)));
		setupIconGrid();
		setupButtons();
	}

	private void initWithColorData(Context context, IconColorData colorData,
	                               IconEditCallback callback) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.edit_icon_dialog_view, this, true);
		repository = new ReferenceIconManager(this.context);
		this.iconColorData = colorData;
		// A new ActiveIconData carries the colors, so the preview background and the adapter both
		// get them.
		activeIcon = new ActiveIconData();
		activeIcon.setIconColorData(iconColorData);
		this.callback = callback;
		selectedIcon = (ImageView) rootView
				.findViewById(R.id.editIconSelected);
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			selectedIcon
					.setBackgroundDrawable(activeIcon
							.getBackgroundDrawable(this.context, 1));
		} else {
			selectedIcon.setBackground(activeIcon
					.getBackgroundDrawable(this.context, 1));
		}
		setupIconGrid();
		setupButtons();
	}

	/**
	 * 画像グリッド設定
	 */
	private void setupIconGrid() {
		iconGrid = (GridView) rootView
				.findViewById(R.id.editIconGridView);
		// The grid takes half the screen height, for example 960 px on a 1920 px screen. It sits
		// below the header with 20 dp side margins and a 5 dp top margin.
		int height = (int) (DisplayUtil.getScreenHeight(this.context) * 0.5f);
		int sideMargins = DisplayUtil.dpToPx(this.context, 20f);
		int topMargin = DisplayUtil.dpToPx(this.context, 5f);

		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, height);
		lp.addRule(RelativeLayout.BELOW, R.id.editIconHeader);
		lp.leftMargin = sideMargins;
		lp.rightMargin = sideMargins;
		lp.topMargin = topMargin;
		iconGrid.setLayoutParams(lp);

		// Category 1 is loaded before the adapter is built, because the adapter is created with
		// iconList.
		this.setIconList(1);

		iconAdapter = new ReferenceIconAdapter(this.context,
				R.layout.edit_icon_dialog_view_grid, iconList, activeIcon);
		iconAdapter.setListener(iconSelectListener);
		iconGrid.setSelector(R.drawable.cell_tranlation_selector);
		iconGrid.setAdapter(iconAdapter);
	}

	/**
	 * ボタン設定
	 */
	private void setupButtons() {
		// Each button's tag is the action number IconEditClickListener switches on: 4 is OK, 1 to
		// 3 are categories, 5 is close.
		FrameLayout okButton = (FrameLayout) findViewById(R.id.editIconOkButton);
		okButton.setOnClickListener(clickListener);
		okButton.setTag(4);

		FrameLayout categoryButton1 = (FrameLayout) findViewById(R.id.editIconCategoryButton1);
		categoryButton1.setOnClickListener(clickListener);
		categoryButton1.setTag(1);

		FrameLayout categoryButton2 = (FrameLayout) findViewById(R.id.editIconCategoryButton2);
		categoryButton2.setOnClickListener(clickListener);
		categoryButton2.setTag(2);

		FrameLayout categoryButton3 = (FrameLayout) findViewById(R.id.editIconCategoryButton3);
		categoryButton3.setOnClickListener(clickListener);
		categoryButton3.setTag(3);

		FrameLayout closeButton = (FrameLayout) findViewById(R.id.editIconCloseDialogButton);
		closeButton.setOnClickListener(clickListener);
		closeButton.setTag(5);
		updateCategoryButtons();
	}

	/**
	 * カテゴリボタン状態更新
	 */
	private void updateCategoryButtons() {
		// All three buttons are reset to the normal background, then the one for category is
		// marked; a category outside 1 to 3 leaves none marked.
		FrameLayout categoryButton1 = (FrameLayout) findViewById(R.id.editIconCategoryButton1);
		categoryButton1.setBackgroundResource(R.drawable.main_color_button_selector);
		FrameLayout categoryButton2 = (FrameLayout) findViewById(R.id.editIconCategoryButton2);
		categoryButton2.setBackgroundResource(R.drawable.main_color_button_selector);
		FrameLayout categoryButton3 = (FrameLayout) findViewById(R.id.editIconCategoryButton3);
		categoryButton3.setBackgroundResource(R.drawable.main_color_button_selector);
		FrameLayout categoryButtonSelected = null;

		switch (this.category) {
			case 1:
				categoryButtonSelected = categoryButton1;
				break;
			case 2:
				categoryButtonSelected = categoryButton2;
				break;
			case 3:
				categoryButtonSelected = categoryButton3;
				break;
			default:
				break;
		}

		if (categoryButtonSelected != null) {
			categoryButtonSelected.setBackgroundResource(R.drawable.main_color_button_pressed_bg);
		}
	}

	/**
	 * Values other than 1 to 3 leave iconList as it was.
	 */
	public void setIconList(int category) {
		switch (category) {
			case 1:
				iconList = repository.getReferenceIconsLimited(1);
				break;
			case 2:
				iconList = repository.getReferenceIconsLimited(2);
				break;
			case 3:
				iconList = repository.getReferenceIconsLimited(3);
				break;
			default:
				break;
		}
	}

	/**
	 * カテゴリ選択
	 *
	 * @param category カテゴリ番号 (1〜3)
	 */
	public void selectCategory(int category) {
		// iconList is loaded before the adapter is refilled. The category is stored even when
		// setIconList ignored it.
		setIconList(category);
		this.category = category;
		updateCategoryButtons();
		// Clearing first keeps addAll from appending to the old icons; setIcons also passes the
		// new list to the adapter.
		iconAdapter.clear();
		iconAdapter.setIcons(iconList);
		iconAdapter.addAll(iconList);
		iconAdapter.notifyDataSetChanged();
	}

	/**
	 * 選択終了処理<br>
	 * 選択したアイコンを保存し、コールバックを呼ぶ
	 */
	final void confirmSelection() {
		// Without a pick, color-data mode shows a toast and stays open, while the other mode
		// finishes without saving anything.
		if (pickedIcon == null) {
			if (iconColorData != null) {
				Toast.makeText(context, context.getResources().getString(R.string.icon_no_selected),
						Toast.LENGTH_SHORT).show();
			} else {
				callback.onDone();
			}
		} else {
			// The pick is saved even when callback is null; the constant lookup and onDone run
			// only when a callback is set.
			activeIcon.setReferenceIconData(pickedIcon);
			ActiveIconManager activeIconManager = new ActiveIconManager(context);
			activeIconManager.saveActiveIcon(activeIcon);
			if (callback != null) {
				if (iconColorData != null) {
					applyIconFromColors(pickedIcon.getName());
				} else {
					applyIconFromDefaults(pickedIcon.getName());
				}
				callback.onDone();
			}
		}

	}

	/**
	 * アイコン名に対応する定数値を記録 (デフォルトアイコン)
	 *
	 * @param resourceName 定数名
	 */
	private void applyIconFromDefaults(String resourceName) {
		try {
			// Looks up a public field on Marker named after the icon and shows its value through
			// MessageHelper. A missing field or any other exception is only logged.
			Field field = Marker.class.getField(resourceName);
			MessageHelper.showMessage(context, field.get(this).toString());
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/**
	 * アイコン名に対応する定数値を記録 (色データアイコン)
	 *
	 * @param resourceName 定数名
	 */
	private void applyIconFromColors(String resourceName) {
		try {
			// Same lookup as applyIconFromDefaults, but on the Dummy class, for color-data icons.
			Field field = com.mirotix.mtmm.utils.Dummy.class.getField(resourceName);
			MessageHelper.showMessage(context, field.get(this).toString());
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
}
