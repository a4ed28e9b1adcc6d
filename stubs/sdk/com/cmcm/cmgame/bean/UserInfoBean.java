// Stand-in for the mini-game SDK (com.cmcm.cmgame): only the members the app calls.
package com.cmcm.cmgame.bean;

/** The SDK's user, as its JS bridge hands it to a game. */
public class UserInfoBean {
    private String uid;
    private String token;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
