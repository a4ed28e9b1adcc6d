package kotlinx.android.synthetic.main.fragment_turntable

import android.view.View
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.module.turntablelibrary.R
import com.module.turntablelibrary.TurntableRelativeLayout

/**
 * The views of layout fragment_turntable as the fragment reads them, each found by its id in the
 * fragment's view.
 */
private fun <T : View> Fragment.find(id: Int): T = requireView().findViewById(id)

val Fragment.topStatusHeightView: View get() = find(R.id.topStatusHeightView)
val Fragment.back: View get() = find(R.id.back)
val Fragment.coin_view: TextView get() = find(R.id.coin_view)
val Fragment.award_users: TextSwitcher get() = find(R.id.award_users)
val Fragment.cs_turntable_container: View get() = find(R.id.cs_turntable_container)
val Fragment.turntable_Layout: TurntableRelativeLayout get() = find(R.id.turntable_Layout)
val Fragment.turntable_num: TextView get() = find(R.id.turntable_num)
val Fragment.extra_layout: View get() = find(R.id.extra_layout)
val Fragment.extra_red_packet_layout: View get() = find(R.id.extra_red_packet_layout)
val Fragment.loading_view: View get() = find(R.id.loading_view)
val Fragment.cool_down_turntable_container: View get() = find(R.id.cool_down_turntable_container)
val Fragment.tv_count_down: TextView get() = find(R.id.tv_count_down)
val Fragment.rl_ad_click: View get() = find(R.id.rl_ad_click)
val Fragment.cool_down_guide_container: View get() = find(R.id.cool_down_guide_container)
val Fragment.tv_guide_click: View get() = find(R.id.tv_guide_click)
val Fragment.view_guide_icon: View get() = find(R.id.view_guide_icon)
