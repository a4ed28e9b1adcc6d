// Stand-in for the GDT ad SDK (com.qq.e): only the members the app calls. A load fills with a plain
// ad, or reports no fill (code 5004) for a slot a test marked so through standin.StandIn.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    private static boolean agreed;

    public static void setAgreePrivacyStrategy(boolean agree) {
        agreed = agree;
    }
}
