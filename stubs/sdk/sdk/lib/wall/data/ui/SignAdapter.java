// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package sdk.lib.wall.data.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sdk.lib.wall.data.AppWallItem;

/** The sign-in list: one row an offered app, its day of the run, today's reward and a sign button. */
public class SignAdapter extends RecyclerView.Adapter<SignAdapter.Row> {
    private final Context context;
    private final List<AppWallItem> items = new ArrayList<>();
    private double rewardBase;
    private double rewardExtra;
    private int days;
    private int dayLimit;
    private OnSignButtonClickListener listener;

    public SignAdapter(Context context) {
        this.context = context;
    }

    /** Each sign-in pays the base, plus the extra while the run is under its day limit. */
    public void setRewardConfig(double base, double extra, int days, int dayLimit) {
        this.rewardBase = base;
        this.rewardExtra = extra;
        this.days = days;
        this.dayLimit = dayLimit;
    }

    public void setItems(List<AppWallItem> items) {
        this.items.clear();
        if (items != null) this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnButtonClickListener(OnSignButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Row(context);
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        AppWallItem item = items.get(position);
        row.name.setText(item.getAppInfo().name);
        double reward = rewardBase + (days < dayLimit ? rewardExtra : 0);
        row.reward.setText(String.format("第%d/%d天 +%.2f", days + 1, dayLimit, reward));
        row.sign.setOnClickListener(v -> {
            if (listener != null) listener.onSignButtonClick(item);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Row extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView reward;
        final Button sign;

        Row(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            name = new TextView(context);
            reward = new TextView(context);
            sign = new Button(context);
            sign.setText("签到");
            root.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            root.addView(reward);
            root.addView(sign);
        }
    }

    public interface OnSignButtonClickListener {
        void onSignButtonClick(AppWallItem item);
    }
}
