// Stand-in for the WeChat OpenSDK (a sign-in service): a request the app sends to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
