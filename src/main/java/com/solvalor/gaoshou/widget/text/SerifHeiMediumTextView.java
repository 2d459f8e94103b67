package com.solvalor.gaoshou.widget.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** TextView in the heavier serif face used for quiz titles and answers. */
public class SerifHeiMediumTextView extends TextView {

    public SerifHeiMediumTextView(Context context) {
        this(context, null);
    }

    public SerifHeiMediumTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SerifHeiMediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
    }
}
