package com.lanvelia.data;

import android.os.Parcel;
import android.os.Parcelable;

/** One entry of GET /api/v1/ua/activities; reported back through POST /api/v1/ua/tracking. */
public class Task implements Parcelable {
    public String code;
    public String name;
    public Integer activityId;
    /** JSON text of the task's server state (e.g. dlApp's [{"dlAppInfo":{...}}]). */
    public String uaStatus;
    /** JSON text of the task's settings (register, upgrade). */
    public String config;
    public String redirectUrl;

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    public Integer getActivityId() { return activityId; }

    public void setActivityId(Integer activityId) { this.activityId = activityId; }

    public String getRedirectUrl() { return redirectUrl; }

    public Task() {
    }

    /** The older pages get their task in the intent that starts them. */
    protected Task(Parcel in) {
        code = in.readString();
        name = in.readString();
        activityId = (Integer) in.readValue(Integer.class.getClassLoader());
        uaStatus = in.readString();
        config = in.readString();
        redirectUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(code);
        out.writeString(name);
        out.writeValue(activityId);
        out.writeString(uaStatus);
        out.writeString(config);
        out.writeString(redirectUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Task> CREATOR = new Creator<Task>() {
        @Override
        public Task createFromParcel(Parcel in) {
            return new Task(in);
        }

        @Override
        public Task[] newArray(int size) {
            return new Task[size];
        }
    };

    @Override
    public String toString() {
        return "Task{code=" + code + ", name=" + name + ", activityId=" + activityId + ", uaStatus=" + uaStatus + "}";
    }
}
