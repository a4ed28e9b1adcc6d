package sdk.common;

import android.content.Context;

import com.lanvelia.data.Task;

import app.config.TaskUtil;
import app.foreground.prefs.LocalPrefs;

/**
 * The sign-in state the older pages read: the days signed in a row (kept by TaskUtil), whether a
 * reward may be doubled by a video, and the task that reports the doubling.
 */
public final class SignInStore {
    public static final SignInStore instance = new SignInStore();
    /** The same store, under the name its Java callers use. */
    public static final SignInStore Companion = instance;

    public static int getSignedDays() {
        return TaskUtil.getSignedDays();
    }

    /** Doubling by video is open unless switched off ("double_ad_open"). */
    public boolean isDoubleEnabled() {
        return LocalPrefs.get().getBoolean("double_ad_open", true);
    }

    public boolean isDoubleAdOpen() {
        return isDoubleEnabled();
    }

    /** The task reported once the double video is watched: the same activity again. */
    public Task getDoubleTask(Context context, Task task) {
        Task doubled = new Task();
        doubled.code = task.code;
        doubled.name = task.name;
        doubled.activityId = task.activityId;
        doubled.uaStatus = task.uaStatus;
        return doubled;
    }

    public Task getDoubleAdParam(Context context, Task task) {
        return getDoubleTask(context, task);
    }
}
