/*
 * Data-binding adapter that builds a rectangular GradientDrawable from layout attributes and sets
 * it as the view's background. Colors may be an Int or a parseable String. A solid color wins over
 * a gradient, and a gradient needs both start and end, with center optional. Corner radius and
 * stroke width are in dp, converted through DensityUtil.
 */
@file:JvmName("GradientBindings")

package app.ui.font

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.databinding.BindingAdapter
import app.foreground.SdkContext
import app.util.DensityUtil

/**
 * With requireAll = false a layout may set any subset; an unset cornerRadius arrives as 0 and
 * unset nullable ones as null.
 */
@BindingAdapter(
  value = ["gradientStart", "gradientCenter", "gradientEnd", "solidColor", "cornerRadius", "gradientAngle", "strokeColor", "strokeWidth"],
  requireAll = false
)
fun setGradientBackground(
  view: View,
  gradientStart: Any?,
  gradientCenter: Any?,
  gradientEnd: Any?,
  solidColor: Any?,
  cornerRadius: Int,
  gradientAngle: Int?,
  strokeColor: Any?,
  strokeWidth: Int?,
) {
  val gradientDrawable = GradientDrawable()
  gradientDrawable.orientation = toOrientation(gradientAngle)
  if (solidColor != null) {
    gradientDrawable.setColor(toColor(solidColor))
  } else if (gradientStart != null && gradientEnd != null) {
    if (gradientCenter == null) {
      val intArrayOf = intArrayOf(toColor(gradientStart), toColor(gradientEnd))
      gradientDrawable.colors = intArrayOf

    } else {
      val intArray = intArrayOf(
        toColor(gradientStart),
        toColor(gradientCenter),
        toColor(gradientEnd)
      )
      gradientDrawable.colors = intArray
    }
  }
  // This takes the view's size at bind time, which is 0 by 0 before layout.
  gradientDrawable.setSize(view.width, view.height)
  gradientDrawable.shape = GradientDrawable.RECTANGLE
  gradientDrawable.cornerRadius = DensityUtil.dp2px(SdkContext.getContext(), cornerRadius).toFloat()

  if (strokeColor != null) {
    // The stroke width defaults to 1 dp when only a stroke color is given.
    gradientDrawable.setStroke(DensityUtil.dp2px(SdkContext.getContext(), strokeWidth ?: 1), toColor(strokeColor))
  }
  view.background = gradientDrawable
}

fun toColor(o: Any): Int {
  // Other types become transparent, and Color.parseColor throws on a malformed String.
  return when (o) {
    is Int -> o
    is String -> Color.parseColor(o)
    else -> Color.TRANSPARENT
  }
}

/**
 * Angles are degrees counter-clockwise from left-to-right. Only multiples of 45 from 0 to 315 map;
 * null or any other value falls back to TOP_BOTTOM.
 */
fun toOrientation(gradientAngle: Int?): GradientDrawable.Orientation {
  return when (gradientAngle) {
    0 -> GradientDrawable.Orientation.LEFT_RIGHT
    45 -> GradientDrawable.Orientation.BL_TR
    90 -> GradientDrawable.Orientation.BOTTOM_TOP
    135 -> GradientDrawable.Orientation.BR_TL
    180 -> GradientDrawable.Orientation.RIGHT_LEFT
    225 -> GradientDrawable.Orientation.TR_BL
    270 -> GradientDrawable.Orientation.TOP_BOTTOM
    315 -> GradientDrawable.Orientation.TL_BR
    else -> GradientDrawable.Orientation.TOP_BOTTOM
  }
}
