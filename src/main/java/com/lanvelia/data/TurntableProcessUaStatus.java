/*
 * Gson model of a user's turntable activity status: the activity id, name and track, the daily and
 * total use counts, the day it refers to, and the main and extra awards. fromJson parses JSON text
 * into a new instance, and the getters and setters only read and write the public fields.
 * AwardBean holds the amount, currency code and two type codes of one award.
 */
package com.lanvelia.data;

import com.google.gson.Gson;

public class TurntableProcessUaStatus {

    public String id;
    public String activityName;
    public String activityTrack;
    /**
     * oneDayUsedNum and usedNum default to 0 when the JSON leaves them out.
     */
    public int oneDayUsedNum;
    public int usedNum;
    /**
     * Kept as the raw string from the JSON, and no date parsing is done here.
     */
    public String dayTime;
    /**
     * award and extraAward stay null when the JSON leaves them out, so callers of getAward and
     * getExtraAward need a null check.
     */
    public AwardBean award;
    public AwardBean extraAward;

    /**
     * Returns a fresh object and leaves this one untouched. A parse error prints a stack trace and
     * returns null, and a null argument also makes Gson return null, so callers must check the
     * result.
     */
    public TurntableProcessUaStatus fromJson(String data) {

        try {
            TurntableProcessUaStatus uaStatus = new Gson().fromJson(data, TurntableProcessUaStatus.class);

            return uaStatus;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getActivityName() {
        return this.activityName;
    }

    public String getActivityTrack() {
        return this.activityTrack;
    }

    public TurntableProcessUaStatus.AwardBean getAward() {
        return this.award;
    }

    public String getDayTime() {
        return this.dayTime;
    }

    public TurntableProcessUaStatus.AwardBean getExtraAward() {
        return this.extraAward;
    }

    public String getId() {
        return this.id;
    }

    public int getOneDayUsedNum() {
        return this.oneDayUsedNum;
    }

    public int getUsedNum() {
        return this.usedNum;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityTrack(String activityTrack) {
        this.activityTrack = activityTrack;
    }

    public void setAward(TurntableProcessUaStatus.AwardBean award) {
        this.award = award;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }

    public void setExtraAward(TurntableProcessUaStatus.AwardBean extraAward) {
        this.extraAward = extraAward;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOneDayUsedNum(int oneDayUsedNum) {
        this.oneDayUsedNum = oneDayUsedNum;
    }

    public void setUsedNum(int usedNum) {
        this.usedNum = usedNum;
    }



    /**
     * Static, so it can be created without an outer instance, as Gson does when it fills award and
     * extraAward; fields missing from the JSON keep 0 or null.
     */
    public static class AwardBean {
        public int award;
        public String currencyCode;
        public int secondType;
        public int awardType;

        public int getAward() {
            return this.award;
        }

        public int getAwardType() {
            return this.awardType;
        }

        public String getCurrencyCode() {
            return this.currencyCode;
        }

        public int getSecondType() {
            return this.secondType;
        }

        public void setAward(int award) {
            this.award = award;
        }

        public void setAwardType(int awardType) {
            this.awardType = awardType;
        }

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public void setSecondType(int secondType) {
            this.secondType = secondType;
        }
    }
}
