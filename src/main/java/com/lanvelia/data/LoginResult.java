package com.lanvelia.data;

/** Answer of POST /api/v1/login/visitor. */
public class LoginResult extends com.module.matchlibrary.data.BasicResult {
    public Data data;

    public static class Data {
        public String token;
        public String uk;
        public String appId;
        public long createTime;
        public int activeDay;
    }
}
