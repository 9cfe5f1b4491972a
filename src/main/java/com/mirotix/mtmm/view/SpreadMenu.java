/*
 * Builds a floating menu whose branch items fan out from a center button in the bottom-right of
 * the layout, over a screen-sized overlay that is tinted while the menu is open. bindMenu wraps
 * each item image with a hidden label, stacks the wrappers under the center button and builds
 * per-item animators. toggle plays the animators for the current state, flips opened and rebuilds
 * them, so the next toggle runs the other way. bindMenu must run before toggle, because the center
 * button's rotation animators are created there. Touch, click and animator callbacks are separate
 * listener classes that receive this instance; MenuTouchListener reads opened and animating.
 */
package com.mirotix.mtmm.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.Styleable;
import com.mirotix.mtmm.libs.helpers.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 展開型メニュー
 */
public class SpreadMenu extends FrameLayout {
	private Context context = null;
	private LayoutInflater inflater = null;
	private FrameLayout overlay = null;

	private ImageView centerButton = null;
	/**
	 * Screen size in pixels; it sizes the overlay and sets the fan radius in buildAnimators.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;

	/**
	 * Each entry is a horizontal wrapper holding a label and an item image, reached through the
	 * item_type_text and item_type_image tags.
	 */
	List<LinearLayout> items = null;

	/**
	 * Per-item animators in the same order as items. buildAnimators rebuilds them after each
	 * toggle, so they run opposite to the last move.
	 */
	private List<AnimatorSet> spreadAnimators = null;
	List<AnimatorSet> enlargeAnimators = null;
	List<AnimatorSet> shrinkAnimators = null;
	private AnimatorSet openAnimator = null;
	private AnimatorSet closeAnimator = null;
	/**
	 * True while the menu is spread out. toggle flips it, and buildAnimators reads it to choose
	 * the open or the close animators.
	 */
	boolean opened = false;
	boolean animating = false;
	boolean enabled = false;
	int selectedIndex = -1;
	int lastIndex = 0;
	SpreadMenuListener itemClickListener = null;

	private int marginBottom = 0;
	private int marginTop = 0;
	private int marginRight = 0;
	private int marginLeft = 0;
	/**
	 * Pixel sizes; bindMenu resets both to 50 dp, replacing any styled values.
	 */
	private int itemWidth = 50;
	private int itemHeight = 50;

	/**
	 * 背景レイヤ タッチリスナ
	 */
	private OnTouchListener overlayTouchListener = new MenuTouchListener(this);

	/**
	 * 中心Button クリックリスナ
	 */
	private OnClickListener centerClickListener = new CenterClickListener(this);

	/**
	 * 中心Button アニメータ リスナ
	 */
	private Animator.AnimatorListener openAnimatorListener = new OpenAnimatorListener(this);

	/**
	 * 枝要素 アニメータ リスナ
	 */
	private Animator.AnimatorListener itemAnimatorListener = new ItemAnimatorListener(this);

	/**
	 * Item縮小アニメータ リスナ
	 */
	private Animator.AnimatorListener shrinkAnimatorListener = new ShrinkAnimatorListener(this);

	/**
	 * 子要素タッチリスナ
	 */
	private OnTouchListener itemTouchListener = new ItemTouchListener(this);
	
	
	/**
	 * コンストラクタ
	 *
	 * @param context context
	 * @param attrs attrs
	 */
	public SpreadMenu(Context context, AttributeSet attrs) {
		// Margins default to 0 and the item size to 50 px when the attribute is absent. The styled
		// array is recycled once it has been read.
		super(context, attrs);
		// スタイル取得
		TypedArray ta = context.obtainStyledAttributes(attrs,
				Styleable.SpreadMenu);
		marginBottom = ta.getDimensionPixelSize(Styleable.SpreadMenu_item_margin_bottom, 0);
		marginTop = ta.getDimensionPixelSize(Styleable.SpreadMenu_item_margin_top, 0);
		marginLeft = ta.getDimensionPixelSize(Styleable.SpreadMenu_item_margin_left, 0);
		marginRight = ta.getDimensionPixelSize(Styleable.SpreadMenu_item_margin_right, 0);
		itemWidth = ta.getDimensionPixelSize(Styleable.SpreadMenu_item_width, 50);
		itemHeight = ta.getDimensionPixelSize(Styleable.SpreadMenu_item_height, 50);
		ta.recycle();
		this.context = context;
		initView();
	}

	/**
	 * コンストラクタ
	 *
	 * @param context Activity
	 */
	public SpreadMenu(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		screenHeight = DisplayUtil.getScreenHeight(context);
		screenWidth = DisplayUtil.getScreenWidth(context);

		// 各種変数の初期化
		items = new ArrayList<>();
		spreadAnimators = new ArrayList<>();
		shrinkAnimators = new ArrayList<>();
		enlargeAnimators = new ArrayList<>();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LayoutParams lp = new LayoutParams(
				screenWidth, screenHeight);
		// 背景オーバーレイを追加
		overlay = new FrameLayout(context);
		// The overlay covers the whole screen and is added first, so items and the center button
		// draw above it and touches outside them reach MenuTouchListener.
		overlay.setLayoutParams(lp);
		this.addView(overlay);

		overlay.setOnTouchListener(overlayTouchListener);
	}

	/**
	 * メニュー要素をセットする
	 *
	 * @param mainImage 中心要素
	 * @param menuItems 枝要素
	 */
	public void bindMenu(ImageView mainImage,
			List<ImageView> menuItems) {
		// 中心要素のViewと、クリックリスナをセット
		this.centerButton = mainImage;
		centerButton.setOnClickListener(centerClickListener);
		// 中心要素の回転アニメータを作成
		openAnimator = createRotateAnimator(centerButton, 1);
		closeAnimator = createRotateAnimator(centerButton, 2);
		// Only the open rotation gets a listener.
		openAnimator.addListener(openAnimatorListener);
		// サイズをセット
		itemWidth = DisplayUtil.dpToPx(context, 50f);
		itemHeight = DisplayUtil.dpToPx(context, 50f);

		// 各種Viewを位置とともに設定
		int i = 0;
		for (ImageView item : menuItems) {
			// 背景要素を作成、ViewGroupとして追加
			LinearLayout newItem = new LinearLayout(this.context);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			newItem.setOrientation(LinearLayout.HORIZONTAL);
			// Right-bottom gravity stacks every wrapper in the corner where the center button
			// sits; the animators move the wrappers out by translation only.
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			// テキストを設定
			TextView itemText = new TextView(context);
			// Labels start gone and fully transparent; toggle makes them visible and the open
			// animator fades them in.
			itemText.setVisibility(View.GONE);
			itemText.setText(item.getContentDescription());
			itemText.setTextColor(getResources().getColor(android.R.color.white));
			itemText.setAlpha(0f);
			itemText.setTextSize(16f);
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The label's top margin is a quarter of the item height, for example 37 px for a 150
			// px item after integer division.
			textParams.setMargins(marginLeft, itemHeight / 4, DisplayUtil.dpToPx(context, 8f), 0);
			itemText.setLayoutParams(textParams);
			newItem.addView(itemText);
			newItem.setTag(R.string.item_type_text, itemText);
			// 画像を設定
			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
			imageParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
			imageParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			item.setAlpha(0f);
			item.setLayoutParams(imageParams);
			item.setOnTouchListener(itemTouchListener);
			item.setOnClickListener(new ItemClickListener(this));
			// The integer tag holds the item's position in menuItems.
			item.setTag(i);
			newItem.addView(item);
			newItem.setTag(R.string.item_type_image, item);

			this.addView(newItem, lp);
			items.add(newItem);

			i++;
		}

		// アニメータを設定
		buildAnimators();

		// 最後に中心要素を追加
		LayoutParams centerlp = new LayoutParams(
				itemWidth, itemHeight);
		centerlp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		centerlp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		// Added last so the center button draws above the stacked items.
		this.addView(centerButton, centerlp);
	}

	/**
	 * 中心要素のイベント処理を行う.
	 * 展開と格納を切り替える.
	 */
	public void toggle() {
		// テキストを表示
		for (LinearLayout item : items) {
			// Labels become visible on every toggle; closing hides them by alpha, not by
			// visibility.
			TextView text = (TextView) item.getTag(R.string.item_type_text);
			text.setVisibility(View.VISIBLE);
		}
		// 枝要素のアニメーションを開始する
		for (AnimatorSet set : spreadAnimators) {
			// These animators were built for the state before this toggle, so they spread the
			// items out when the menu was closed and pull them back when it was open.
			set.start();
		}
		// 展開フラグで分岐
		if (opened) {
			// 格納処理へ
			closeAnimator.start();
			overlay.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			opened = false;
		} else {
			// 展開処理へ
			openAnimator.start();
			overlay.setBackgroundColor(getResources().getColor(R.color.mtmm_alpha_green_bg_color));
			// After the flip, buildAnimators prepares the opposite direction for the next toggle.
			opened = true;
		}
		// アニメータ再設定
		buildAnimators();
	}

	/**
	 * 各種枝要素のアニメータ作成
	 */
	private void buildAnimators() {
		// 回転角度を計算
		double rotateAngle = 90f / items.size();

		// Items are spread over a quarter circle in steps of 90 / count degrees. With 3 items the
		// angles are 0, 30 and 60, so 90 is never reached.
		spreadAnimators = new ArrayList<>();
		shrinkAnimators = new ArrayList<>();
		enlargeAnimators = new ArrayList<>();

		// 各枝要素のアニメータを追加
		double angle = 0;
		int count = 0;

		for (LinearLayout item : items) {
			// The radius is two thirds of the screen width, and x is pulled in by 1.6 item widths.
			// With a 1080 px width and 150 px items, 0 degrees gives x = 720 - 240 = 480 and y =
			// 0, and 60 degrees gives x = 120 and y of about 624. The negated values move the item
			// left and up.
			float x = (float) (screenWidth / 1.5f * Math.cos(Math.toRadians(angle))) - (int) (itemWidth * 1.6);
			float y = (float) (screenWidth / 1.5f * Math.sin(Math.toRadians(angle)));
			AnimatorSet spreadSet;
			if (opened) {
				spreadSet = createCloseAnimator(item, -x, -y, 360f, 350);
			} else {
				spreadSet = createOpenAnimator(item, -x, -y, 360f, 350);
			}
			// Each item starts 30 ms after the one before it, so the fan unfolds in order.
			spreadSet.setStartDelay(count * 30);
			spreadSet.addListener(itemAnimatorListener);
			spreadAnimators.add(spreadSet);
			// The shrink and pulse animators scale only the item image, between 1 and 1.2 over 100
			// ms.
			shrinkAnimators.add(createShrinkAnimator(item));
			enlargeAnimators.add(createPulseAnimator(item));
			angle += rotateAngle;
			count++;
		}
	}

	/**
	 * 枝要素のオープンアニメータを作成
	 *
	 * @param item         枝要素
	 * @param xtranslation X移動距離
	 * @param ytranslation Y移動距離
	 * @param rotate       回転角度
	 * @return AnimatorSet
	 */
	private AnimatorSet createOpenAnimator(View item, float xtranslation,
			float ytranslation, float rotate, int duration) {
		// The midpoint overshoots by 20 percent: a target of -480 first goes out to -576 in 350
		// ms, then settles back over 100 ms.
		float xtranslationMid = 0.2f * xtranslation + xtranslation;
		float ytranslationMid = 0.2f * ytranslation + ytranslation;
		// プロパティホルダを作成
		PropertyValuesHolder phtranslationX = PropertyValuesHolder
				.ofFloat("translationX", 0f, xtranslationMid);
		PropertyValuesHolder phtranslationY = PropertyValuesHolder
				.ofFloat("translationY", 0f, ytranslationMid);
		PropertyValuesHolder phAlpha = PropertyValuesHolder.ofFloat("alpha",
				0f, 1f);
		// The image turns from 180 degrees to rotate (360 as called) while it fades in.
		PropertyValuesHolder phRotate = PropertyValuesHolder.ofFloat("rotation",
				180f, rotate);

		PropertyValuesHolder phtranslationXMid = PropertyValuesHolder
				.ofFloat("translationX", xtranslationMid, xtranslation);
		PropertyValuesHolder phtranslationYMid = PropertyValuesHolder
				.ofFloat("translationY", ytranslationMid, ytranslation);

		// アニメータを作成
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(item,
				phtranslationX, phtranslationY);
		animator.setDuration(duration);
		ObjectAnimator itemAlphaAnimator = ObjectAnimator.ofPropertyValuesHolder(((View) item.getTag(R.string.item_type_image)),
				phAlpha, phRotate);
		itemAlphaAnimator.setDuration(duration);

		ObjectAnimator animatorMid = ObjectAnimator.ofPropertyValuesHolder(
				item, phtranslationXMid, phtranslationYMid);
		animatorMid.setDuration(100);

		ObjectAnimator textAlphaAnimator = ObjectAnimator.ofPropertyValuesHolder(((View) item.getTag(R.string.item_type_text)),
				phAlpha);
		textAlphaAnimator.setDuration(500);

		AnimatorSet chain = new AnimatorSet();
		// The Builder calls all refer to animator: the image fade runs with it, and both the
		// settle and the 500 ms label fade start when it ends.
		chain.play(animator).with(itemAlphaAnimator).before(animatorMid).before(textAlphaAnimator);
		return chain;
	}

	/**
	 * 枝要素の拡大アニメータ作成, 画像のみ
	 *
	 * @param item 枝要素
	 * @return AnimatorSet
	 */
	private AnimatorSet createPulseAnimator(View item) {
		// プロパティホルダを作成
		PropertyValuesHolder phScaleX = PropertyValuesHolder
				.ofFloat("scaleX", 1f, 1.2f);
		PropertyValuesHolder phScaleY = PropertyValuesHolder
				.ofFloat("scaleY", 1f, 1.2f);
		// アニメータを作成
		ObjectAnimator enlargeAnimator = ObjectAnimator
				.ofPropertyValuesHolder(((View) item.getTag(R.string.item_type_image)), phScaleX, phScaleY);
		enlargeAnimator.setDuration(100);
		// アニメータを連結して返す
		AnimatorSet enlargeSet = new AnimatorSet();
		enlargeSet.play(enlargeAnimator);
		return enlargeSet;
	}

	/**
	 * 枝要素の縮小アニメータ作成, 画像のみ
	 *
	 * @param item 枝要素
	 */
	private AnimatorSet createShrinkAnimator(View item) {
		// プロパティホルダを作成
		PropertyValuesHolder phScaleX = PropertyValuesHolder
				.ofFloat("scaleX", 1.2f, 1f);
		PropertyValuesHolder phScaleY = PropertyValuesHolder
				.ofFloat("scaleY", 1.2f, 1f);
		// アニメータを作成
		ObjectAnimator shrinkAnimator = ObjectAnimator
				.ofPropertyValuesHolder(((View) item.getTag(R.string.item_type_image)), phScaleX, phScaleY);
		shrinkAnimator.setDuration(100);
		// アニメータを連結して返す
		AnimatorSet shrinkSet = new AnimatorSet();
		shrinkSet.play(shrinkAnimator);
		// Only the shrink set reports to shrinkAnimatorListener; the pulse set has no listener.
		shrinkSet.addListener(shrinkAnimatorListener);
		return shrinkSet;
	}

	/**
	 * 枝要素のクローズアニメータを作成
	 *
	 * @param item         枝要素
	 * @param xtranslation X移動距離
	 * @param ytranslation Y移動距離
	 * @param rotate       回転角度
	 * @return AnimatorSet
	 */
	private AnimatorSet createCloseAnimator(View item, float xtranslation,
			float ytranslation, float rotate, int duration) {
		// The overshoot point is 120 percent of the offset, as in createOpenAnimator, and the item
		// ends at translation 0.
		float xtranslationMid = 0.2f * xtranslation + xtranslation;
		float ytranslationMid = 0.2f * ytranslation + ytranslation;
		// プロパティホルダを作成
		PropertyValuesHolder phtranslationX = PropertyValuesHolder
				.ofFloat("translationX", xtranslation, xtranslationMid);
		PropertyValuesHolder phtranslationY = PropertyValuesHolder
				.ofFloat("translationY", ytranslation, ytranslationMid);
		PropertyValuesHolder phtranslationXMid = PropertyValuesHolder
				.ofFloat("translationX", xtranslationMid, 0f);
		PropertyValuesHolder phtranslationYMid = PropertyValuesHolder
				.ofFloat("translationY", ytranslationMid, 0f);
		PropertyValuesHolder phAlpha = PropertyValuesHolder.ofFloat("alpha",
				1f, 0f);
		// The image turns back from rotate to 180 degrees and fades to 0.
		PropertyValuesHolder phRotate = PropertyValuesHolder.ofFloat("rotation",
				rotate, 180f);
		// アニメータを作成
		ObjectAnimator textFadeAnimator = ObjectAnimator.ofPropertyValuesHolder(((View) item.getTag(R.string.item_type_text)),
				phAlpha);
		textFadeAnimator.setDuration(0);
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(item,
				phtranslationX, phtranslationY);
		animator.setDuration(100);

		ObjectAnimator animatorMid = ObjectAnimator.ofPropertyValuesHolder(
				item, phtranslationXMid, phtranslationYMid);
		ObjectAnimator itemAnimator = ObjectAnimator.ofPropertyValuesHolder(((View) item.getTag(R.string.item_type_image)),
				phAlpha, phRotate);

		animatorMid.setDuration(duration);
		itemAnimator.setDuration(duration);

		// アニメータを連結して返す
		AnimatorSet chain = new AnimatorSet();
		// The Builder calls all refer to textFadeAnimator, which lasts 0 ms: itemAnimator starts
		// with it, and animator and animatorMid both start when it ends.
		chain.play(textFadeAnimator).before(animator).before(animatorMid).with(itemAnimator);
		return chain;
	}

	/**
	 * 中心要素のアニメータ作成関数
	 *
	 * @param target 対象のView
	 * @param mode   回転モード 1: open 2:close
	 * @return AnimatorSet
	 */
	private AnimatorSet createRotateAnimator(View target, int mode) {
		// プロパティホルダ作成
		PropertyValuesHolder pvhRotate;
		// Mode 1 turns the center button from 0 to 90 degrees, and any other value turns it from
		// 90 back to 0, over the same 350 ms the items use.
		if (mode == 1) {
			pvhRotate = PropertyValuesHolder.ofFloat("rotation", 0f, 90f);
		} else {
			pvhRotate = PropertyValuesHolder.ofFloat("rotation", 90f, 0f);
		}

		// アニメータ作成
		ObjectAnimator rotationAnimator = ObjectAnimator
				.ofPropertyValuesHolder(target, pvhRotate);
		rotationAnimator.setDuration(350);
		// アニメータを連結して返す
		AnimatorSet rotationSet = new AnimatorSet();
		rotationSet.playSequentially(rotationAnimator);

		return rotationSet;
	}

	/**
	 * クリックリスナセッター
	 *
	 * @param listener SpreadMenuListener
	 */
	public void setSpreadItemClickListener(SpreadMenuListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * 展開状態を返します
	 *
	 * @return 展開中なら true
	 */
	public boolean isOpened() {
		return opened;
	}
}
