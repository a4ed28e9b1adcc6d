package com.lanvelia.data;

/** One entry of GET /api/v1/ua/activities; reported back through POST /api/v1/ua/tracking. */
public class Task {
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

    @Override
    public String toString() {
        return "Task{code=" + code + ", name=" + name + ", activityId=" + activityId + ", uaStatus=" + uaStatus + "}";
    }
}
