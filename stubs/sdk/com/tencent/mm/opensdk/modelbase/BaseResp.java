// Stand-in for the WeChat OpenSDK (a sign-in service): WeChat's answer to a request.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public static final int ERR_OK = 0;

    public int errCode = ERR_OK;
}
