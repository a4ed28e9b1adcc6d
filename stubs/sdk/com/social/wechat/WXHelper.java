// Stand-in for the WeChat wrapper library that the app imports (com.social.wechat; the withdraw
// page's common.sdk.wechat import points here too): holds the one WeChat API object.
package com.social.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WXHelper {
    private static final WXHelper INSTANCE = new WXHelper();

    private IWXAPI api;

    public static WXHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        api = WXAPIFactory.createWXAPI(context, null, true);
    }

    public IWXAPI getApi() {
        return api;
    }
}
