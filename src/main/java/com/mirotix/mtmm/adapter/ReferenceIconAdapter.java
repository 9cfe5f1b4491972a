/*
 * Shows reference icons, gray by default, and tints the selected one with the active icon's
 * colour. The selection starts as the active icon's own reference icon, found by name during
 * getView, and ReferenceIconTouchListener later replaces it by reading the touched view's id as a
 * position in icons. Touch feedback grows a cell on press and shrinks it on release or cancel, and
 * only the shrink animation carries an end listener. The touch listener reads context, icons,
 * activeIcon and selected directly, so these package-private fields are shared state.
 */
package com.mirotix.mtmm.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.libs.data.ActiveIconData;
import com.mirotix.mtmm.libs.data.ReferenceIconData;

import java.util.List;

public class ReferenceIconAdapter extends ArrayAdapter<ReferenceIconData> {

    Context context;
    private LayoutInflater inflater;
    private int layoutRes;
    List<ReferenceIconData> icons;

    /**
     * Stays null until setListener is called.
     */
    ReferenceIconClickListener listener = null;

    /**
     * True only between ACTION_UP and the next press or cancel.
     */
    boolean pressed = false;
    /**
     * Position of the last pressed cell, taken from its view id, and -1 before any press.
     */
    int touchedId = -1;
    /**
     * Compared by name with each drawn item; null means nothing is chosen yet, so getView falls
     * back to the active icon's reference icon.
     */
    ReferenceIconData selected = null;
    // 選択色の取得元となるアクティブアイコン
    ActiveIconData activeIcon = null;

    /**
     * activeIcon supplies the selection colour and is dereferenced on every selected draw and
     * every press, so it must be non-null for those paths.
     */
    public ReferenceIconAdapter(Context context, int layoutRes, List<ReferenceIconData> icons, ActiveIconData activeIcon) {
        super(context, layoutRes, icons);

        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutRes = layoutRes;
        this.icons = icons;

        this.activeIcon = activeIcon;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ReferenceIconHolder holder;

        View view;

        // The touch listener is attached only when a view is inflated; recycled views keep it.
        if (convertView == null) {
            view = this.inflater.inflate(this.layoutRes, parent, false);

            holder = new ReferenceIconHolder();

            holder.icon = (ImageView) view.findViewById(R.id.icon);

            view.setTag(holder);

            view.setOnTouchListener(touchListener);
            view.setClickable(true);
        } else {
            view = convertView;
            holder = (ReferenceIconHolder) view.getTag();
        }


        final ReferenceIconData icon = getItem(position);

        holder.icon.setImageDrawable(this.context.getResources().getDrawable(icon.getResourceId(this.context)));

        // Every cell is tinted gray first, so a recycled cell that was selected loses its colour
        // unless the checks below select it again.
        holder.icon.setColorFilter(this.context.getResources().getColor(R.color.icon_gray_color));
        view.setId(position);

        // Names are compared, not object identity, so a matching item from a different list still
        // counts as the selection.
        if (selected != null) {
            if (selected.getName().equals(icon.getName())) {
                holder.icon.setColorFilter(Color.parseColor(activeIcon.getIconColorData(this.context).getColor()));
                // The stored selection is replaced with the instance from this adapter's items.
                selected = icon;
            }
        } else {
            // 未選択の場合はアクティブアイコンの参照アイコンを選択状態にする
            if (activeIcon != null && activeIcon.getReferenceIconData(context) != null &&
                    activeIcon.getReferenceIconData(context).getName().equals(icon.getName())) {
                // The first match with the active icon's reference icon becomes the selection, and
                // later draws follow the branch above.
                holder.icon.setColorFilter(Color.parseColor(activeIcon.getIconColorData(this.context).getColor()));
                selected = icon;
            }
        }

        return view;
    }

    /**
     * Grows the view from 1.0 to 1.2 over 100ms, with no listener attached.
     */
    AnimatorSet scaleUp(View v) {
        final String SCALE_X = "scaleX";
        final String SCALE_Y = "scaleY";
        PropertyValuesHolder valuesHolderX = PropertyValuesHolder.ofFloat(SCALE_X, 1f, 1.2f);
        PropertyValuesHolder valuesHolderY = PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 1.2f);
        ObjectAnimator scale = ObjectAnimator.ofPropertyValuesHolder(v, valuesHolderX, valuesHolderY);

        scale.setDuration(100);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scale);
        return animatorSet;
    }

    /**
     * Shrinks the view from 1.2 to 1.0 over 100ms and attaches animationListener, so its end
     * callback fires after each release or cancel.
     */
    final AnimatorSet scaleDown(View v) {

        final String SCALE_X = "scaleX";
        final String SCALE_Y = "scaleY";

        PropertyValuesHolder valuesHolderX = PropertyValuesHolder.ofFloat(SCALE_X, 1.2f, 1f);
        PropertyValuesHolder valuesHolderY = PropertyValuesHolder.ofFloat(SCALE_Y, 1.2f, 1f);
        ObjectAnimator scale = ObjectAnimator.ofPropertyValuesHolder(v, valuesHolderX, valuesHolderY);

        scale.setDuration(100);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scale);
        animatorSet.addListener(animationListener);
        return animatorSet;
    }

    // このアダプタ内では、何番目のアイコンがクリックされたかだけを送る
    public void setListener(ReferenceIconClickListener listener) {
        // Read through the package-private field by the adapter's helper listeners.
        this.listener = listener;
    }

    public void setIcons(List<ReferenceIconData> icons) {
        // Replaces only the list that ReferenceIconTouchListener indexes by view id.
        this.icons = icons;
    }


    // タッチイベント
    private View.OnTouchListener touchListener = new ReferenceIconTouchListener(this);

    // アニメーションの終了イベント
    private android.animation.Animator.AnimatorListener animationListener = new ReferenceIconAnimationListener(this);
}
