package com.lanvelia.turntable;

import com.lanvelia.data.Task;
import com.lanvelia.data.TurntableConfig;
import com.lanvelia.data.TurntableProcessConfig;
import com.lanvelia.data.TurntableProcessUaStatus;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.user.RetrofitClient;
import app.core.user.SchedulerTransforms;
import app.data.api.LanveLiaApi;
import app.foreground.config.SdkFlags;
import app.util2.Logger;
import io.reactivex.functions.Consumer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The turntable page's server calls. The wheel is the task of code "turnTable" in
 * GET /api/v1/ua/activities: its config holds the wheel's columns, the extra-award thresholds,
 * the daily limit and the extra awards, its uaStatus today's draws. A draw is a
 * POST /api/v1/ua/tracking of that task, answered with the new uaStatus and the award drawn.
 */
public final class TurntablePresenter implements TurntableContract$Presenter {
    static final String CODE = "turnTable";
    private static final String TAG = "TurntablePresenter";

    private final TurntableContract$View view;

    public TurntablePresenter(TurntableContract$View view) {
        this.view = view;
        view.setPresenter(this);
    }

    private static LanveLiaApi api() {
        RetrofitClient client = RetrofitClient.Companion.getInstance();
        return client == null ? null : client.createService(LanveLiaApi.class);
    }

    /** Hands on the wheel's task, or null when the list fails or has none. */
    private static void loadWheelTask(Consumer<Task> then) {
        LanveLiaApi api = api();
        if (api == null) return;
        api.getTasks(String.valueOf(SdkFlags.acVersion))
                .compose(SchedulerTransforms.ioToMainTransformer())
                .subscribe(result -> {
                    Task wheel = null;
                    if (result.isResultOk() && result.getData() != null) {
                        for (Task task : result.getData()) {
                            if (CODE.equals(task.code)) wheel = task;
                        }
                    }
                    then.accept(wheel);
                }, error -> {
                    Logger.e(TAG, error);
                    then.accept(null);
                });
    }

    @Override
    public void getTurnDeatil() {
        loadWheelTask(task -> view.onTurnDetailShow(task == null ? null : new TurntableConfig().fromJson(task.config)));
    }

    @Override
    public void getTurnProcess() {
        loadWheelTask(task -> {
            if (task == null) {
                view.onTurnProcessShow(null, null, null, null);
            } else {
                view.onTurnProcessShow(task.activityId, task.code, new TurntableProcessUaStatus().fromJson(task.uaStatus),
                        new TurntableProcessConfig().fromJson(task.config));
            }
        });
    }

    @Override
    public void lotteryDraw(Integer id, String code) {
        LanveLiaApi api = api();
        if (api == null) return;
        JSONObject body = new JSONObject();
        try {
            body.put("activityId", id).put("code", code);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        api.trackByBody(RequestBody.create(MediaType.get("application/json"), body.toString()))
                .compose(SchedulerTransforms.ioToMainTransformer())
                .subscribe(result -> view.onRewardBack(result.isResultOk() && result.getData() != null
                                ? new TurntableProcessUaStatus().fromJson(result.getData().uaStatus) : null),
                        error -> {
                            Logger.e(TAG, error);
                            view.onRewardBack(null);
                        });
    }
}
