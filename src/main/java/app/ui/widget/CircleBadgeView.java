/*
 * Text view drawn over a filled, anti-aliased, translucent black circle and sized as a square
 * badge.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.TextView;

public class CircleBadgeView extends TextView {

    public Paint paint;

    public CircleBadgeView(Context context) {
        super(context);
        new Rect();
        paint = new Paint();
        paint.setColor(Color.parseColor("#33000000"));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    @Override   //复写onDraw方法
    public void onDraw(Canvas canvas) {
        //绘制圆  中心点x  中心点y  半径  填充颜色
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, Math.max(getWidth(), getHeight()) / 2, paint);
        // The circle is painted before super.onDraw so the text lands on top; its radius is half
        // the larger side, which fills the square that onMeasure produces.
        super.onDraw(canvas);
    }

    @Override   //复写onMessure方法
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specModeW = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
        int specModeH = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeH = MeasureSpec.getSize(heightMeasureSpec);
        // With no exact spec on either axis the badge is 20 dp square; if either axis is exact,
        // both sides take the larger spec size, so a width of exactly 30 px with a height of at
        // most 50 px gives 50 by 50.
        int mWidth = DpUtils.dp(getContext(), 20.0F);
        int mHeight = DpUtils.dp(getContext(), 20.0F);

        if (specModeW == MeasureSpec.EXACTLY || specModeH == MeasureSpec.EXACTLY) {
            int maxSize = Math.max(specSizeW, specSizeH);
            mWidth = maxSize;
            mHeight = maxSize;
        }

        //保存View的大小
        setMeasuredDimension(mWidth, mHeight);
    }

}
