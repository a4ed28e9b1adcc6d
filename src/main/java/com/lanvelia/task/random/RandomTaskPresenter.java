/*
 * Fetches random tasks for a given task. getRandomParams builds a JSON body holding the task's
 * activity id and a uaStatus string with type 1 and today's date. getRandoms posts that body as
 * application/json through ApiService.getRandomTasks, and the success handler gives the view both
 * the original task and the RandomResult. Failures are only logged by RandomTaskErrorConsumer. A
 * null task, null body or null link in the chain ends the request without notifying the view.
 */
package com.lanvelia.task.random;

import com.lanvelia.data.RandomResult;
import com.lanvelia.data.Task;
import com.lanvelia.global.util.DateUtil;
import com.lanvelia.global.util.EliudLog;
import com.lanvelia.global.util.http.RetrofitUtils;
import com.lanvelia.global.util.http.Transformer;

import e.a.bgu;
import e.a.bht;
import e.a.bok;
import e.a.boq;
import shared.common.ApiService;

import org.json.JSONException;
import org.json.JSONObject;

public final class RandomTaskPresenter implements RandomTaskContract$Presenter {
    public static final String TAG = "TaskPresenter";
    public static final Companion Companion = new Companion();
    public final RandomTaskContract$View view;

    public RandomTaskPresenter(RandomTaskContract$View view) {
        this.view = view;
        if (this.view != null) {
            this.view.setPresenter(this);
        }
    }

    /**
     * Returns null if building uaStatus fails, and getRandoms then sends nothing. If a later put
     * fails, the partly filled object is returned and still sent.
     */
    private final JSONObject getRandomParams(Task task) {

        JSONObject uaStatus = new JSONObject();
        JSONObject jo = null;
        try {
            uaStatus.put("type", 1);
            uaStatus.put("dayTime", DateUtil.getYYMMDD(System.currentTimeMillis()));
        } catch (Throwable e) {
            EliudLog.e(TAG, e);
            return jo;
        }

        jo = new JSONObject();
        try {
            // A null activity id makes intValue throw NullPointerException, which the
            // JSONException catch below does not handle.
            jo.put("activityId", task.getActivityId().intValue());
            // uaStatus is stored as its JSON text rather than as a nested object, so the body
            // looks like {"activityId":12,"uaStatus":"{\"type\":1,\"dayTime\":...}"}.
            jo.put("uaStatus", uaStatus.toString());
        } catch (JSONException e) {
            EliudLog.e(TAG, e);
        }

        return jo;
    }

    @Override
    public void getRandoms (final Task task){
        if (task != null) {
            JSONObject jsonObject = getRandomParams(task);
            if (jsonObject != null) {
                // The whole JSON text becomes the request body, tagged with the "application/json"
                // type string.
                boq requestBody = boq.a(bok.a("application/json"), jsonObject.toString());
                RetrofitUtils retrofitUtils = RetrofitUtils.Companion.getInstance();
                if (retrofitUtils != null) {
                    ApiService requestInterface = (ApiService) retrofitUtils.create(ApiService.class);
                    if (requestInterface != null) {
                        bgu stepObservable = requestInterface.getRandomTasks(requestBody);
                        if (stepObservable != null) {
                            bgu transformed = stepObservable.a((Transformer.threadTransformer()));
                            if (transformed != null) {
                                // There is no result-checker stage in this chain, so every
                                // RandomResult reaches the view. It arrives together with the task
                                // captured from getRandoms, so the view can tell which task the
                                // result belongs to.
                                transformed.a((bht) new bht() {

                                    public final void handle(RandomResult rr) throws JSONException {
                                        EliudLog.d(TAG, "result:" + rr);
                                        if (view != null) {
                                            view.onRandomTaskGot(task, rr);
                                        }

                                    }

                                    @Override
                                    public void accept(Object value) throws JSONException {
                                        handle((RandomResult) value);
                                    }
                                }, RandomTaskErrorConsumer.instance);
                            }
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
