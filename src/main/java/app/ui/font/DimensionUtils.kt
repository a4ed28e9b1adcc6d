package app.ui.font

import android.content.res.Resources
import android.util.TypedValue

//   对外提供方法，返回类型：Int
fun dpToPx(int: Int): Int {
//       调用Float版本进行转换，Int转Float
    return dpToPx(int.toFloat()).toInt()
}

//   dp转px方法
fun dpToPx(float: Float): Float {
//       float：要转换的单位(float型)
//       unit: TypedValue.COMPLEX_UNIT_DIP —— 表示传过来的参数单位为"dp"
//       metrics: Resources.getSystem().getDisplayMetrics()
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, float, Resources.getSystem().displayMetrics)
}
