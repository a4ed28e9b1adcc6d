/*
 * Draws a horizontal dashed line that fills the view. Dash length, gap length and color come from
 * XML attributes, with dp-based defaults when none are given. The constructor reads them and then
 * builds the paint and path in initPaint. On every draw, applyDefaults first replaces any zero
 * dash length, gap length or color. The stroke is then sized to the view height and a single line
 * is drawn across the vertical middle.
 */
package com.lanvelia.global.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.lanvelia.global.util.MachineUtil;

import lib.core.ResourceIds;

public class DashedLine extends View {

    /**
     * Stroke paint built in initPaint; its path effect and color are replaced whenever
     * applyDefaults substitutes a value.
     */
    public Paint paint;
    /**
     * Reused on every draw: it is reset, then rebuilt as one segment across the current width.
     */
    public Path path;

    /**
     * Gap length in pixels: the second entry of the dash interval array.
     */
    public float dashedPartLength;
    /**
     * Dash length in pixels: the first entry of the dash interval array, so drawing starts with a
     * dash.
     */
    public float dashedSolidLength;
    public int color;

    public DashedLine(Context context) {
        this(context, null);
    }

    public DashedLine(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashedLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DashedLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The attributes are read before initPaint runs, so the paint starts with the configured
        // color and intervals.
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.styleable.Eliud);
        color = ta.getColor(ResourceIds.styleable.Eliud_eliudColor, getResources().getColor(ResourceIds.color.money_sdk_colorAccent));
        // A missing attribute gives 4dp converted to pixels, while an attribute set to 0 gives 0,
        // which applyDefaults later replaces.
        dashedPartLength = ta.getDimensionPixelSize(ResourceIds.styleable.Eliud_eliudDashedPartLength, MachineUtil.dp2px(4));
        dashedSolidLength = ta.getDimensionPixelSize(ResourceIds.styleable.Eliud_eliudDashedSolidLength, MachineUtil.dp2px(4));
        ta.recycle();
        initPaint();
    }

    public final void initPaint() {
        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        // The intervals alternate on/off from phase 0; with both lengths at 4dp, the line is a 4dp
        // dash, a 4dp gap, and so on.
        paint.setPathEffect(new DashPathEffect(new float[]{dashedSolidLength, dashedPartLength}, 0));
        path = new Path();
    }

    // Falls back to default dash lengths and color when none were set
    public final void applyDefaults() {
        // A zero dash length is replaced; in the layout editor preview a fixed 12 pixels is used
        // instead of the dp conversion.
        if (dashedSolidLength == 0f) {
            dashedSolidLength = isInEditMode() ? 12f : MachineUtil.dp2px(4);
            // The effect is rebuilt because the old DashPathEffect still holds the zero interval.
            paint.setPathEffect(new DashPathEffect(new float[]{dashedSolidLength, dashedPartLength}, 0));
        }
        // The gap gets the same substitution; it runs after the dash check, so the second rebuild
        // includes both corrected values.
        if (dashedPartLength == 0f) {
            dashedPartLength = isInEditMode() ? 12f : MachineUtil.dp2px(4);
            paint.setPathEffect(new DashPathEffect(new float[]{dashedSolidLength, dashedPartLength}, 0));
        }
        // A color of 0 (fully transparent) is treated as unset and replaced by the accent color.
        if (color == 0) {
            color = getResources().getColor(ResourceIds.color.money_sdk_colorAccent);
            paint.setColor(color);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        applyDefaults();
        // The stroke is as thick as the view; drawn along y = height/2, a 2px-high view gets a
        // stroke covering y 0 to 2.
        paint.setStrokeWidth(getHeight());
        path.reset();
        path.moveTo(0f, getHeight() / 2f);
        path.lineTo(getWidth(), getHeight() / 2f);
        canvas.drawPath(path, paint);
    }
}
