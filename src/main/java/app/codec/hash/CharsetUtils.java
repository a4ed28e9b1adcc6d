package app.codec.hash;

import java.io.UnsupportedEncodingException;

public class CharsetUtils {
    /**
     * Get UTF-8 encoded bytes from a string.
     *
     * @param string The string to encode.
     * @return UTF-8 encoded bytes from a string, or null if string is null.
     */
    public static byte[] getUtf8Bytes(String string) {
        return getBytesWithCharset(string, "UTF-8");
    }

    public static byte[] getBytesWithCharset(String string, String charsetName) {
        try {
            if (string == null) {
                return null;
            }

            return string.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            throw newEncodingException(charsetName, e);
        }
    }

    public static IllegalStateException newEncodingException(String encoding, UnsupportedEncodingException e) {
        return new IllegalStateException(encoding + ": " + e);
    }
}
