/*
 * Presenter that hands all task work to a TaskFactory and relays each TaskFactory.Listener
 * callback to the view. The constructor links the view back to this presenter and then creates the
 * factory with a listener. That listener forwards sign-in days, task detail, report results and
 * task lists, and drops them when the view is null. Each interface method calls the factory method
 * with the same name, after checking that the helper is not null.
 */
package com.lanvelia.task;

import com.lanvelia.data.ReportResult;
import com.lanvelia.data.Task;
import com.lanvelia.data.TaskDetailResult;

import shared.common.TaskFactory;

import java.util.List;

import org.json.JSONException;

public final class TaskPresenter implements TaskContract$Presenter {
    public static final String TAG = "TaskPresenter";
    public static final Companion Companion = new Companion();
    public final TaskContract$View view;
    /**
     * This field is public and not final, so every delegating method checks it for null. In that
     * case getTaskCache returns null and the other methods do nothing.
     */
    public TaskFactory mTaskHelper;

    public TaskPresenter(TaskContract$View view) {
        this.view = view;
        if (this.view != null) {
            this.view.setPresenter(this);
        }

        // The listener reads the final view field, so factory callbacks always reach the view
        // given at construction. onTaskReported and onTasksGot declare JSONException, because the
        // matching view methods may throw it.
        mTaskHelper = new TaskFactory(new TaskFactory.Listener() {
            @Override
            public void onSignDaysGot(int mSigninDays) {
                if (view != null) {
                    view.onSignDaysGot(mSigninDays);
                }
            }

            @Override
            public void onTaskDetailGot(TaskDetailResult taskDetailResult) {
                if (view != null) {
                    view.onTaskDetailGot(taskDetailResult);
                }
            }

            @Override
            public void onTaskReported(Task task, ReportResult reportResult) throws JSONException {
                if (view != null) {
                    view.onTaskReported(task, reportResult);
                }
            }

            @Override
            public void onTasksGot(List<? extends Task> mTasks) throws JSONException {
                if (view != null) {
                    view.onTasksGot(mTasks);
                }
            }
        });
    }

    @Override
    public void getSigninDays() {
        if(mTaskHelper != null){
            mTaskHelper.getSigninDays();
        }
    }

    @Override
    public Task getTaskCache(String taskName) {
        // Returns whatever the factory has cached under this name, or null when there is no
        // helper.
        return mTaskHelper != null ? mTaskHelper.getTaskCache(taskName) : null;
    }

    @Override
    public void getTaskDetail(Task task) {
        if(mTaskHelper != null){
            mTaskHelper.getTaskDetail(task);
        }
    }

    @Override
    public void getTasks() {
        if(mTaskHelper != null){
            mTaskHelper.getTasks();
        }
    }

    @Override
    public void getTasksCache() {
        if(mTaskHelper != null){
            mTaskHelper.getTasksCache();
        }
    }

    @Override
    public void reportTask(Task task, boolean updateCache) {
        if(mTaskHelper != null){
            mTaskHelper.reportTask(task, updateCache);
        }
    }


    public static final class Companion {
        public Companion() {
        }

    }
}
