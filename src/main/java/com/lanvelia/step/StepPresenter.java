/*
 * Presenter for step data. getStep fetches the user's step counts and exStep submits a step
 * exchange, each through an ApiService created by RetrofitUtils. Both build the same chain: the
 * service call, Transformer.threadTransformer, a result checker, and then a call that receives a
 * success handler and an error consumer that only logs. The success handlers pass results to the
 * view, which the constructor links back to this presenter. If any link in the chain is null, the
 * request stops without an error or a view callback.
 */
package com.lanvelia.step;

import com.lanvelia.data.ExStepResult;
import com.lanvelia.data.StepResult;
import com.lanvelia.global.util.EliudLog;
import com.lanvelia.global.util.http.RetrofitUtils;
import com.lanvelia.global.util.http.Transformer;
import com.lanvelia.stat.StatObject;
import com.lanvelia.stat.StatUtil;

import e.a.bgu;
import e.a.bht;
import shared.common.ApiService;

import java.util.HashMap;
import java.util.Map;

public final class StepPresenter implements StepContract$Presenter {
    public static final String TAG = "StepPresenter";
    public static final Companion Companion = new Companion();
    public final StepContract$View view;

    /**
     * Registers this presenter with a non-null view so the view can call back into it. With a null
     * view, requests still run but their results are dropped.
     */
    public StepPresenter(StepContract$View view) {

        this.view = view;
        if (this.view != null) {
            this.view.setPresenter(this);
        }

    }

    @Override
    public void exStep(int step) {
        // The step count is sent as a string query parameter; for example, exStep(500) sends
        // step=500.
        Map<String, String> query = new HashMap<>();
        query.put("step", String.valueOf(step));
        RetrofitUtils retrofitUtils = RetrofitUtils.Companion.getInstance();
        if (retrofitUtils != null) {
            ApiService requestInterface = (ApiService) retrofitUtils.create(ApiService.class);
            if (requestInterface != null) {
                bgu exStepObservable = requestInterface.exStep(query);
                if (exStepObservable != null) {
                    // The thread transformer is applied before the checker, so the checker and the
                    // handlers run under whatever threading that transformer sets up.
                    bgu transformed = exStepObservable.a((Transformer.threadTransformer()));
                    if (transformed != null) {
                        bgu checked = transformed.a(ExStepResultChecker.instance);
                        if (checked != null) {
                            // The exStep success handler forwards every result to the view,
                            // including a null or not-ok result, because it does not test
                            // isResultOk the way getStep does.
                            checked.a((bht) new bht() {

                                public final void handle(ExStepResult it) {
                                    EliudLog.d(TAG, "result:" + it);
                                    if (view != null) {
                                        view.onStepEx(it);
                                    }
                                }

                                @Override
                                public void accept(Object value) {
                                     handle((ExStepResult) value);
                                }
                            }, ExStepErrorConsumer.instance);
                        }
                    }
                }
            }

        }

    }

    @Override
    public void getStep() {
        // The search event is recorded before the request is built, so it is counted even when a
        // null stops the chain.
        StatUtil.get().record("main_userinfo_search");
        RetrofitUtils retrofitUtils = RetrofitUtils.Companion.getInstance();
        if (retrofitUtils != null) {
            ApiService requestInterface = (ApiService) retrofitUtils.create(ApiService.class);
            if (requestInterface != null) {
                bgu stepObservable = requestInterface.getStep();
                if (stepObservable != null) {
                    bgu transformed = stepObservable.a((Transformer.threadTransformer()));
                    if (transformed != null) {
                        bgu checked = transformed.a(StepResultChecker.instance);
                        if (checked != null) {
                            checked.a((bht) new bht() {

                                public final void handle(StepResult it) {
                                    EliudLog.d(TAG, "result:" + it);
                                    // Only an ok result passes its data to the view. Otherwise the
                                    // view receives null, which tells it the fetch failed, and a
                                    // warning is logged.
                                    if (it != null && it.isResultOk()) {
                                        if (view != null) {
                                            view.onStepGot(it.getData());
                                        }
                                        // The return and upload events are recorded only on the ok
                                        // path, after the view has been updated.
                                        StatUtil.get().record("main_userinfo_return");
                                        // When getData() is null, both counts report 0; for
                                        // example, a null getData() gives
                                        // StatObject("main_upload_stepexchange", 0).
                                        StatUtil.get().record("main_upload_stepexchange", new StatObject("main_upload_stepexchange", it.getData() != null ? it.getData().canExSteps : 0));
                                        StatUtil.get().record("main_upload_steptotal", new StatObject("main_upload_steptotal",
                                                it.getData() != null ? it.getData().todaySteps : 0));
                                    } else {
                                        if (view != null) {
                                            view.onStepGot(null);
                                        }
                                        EliudLog.w(TAG, "Get Step Error");
                                    }

                                }

                                @Override
                                public void accept(Object value) {
                                     handle((StepResult) value);
                                }
                            }, StepErrorConsumer.instance);
                        }
                    }
                }
            }

        }
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
