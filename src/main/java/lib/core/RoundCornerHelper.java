package lib.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.view.View;

import c.o.i.round.RoundMaskHelper;

/**
 * RoundMaskHelper's bounds and radius, clipped with one saved state: the caller restores once
 * after drawing.
 */
public class RoundCornerHelper extends RoundMaskHelper {
    private final Path path = new Path();

    public RoundCornerHelper(View view, Context context) {
        super(view, context);
    }

    public void clip(Canvas canvas) {
        canvas.save();
        path.reset();
        path.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
    }
}
