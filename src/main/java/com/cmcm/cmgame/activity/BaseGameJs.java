/*
 * Bridge object whose @JavascriptInterface methods, once the object is added to a WebView, let
 * page scripts read device, app and user data and list or open games. Structured data goes out as
 * JSON strings from JsonUtils, simple values as strings or booleans. Each call reads the current
 * state from SdkConfig, UserManager or GameManager, so nothing is cached here.
 */
package com.cmcm.cmgame.activity;

import com.cmcm.cmgame.bean.UserInfoBean;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import d.i.a.GameManager;
import d.i.a.ParamsBuilder;
import d.i.a.b.UserManager;
import d.i.a.l.JsonUtils;
import d.i.a.l.SdkConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaseGameJs {

    @android.webkit.JavascriptInterface
    public String getDeviceInfo() {
        // Copies the ParamsBuilder entries into a plain HashMap, so JsonUtils serializes a
        // standard Map of the device params.
        Set<Map.Entry<String, Object>> entrySet = ParamsBuilder.of(SdkConfig.getDeviceParams()).valueSet();
        Map<String, Object> mp = new HashMap<>();
        for (Map.Entry<String, Object> entry : entrySet) {
            mp.put(entry.getKey(), entry.getValue());
        }
        return JsonUtils.toJson(mp);
    }

    @android.webkit.JavascriptInterface
    public String getVersionCode() {
        return "3.0";
    }

    @android.webkit.JavascriptInterface
    public String getAppId() {
        return SdkConfig.getAppId();
    }

    @android.webkit.JavascriptInterface
    public String getUserInfo() {
        UserInfoBean u = new UserInfoBean();
        u.setUid(SdkConfig.getUid());
        // The uid comes from SdkConfig but the token from UserManager, so the two are read
        // separately on every call.
        u.setToken(UserManager.getInstance().getToken());
        return JsonUtils.toJson(u);
    }

    @android.webkit.JavascriptInterface
    public boolean isShowReward() {
        return SdkConfig.isShowReward();
    }

    @android.webkit.JavascriptInterface
    public boolean isShowVip() {
        return SdkConfig.isShowVip();
    }

    @android.webkit.JavascriptInterface
    public String getGameNameByID(String gameId) {
        GameInfo gameInfo = GameManager.getGameById(gameId);
        // An unknown id yields an empty string rather than null, so the script always receives a
        // string.
        return gameInfo != null ? gameInfo.getName() : "";
    }

    @android.webkit.JavascriptInterface
    public void openGameById(String gameId) {
        GameManager.openGame(gameId);
    }

    @android.webkit.JavascriptInterface
    public String getGameList() {
        List<String> result = new ArrayList<>();
        List<GameInfo> mList = GameManager.getGames();
        // A null game list serializes as an empty list of ids instead of failing.
        if (mList != null) {
            for (GameInfo g : mList) {
                result.add(g.getGameId());
            }
        }
        return JsonUtils.toJson(result);
    }
}
