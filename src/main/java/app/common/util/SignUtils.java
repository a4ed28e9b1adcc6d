package app.common.util;

import adsdk.loader.crypto.digest.Hashes;

/**
 * The request signature: hex MD5 of the text.
 */
public class SignUtils {
    public static String sign(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : Hashes.digest(text)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
