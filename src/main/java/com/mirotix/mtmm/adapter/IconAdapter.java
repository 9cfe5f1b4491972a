/*
 * Binds a list of ActiveIconData to icon cells inflated from a caller-supplied layout, and builds
 * scale animations for press feedback. Each newly inflated cell gets the shared touch listener and
 * an ImageHolder tag. Every bind sets the view id to the list position. scaleUp and scaleDown
 * build 100 ms animator sets between scale 1.0 and 1.2, and only scaleDown attaches the shared
 * animator listener. The package-visible fields listener, touchEnded and pressedId sit alongside
 * the touch and animator listeners, which both receive this adapter in their constructors.
 */
package com.mirotix.mtmm.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.libs.data.ActiveIconData;

import java.util.List;

public class IconAdapter extends ArrayAdapter<ActiveIconData> {
	private Context context = null;
	private LayoutInflater inflater = null;
	
	private List<ActiveIconData> items = null;
	private int layoutResId;
	PositionListener listener = null;
	
	// タッチが終了したかどうかを保持しておく
	boolean touchEnded = false;
	// 最後に押されたアイコンのID
	int pressedId = -1;
	
	// タッチイベントでのリスナ
	private View.OnTouchListener touchListener = new IconSelectionTouchListener(this);
	
	// アニメーションのリスナー
	private Animator.AnimatorListener animatorListener = new IconAnimatorListener(this);
	
	public IconAdapter(Context context, int textViewResourceId,
			List<ActiveIconData> objects) {
		// layoutResId is the same resource passed to ArrayAdapter, and getView inflates it itself,
		// so that layout must contain a view with id icon.
		super(context, textViewResourceId, objects);
		
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutResId = textViewResourceId;
		this.items = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ImageHolder holder = null;
		
		// Inflating with attachToRoot false lets the parent supply layout params without adding
		// the view. The tag, touch listener and clickable flag are set only on new cells, because
		// recycled cells already carry them.
		if (view == null) {
			view = inflater.inflate(layoutResId, parent, false);
			holder = new ImageHolder();
			
			holder.image = (ImageView) view.findViewById(R.id.icon);
			view.setTag(holder);
			view.setOnTouchListener(touchListener);
			view.setClickable(true);
		} else {
			holder = (ImageHolder) view.getTag();
		}
		
		// Reset on every bind because recycled cells move between positions; IconSelectionTouchListener
		// reads it as pressedId.
		view.setId(position);
		ActiveIconData item = items.get(position);
		holder.image.setImageDrawable(item.getDrawable(context));
		
		return view;
	}
	
	/**
	 * The set is returned unstarted, so the caller must start it. It grows the view from 1.0 to
	 * 1.2 over 100 ms, and scaleDown reverses it.
	 */
	AnimatorSet scaleUp(View view) {
		ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
				view,
				PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.2f),
				PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.2f));
		scaleAnimator.setDuration(100);

		AnimatorSet set = new AnimatorSet();
		set.play(scaleAnimator);
		return set;
	}
	
	final AnimatorSet scaleDown(View view) {
		ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
				view,
				PropertyValuesHolder.ofFloat("scaleX", 1.2f, 1.0f),
				PropertyValuesHolder.ofFloat("scaleY", 1.2f, 1.0f));
		scaleAnimator.setDuration(100);

		AnimatorSet set = new AnimatorSet();
		set.play(scaleAnimator);
		// Only the shrink animation reports to animatorListener, so its callbacks fire for the
		// return to scale 1.0 and not for the grow.
		set.addListener(animatorListener);

		return set;
	}
	
	public void setListener(PositionListener listener) {
		this.listener = listener;
	}
}
