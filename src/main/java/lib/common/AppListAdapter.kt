package lib.common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The activate-offers list: a row per app, its name and an open button. */
class AppListAdapter(private val context: Context, private var apps: List<AppBean>) :
    RecyclerView.Adapter<AppListAdapter.Holder>() {

    interface AppClickListener {
        fun onAppClick(bean: AppBean)
    }

    private var listener: AppClickListener? = null

    fun setOnAppClickListener(listener: AppClickListener) {
        this.listener = listener
    }

    fun updateData(apps: List<AppBean>) {
        this.apps = apps
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_active_app, parent, false))

    override fun getItemCount() = apps.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val app = apps[position]
        holder.name.text = app.name
        holder.open.setOnClickListener { listener?.onAppClick(app) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.app_name)
        val open: TextView = view.findViewById(R.id.app_open)
    }
}
