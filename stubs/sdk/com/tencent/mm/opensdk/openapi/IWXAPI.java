// Stand-in for the WeChat OpenSDK (a sign-in service). There is no WeChat app here: an auth
// request is answered at once with a fresh code, handed to the app's entry activity
// <package>.wxapi.WXEntryActivity as WeChat would hand it; the app's own login call does the rest.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

public class IWXAPI {
    private static final String EXTRA_CODE = "_wxapi_sendauth_resp_code";
    private static final String EXTRA_STATE = "_wxapi_sendauth_resp_state";

    private final Context context;

    IWXAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isWXAppInstalled() {
        return true;
    }

    public boolean sendReq(BaseReq req) {
        if (!(req instanceof SendAuth.Req)) {
            return false;
        }
        Intent intent = new Intent()
                .setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""))
                .putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
        context.startActivity(intent);
        return true;
    }

    /** Reads an answer out of the intent that started the entry activity; false when none. */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_CODE)) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ERR_OK;
        resp.code = intent.getStringExtra(EXTRA_CODE);
        resp.state = intent.getStringExtra(EXTRA_STATE);
        handler.onResp(resp);
        return true;
    }
}
