/*
 * Builds the views for a grid of icons in one of two looks, chosen by mode, and routes touch
 * feedback through three helper listeners that share its package-private fields. IconTouchListener
 * records the pressed position in pressedId and whether the finger lifted in released, while
 * running scaleUp on press and scaleDown on release. IconLongClickListener sets longPressed, and
 * IconAnimationListener, attached only to scaleDown, reads these flags when the shrink ends to
 * decide whether to report a click. Each view's id is set to its position so the touch listener
 * can turn a touched view back into a position.
 */
package com.mirotix.mtmm.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.libs.data.ActiveIconData;
import com.mirotix.mtmm.libs.helpers.DisplayUtil;

import java.math.BigDecimal;
import java.util.List;

public class IconGridAdapter extends ArrayAdapter<ActiveIconData> {

    private Context context;
    private LayoutInflater inflater;
    private int layoutRes;
    private List<ActiveIconData> icons;

    /**
     * Stays null until setListener is called; the animation listener checks for null before
     * reporting clicks.
     */
    IconListener listener = null;

    /**
     * Set true on ACTION_UP and false on press or cancel, so a click is only reported for a touch
     * that ended normally.
     */
    boolean released = false;
    /**
     * Holds the position of the last pressed view, taken from its id, and is -1 until the first
     * press.
     */
    int pressedId = -1;
    // 描画モード (1 または 2)
    int mode = 1;

    private boolean enabled = true;

    /**
     * Set by a handled long press and cleared by the next animation end, so that press does not
     * also count as a click.
     */
    boolean longPressed = false;

    /**
     * One shared listener instance serves every cell, because each callback works through the
     * adapter's fields and the touched view.
     */
    private View.OnLongClickListener longClickListener = new IconLongClickListener(this);

    // タッチイベント
    private View.OnTouchListener touchListener = new IconTouchListener(this);

    // アニメーションの終了イベント
    private Animator.AnimatorListener animationListener = new IconAnimationListener(this);

    /**
     * icons is the same list handed to ArrayAdapter, so getItem reads from it.
     */
    public IconGridAdapter(Context context, int layoutRes, List<ActiveIconData> icons) {
        super(context, layoutRes, icons);

        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutRes = layoutRes;
        this.icons = icons;

    }

    /**
     * Hidden entries and icons whose resource cannot be found return early as INVISIBLE, before
     * the view id is set; visible entries get the mode's scale, drawable, background and size.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        IconViewHolder holder;

        View view;

        // Listeners and the holder are attached only when a view is inflated; recycled views
        // already carry them.
        if (convertView == null) {
            view = this.inflater.inflate(this.layoutRes, parent, false);

            holder = new IconViewHolder();

            holder.area = (FrameLayout) view.findViewById(R.id.iconArea);
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.countText = (TextView) view.findViewById(R.id.memo_count);

            view.setTag(holder);

            view.setOnTouchListener(touchListener);
            view.setOnLongClickListener(longClickListener);

            view.setClickable(true);
        } else {
            view = convertView;
            holder = (IconViewHolder) view.getTag();
        }
        // Reset first, since a recycled view may have been made invisible for an earlier item.
        view.setVisibility(View.VISIBLE);
        final ActiveIconData icon = getItem(position);
        if (icon.getId() == ActiveIconData.INVISIBLE_ID) {
            // ID が -3 のアイテムは表示しない
            view.setVisibility(View.INVISIBLE);
            return view;
        }

        // In mode 1, an empty slot stays in the layout but is scaled to zero; other items are set
        // back to full size because a recycled view may still be at zero.
        if (mode == 1) {
            if (icon.getId() == ActiveIconData.EMPTY_ID) {
                view.setScaleX(0.0f);
                view.setScaleY(0.0f);

            } else {
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
            }

            // A -1 resource id means no drawable was found, so the cell is hidden instead of
            // loading it.
            if (icon.getResourceId(this.context) == -1) {
                // リソースが見つからないアイコンは表示しない
                view.setVisibility(View.INVISIBLE);
                return view;
            }

            holder.icon.setImageDrawable(this.context.getResources().getDrawable(icon.getResourceId(this.context)));

            // Androidのバージョンによって処理が異なる
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                // バージョンが15以下のとき
                holder.area.setBackgroundDrawable(icon.getBackgroundDrawable(this.context, 2));
            } else {
                holder.area.setBackground(icon.getBackgroundDrawable(this.context, 2));
            }


            // メモ数の表示
            long count = icon.getMemoCount(this.context);
            // A zero count hides the badge; GONE also clears a badge left on a recycled view.
            if (count == 0) {
                holder.countText.setVisibility(View.GONE);
            } else {
                holder.countText.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();

                // Counts of 1000 or more are shown in thousands, rounded half up to one decimal:
                // 1250 becomes 1.3k, 2000 becomes 2k, and 1999 rounds to 2.0 and shows as 2k.
                if (count >= 1000) {
                    // 小数点第一位までに丸めた数値(単位:k)にする
                    BigDecimal countInThousands = new BigDecimal(count).movePointLeft(3).setScale(1, BigDecimal.ROUND_HALF_UP);

                    // When the rounded value has no fraction, such as 2.0, the integer form is
                    // used so the text is 2k, not 2.0k.
                    if (countInThousands.floatValue() == countInThousands.intValue()) {
                        // 整数なら少数を表示しない
                        sb.append(countInThousands.intValue());
                    } else {
                        sb.append(countInThousands.doubleValue());
                    }
                    sb.append("k");
                } else {
                    // Below 1000, the raw count is shown, so 999 stays 999.
                    sb.append(count);
                }

                holder.countText.setText(sb.toString());
            }

            // ビューのサイズを決める
            long sizeForGroup = DisplayUtil.dpToPx(this.context, getSizeForGroup(icon.getSizeGroup()));
            // The size group maps to dp through getSizeForGroup, then to pixels; for group 4 the
            // area is 65dp square, centred in its cell.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) sizeForGroup, (int) sizeForGroup);
            params.gravity = Gravity.CENTER;
            holder.area.setLayoutParams(params);

        } else if (mode == 2) {
            // 非表示
            holder.countText.setVisibility(View.GONE);

            // In mode 2, an empty slot shows a plus icon, upright and at full size, while real
            // icons are tilted by -25 degrees.
            if (icon.getId() == ActiveIconData.EMPTY_ID) {
                view.setRotation(0.0f);
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);

                holder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.icon_plus));
            } else {
                if (icon.getResourceId(this.context) == -1) {
                    // リソースが見つからないアイコンは表示しない
                    view.setVisibility(View.INVISIBLE);
                    return view;
                }

                // 効果を適用する
                view.setRotation(-25.0f);
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
                holder.icon.setImageDrawable(this.context.getResources().getDrawable(icon.getResourceId(this.context)));
            }


            // Androidのバージョンによって処理が異なる
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                holder.area.setBackgroundDrawable(icon.getBackgroundDrawable(this.context, 2));
            } else {
                holder.area.setBackground(icon.getBackgroundDrawable(this.context, 2));
            }

            // ビューのサイズを決める
            long sizeForGroup = DisplayUtil.dpToPx(this.context, 55f);
            // Every icon in mode 2 gets the same 55dp square, whatever its size group.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) sizeForGroup, (int) sizeForGroup);
            params.gravity = Gravity.CENTER;
            holder.area.setLayoutParams(params);
        }

        // 位置をビューのIDとして設定
        view.setId(position);


        // The id is now the position, which IconTouchListener copies into pressedId on press; the
        // early returns above skip setting it.
        return view;
    }

    /**
     * Maps a size group to a dp size: 1 gives 50, 2 gives 55, 4 gives 65, 5 gives 70, and 3 or any
     * other value keeps 60.
     */
    private int getSizeForGroup(int sizeGroup) {
        int size = 60;
        switch (sizeGroup) {
            case 1:
                size = 50;
                break;
            case 2:
                size = 55;
                break;
            case 3:
                // 既定値 60 のまま
                break;
            case 4:
                size = 65;
                break;
            case 5:
                size = 70;
            default:
                break;
        }
        return size;
    }


    /**
     * Grows the view from 1.0 to 1.2 over 100ms with no listener, so pressing never reports a
     * click by itself.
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
     * Shrinks the view from 1.2 back to 1.0 over 100ms; its end listener is what reports clicks,
     * so a click arrives only after this animation finishes.
     */
    AnimatorSet scaleDown(View v) {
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
    public void setListener(IconListener listener) {
        // Used by the animation and long-click listeners, which both read this field when they
        // fire.
        this.listener = listener;
    }

    /**
     * Affects only views built by later getView calls; views already on screen keep their old look
     * until they are rebuilt.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

}
