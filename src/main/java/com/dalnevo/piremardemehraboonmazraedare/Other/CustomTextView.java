/*
 * Text view that replaces its typeface with a font loaded from the app's assets. Each of the three
 * constructors applies it, so views inflated from XML and views created in code both get it.
 */
package com.dalnevo.piremardemehraboonmazraedare.Other;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
        initial(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial(context);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial(context);
    }


    /**
     * A new Typeface is created from assets each time a view is constructed.
     */
    private void initial(Context context) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/aviny.ttf"));
    }
}
