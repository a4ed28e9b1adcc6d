package com.lanvelia.data;

/** Answer of GET /api/v1/userWxAppLogin. */
public class WeChatLoginResult extends com.module.matchlibrary.data.BasicResult {
    public LoginResult.Data data;

    @Override
    public String toString() { return "WeChatLoginResult{code=" + getCode() + ", msg=" + getMsg() + "}"; }
}
