/*
 * Encrypts and decrypts with DES under a key of up to 8 caller bytes, and converts ciphertext to
 * and from lowercase hex. The constructor prepares one encrypting and one decrypting cipher that
 * every later call reuses. The static helpers handle hex conversion and deriveKey, whose 16-byte
 * MD5 result toDesKey cuts to its first 8 bytes.
 */
package app.codec;

import java.security.Key;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

import app.codec.hash.Md5Util;

import lombok.SneakyThrows;

public class DesCipher {

    public Cipher encryptCipher;
    public Cipher decryptCipher;

    @SneakyThrows
    public DesCipher(byte[] key) {
        // doFinal resets each cipher after every call, so both are reused with the same key.
        encryptCipher = Cipher.getInstance("DES");
        encryptCipher.init(Cipher.ENCRYPT_MODE, toDesKey(key));
        decryptCipher = Cipher.getInstance("DES");
        decryptCipher.init(Cipher.DECRYPT_MODE, toDesKey(key));
    }

    public String decryptHex(String message) {
        byte[] bytesrc = hexToBytes(message);
        byte[] retByte = decrypt(bytesrc);
        // Decodes with the platform default charset, matching the getBytes() in encryptToHex, so
        // both sides need the same default to round-trip text.
        return (new String(retByte));
    }

    public String encryptToHex(String srcString) throws BadPaddingException, IllegalBlockSizeException {
        byte[] source = srcString.getBytes();
        byte[] encrypted = encrypt(source);
        return (bytesToHex((encrypted)));
    }

    @SneakyThrows
    public byte[] decrypt(byte[] src) {
        return decryptCipher.doFinal(src);
    }

    public byte[] encrypt(byte[] src) throws BadPaddingException, IllegalBlockSizeException {
        return encryptCipher.doFinal(src);
    }

    public final Key toDesKey(byte[] rawKeyData) {
        // DES needs an 8-byte key: copy up to 8 bytes, zero-padding the rest
        byte[] rawKey = new byte[8];
        for (int i = 0; (i < rawKeyData.length && i < rawKey.length); ++i) {
            rawKey[i] = rawKeyData[i];
        }
        return new SecretKeySpec(rawKey, "DES");
    }

    public static String bytesToHex(byte[] src) {
        int len = src.length;
        StringBuffer stringBuffer = new StringBuffer(len * 2);
        for (int i = 0; i < len; i++) {
            int intTmp = src[i];
            // Byte -1 becomes 255 and prints "ff"; byte 10 stays 10 and is padded to "0a".
            while (intTmp < 0) {
                intTmp = intTmp + 256;
            }
            if (intTmp < 16) {
                stringBuffer.append("0");
            }
            stringBuffer.append(Integer.toString(intTmp, 16));
        }
        return stringBuffer.toString();
    }

    public static byte[] hexToBytes(String str) {
        byte[] bytes = str.getBytes();
        int len = bytes.length;
        byte[] ret = new byte[len/2];
        String hexStr = null;
        for (int i = 0; i < len; i +=2 ) {
            // Reads two characters per step, so "0aff" gives {10, -1}; odd-length input throws
            // IndexOutOfBoundsException on the last pair.
            hexStr = new String(bytes,i,2);
            ret[i/2] = (byte) Integer.parseInt(hexStr,16);
        }
        return ret;
    }

    public static byte[] deriveKey(String keySeed) {
        return Md5Util.md5Bytes(keySeed + new String( Md5Util.md5Bytes("YOUR_KEY_SALT") ));
    }
}
