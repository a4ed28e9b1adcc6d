/*
 * Gives a view rounded corners by masking. draw opens a layer, paints a white rounded rectangle
 * into it, then opens a second layer composited with SRC_IN, so content drawn afterwards keeps
 * only pixels inside the rectangle. Both layers stay open when draw returns, so drawing the view's
 * content and restoring them happen afterwards. setSize must supply the view's size first.
 */
package c.o.i.round;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

public class RoundMaskHelper {
    public final RectF bounds = new RectF();
    public final Paint xferPaint = new Paint();
    public final Paint fillPaint = new Paint();
    /**
     * Far larger than any usual view side, so by default the corners are rounded as fully as the
     * bounds allow.
     */
    public float radius = 10000f;

    public View view;
    public RoundMaskHelper(View view, Context context) {
        this.view = view;
        initPaints();
    }

    public final void initPaints() {
        xferPaint.setAntiAlias(true);
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        if (view != null) {
            view.invalidate();
        }
    }

    public void setSize(int width, int height) {
        bounds.set(0, 0, width, height);
    }

    public void draw(Canvas canvas) {
        // draw mask
        canvas.saveLayer(bounds, fillPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, this.radius, this.radius, fillPaint);

        // draw the view using the mask
        canvas.saveLayer(bounds, xferPaint, Canvas.ALL_SAVE_FLAG);
    }
}
