/*
 * Actions a task screen can ask of its presenter: load the task list or its cached copy, look up
 * one cached task, fetch detail and sign-in days, and report a task.
 */
package com.lanvelia.task;

import com.lanvelia.basic.AppBasicPresenter;
import com.lanvelia.data.Task;

public interface TaskContract$Presenter extends AppBasicPresenter {
    void getSigninDays();

    Task getTaskCache(String taskId);

    void getTaskDetail(Task task);

    void getTasks();

    void getTasksCache();

    void reportTask(Task task, boolean updateCache);
}
