package app.codec;

import java.util.Base64;

/**
 * Base64 as GzipUtils and the A/B client's Basic authorization use it: the JDK's encoder and decoder.
 */
public final class Base64Utils {

    public static Base64.Encoder getEncoder() {
        return Base64.getEncoder();
    }

    public static Base64.Decoder getDecoder() {
        return Base64.getDecoder();
    }
}
