package com.lanvelia.data;

import java.util.List;

/** The data of POST /api/v1/getActivityWithdrawThreadhold: the low-threshold withdrawal offers. */
public class SmallwithdrawalsData {
    public List<SmallwithdrawalsResp> acWithdrawResp;

    /** A low-threshold offer, shown first in the amount list. */
    public static class SmallwithdrawalsResp extends AmountType {
        public Float withdrawAmount;
        /** 1 = can be taken now. */
        public Integer withdrawFlag;
        public String title;
        public Integer leftCount;
    }
}
