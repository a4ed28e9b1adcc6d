// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): only the members the app calls.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int HORIZONTAL = 2;
    public static final int VERTICAL = 1;
    public static final int INTERACTION_TYPE_BROWSER = 2;
    public static final int INTERACTION_TYPE_LANDING_PAGE = 3;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
    public static final int INTERACTION_TYPE_DIAL = 5;
}
