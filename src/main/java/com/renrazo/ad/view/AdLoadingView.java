/*
 * An AppCompat image view with the three standard View constructors, so it can be created in code
 * or inflated from an XML layout.
 */
package com.renrazo.ad.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class AdLoadingView extends AppCompatImageView {

    public AdLoadingView(Context context) {
        super(context);
        new Handler(Looper.getMainLooper());
    }

    public AdLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Handler(Looper.getMainLooper());
    }

    /**
     * Passes defStyleAttr, a theme attribute holding default styling, to the parent unchanged.
     */
    public AdLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new Handler(Looper.getMainLooper());
    }
}
