/*
 * Computes MD5 digests of byte arrays, or of strings encoded as UTF-8, fetching a new
 * MessageDigest for each call so no digest state is shared.
 */
package app.codec.hash;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static byte[] toUtf8Bytes(String input) {
        return CharsetUtils.getUtf8Bytes(input);
    }

    public static MessageDigest getDigest(String digestAlgorithmName) {
        try {
            MessageDigest messageDigest = java.security.MessageDigest.getInstance(digestAlgorithmName);
            return messageDigest;
        } catch (NoSuchAlgorithmException ex) {
            // Only the message of NoSuchAlgorithmException is kept; MD5 is a required JDK
            // algorithm, so getMd5Digest does not reach here.
            throw new RuntimeException(ex.getMessage());
        }
    }

    public static byte[] md5Bytes(String input) {
        return md5Digest(toUtf8Bytes(input));
    }

    public static MessageDigest getMd5Digest() {
        return getDigest("MD5");
    }

    public static byte[] md5Digest(byte[] bytes) {
        return getMd5Digest().digest(bytes);
    }
}
