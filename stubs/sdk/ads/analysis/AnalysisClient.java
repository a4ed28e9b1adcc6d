// Stand-in for the analytics client (ads.analysis): logs the events it is given; it sends nothing.
package ads.analysis;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.analysis.entity.EventEntity;

import java.util.Map;

public class AnalysisClient {
    private static final AnalysisClient INSTANCE = new AnalysisClient();
    private AnalysisConfig config;
    private String oaid;

    public interface OdIdCallback {
        void onSuccess(String odId);
        void onFailure(String reason);
    }

    public static AnalysisClient getInstance() {
        return INSTANCE;
    }

    private void record(String event) {
        Log.d("AnalysisClient", event);
    }

    public void track(EventEntity event) {
        if (event != null) record(event.name + ":" + event.code + ":" + event.status);
    }

    public void trackEvent(String category, String action, String label, String value, Map<String, String> extra) {
        record(category + ":" + action + ":" + label + ":" + value);
    }

    public void trackById(String eventId) {
        record(eventId);
    }

    public void attach(Application app) {
    }

    public void initialize(Application app) {
    }

    public void start(Context context, boolean isChild, AnalysisConfig config) {
        this.config = config;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void fetchOdId(Context context, OdIdCallback callback) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) callback.onFailure("no id");
        else callback.onSuccess(id);
    }
}
