package com.galmeza.wbeassistantapp.components;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text view used for the survey's answer options.
 */
public class CustomTextView extends AppCompatTextView {

    /**
     * This is the two-argument constructor that layout inflation calls for the tag in XML.
     */
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
