/*
 * A RelativeLayout that draws its children through a RoundCornerHelper to give rounded corners.
 * The constructor reads the corner radius from XML and creates the helper with it. Each layout
 * pass hands the helper the current size. Each draw lets the helper clip the canvas, draws
 * normally, then restores the canvas.
 */
package com.lanvelia.global.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lanvelia.global.util.MachineUtil;

import lib.core.ResourceIds;
import lib.core.RoundCornerHelper;

public class RoundedRelativeLayout extends RelativeLayout {

    /**
     * Corner radius in pixels; defaults to 6dp when the attribute is absent.
     */
    public int radius;
    public RoundCornerHelper roundHelper;

    public RoundedRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The default is converted to pixels and truncated to int, so fractional pixels are
        // dropped.
        int defRadius = (int) MachineUtil.dp2px(6);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.styleable.Eliud);
        radius = typedArray.getDimensionPixelSize(ResourceIds.styleable.Eliud_eliudRadius, defRadius);
        typedArray.recycle();

        if (null == roundHelper) {
            roundHelper = new RoundCornerHelper(this,getContext());
            // The radius is passed once at construction; changing the field later does not reach
            // the helper.
            roundHelper.setRadius(getRadius());
        }
    }

    private int getRadius() {
        return radius;
    }

    @Override
    public void draw(Canvas canvas) {
        // the helper prepares the canvas for the rounded corners; restored after drawing
        roundHelper.clip(canvas);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The helper receives the laid-out width and height after every layout pass, so it has the
        // view's current bounds before the next draw.
        roundHelper.setSize(getWidth(), getHeight());
    }

}
