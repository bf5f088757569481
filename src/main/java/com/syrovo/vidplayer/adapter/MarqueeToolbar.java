package com.syrovo.vidplayer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * A Toolbar whose title scrolls sideways when it is too long to fit.
 */
public class MarqueeToolbar extends Toolbar {
    public MarqueeToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView && TextUtils.equals(title, ((TextView) child).getText())) {
                TextView titleView = (TextView) child;
                titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                titleView.setMarqueeRepeatLimit(-1);
                // A marquee runs only in a selected view.
                titleView.setSelected(true);
            }
        }
    }
}
