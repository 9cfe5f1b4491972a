/*
 * TextView that sets its text color from the text_color resource in every constructor. Because
 * this runs after the superclass constructor, it overrides any color given through XML attributes
 * or a style.
 */
package com.mirotix.mtmm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mirotix.mtmm.R;

public class ImageTextView extends TextView {

    private Context context = null;

    public ImageTextView(Context context) {
        super(context);
        this.context = context;
        applyTextColor();
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyTextColor();
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        applyTextColor();
    }

    private void applyTextColor() {
        this.setTextColor(this.context.getResources().getColor(R.color.text_color));
    }
}
