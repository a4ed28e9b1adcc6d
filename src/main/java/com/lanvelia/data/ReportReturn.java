package com.lanvelia.data;

/** The data of a task report: the coins awarded and the balance after them. */
public class ReportReturn {
    public String code;
    public Integer activityId;
    public String uaStatus;
    public int awardAmount;
    public int currentAmount;
    /** Cash award text of the new-user red packet, e.g. "0.30". */
    public String awardCash;
    public boolean canDouble;
    public boolean umkDouble;
    public int power;
    public int amountExtra;
    public boolean isRight;

    @Override
    public String toString() {
        return "ReportReturn{code=" + code + ", awardAmount=" + awardAmount + ", currentAmount=" + currentAmount + "}";
    }
}
