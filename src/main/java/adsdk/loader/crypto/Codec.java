package adsdk.loader.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 around the DES cipher's hex text, for the request and response bodies.
 */
public class Codec {
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
