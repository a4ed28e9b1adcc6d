package app.ui.font;

import app.oaid.OaidManager;

/**
 * The device's OAID for request headers: what OaidManager has received so far, "" before that.
 */
public class OaidHelper {

    public static String oaid() {
        String oaid = OaidManager.getInstance().oaid;
        return oaid == null ? "" : oaid;
    }
}
