/*
 * Encrypts and decrypts text with DES and carries ciphertext as lowercase hex. The constructor
 * builds one encrypting and one decrypting Cipher from the same key bytes, and every call reuses
 * them. encrypt turns text into bytes, ciphers them and hex-encodes the result; decrypt undoes the
 * hex step first. deriveKeyBytes turns an app key into key material by hashing it with a fixed
 * suffix, and buildKey keeps 8 bytes of that.
 */
package adsdk.crypto;

import adsdk.loader.crypto.digest.Hashes;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {


    public Cipher encryptCipher;

    public Cipher decryptCipher;

    public DesCipher(byte[] keyBytes) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {

        encryptCipher = Cipher.getInstance("DES");
        encryptCipher.init(Cipher.ENCRYPT_MODE, buildKey(keyBytes));

        decryptCipher = Cipher.getInstance("DES");
        decryptCipher.init(Cipher.DECRYPT_MODE, buildKey(keyBytes));

    }

    /**
     * Hashes the app key joined with the string form of a digest of a constant, so the same app
     * key always gives the same key bytes. The assert rejects null or empty keys only when
     * assertions are enabled.
     */
    public static byte[] deriveKeyBytes(String appKey) {
        assert appKey != null && !"".equals(appKey);
        return Hashes.digest(appKey + new String(Hashes.digest("dev2019@mail.example")));
    }

    public static String toHex(byte[] buf) {
        int len = buf.length;
        StringBuffer result = new StringBuffer(2 * len);
        for (int i = 0; i < len; i++) {
            // Bytes are signed, so -1 becomes 255 and prints as "ff"; values under 16 get a
            // leading zero, e.g. 10 prints as "0a".
            int n = buf[i];
            while (n < 0)
                n += 256;

            if (n < 16) {
                result.append("0");
            }
            result.append(Integer.toString(n, 16));
        }
        return result.toString();
    }

    /**
     * Expects an even number of hex digits, each pair becoming one byte, e.g. "0aff" gives {10,
     * -1}. With an odd length, the last pair reads past the end and throws.
     */
    public static byte[] fromHex(String hex) {
        byte[] bts = hex.getBytes();
        byte[] des = new byte[bts.length / 2];

        for (int i = 0; i < bts.length; i += 2) {
            String m = new String(bts, i, 2);
            int val = Integer.parseInt(m, 16);
            des[i / 2] = (byte) val;
        }
        return des;
    }


    public String decrypt(String text)
            throws BadPaddingException, IllegalBlockSizeException {
        return new String(decryptBytes(fromHex(text)));
    }

    /**
     * doFinal resets the cipher to its initialized state, which lets the same instance serve
     * repeated calls.
     */
    public byte[] decryptBytes(byte[] src) throws BadPaddingException, IllegalBlockSizeException {
        return decryptCipher.doFinal(src);
    }


    public String encrypt(String text)
            throws BadPaddingException, IllegalBlockSizeException {
        return toHex(encryptBytes(text.getBytes()));
    }

    public byte[] encryptBytes(byte[] src) throws BadPaddingException, IllegalBlockSizeException {
        return encryptCipher.doFinal(src);
    }

    // DES uses only the first 8 key bytes, zero-padded if shorter
    public final Key buildKey(byte[] key) {
        byte[] k = new byte[8];
        for (int i = 0; i < key.length && i < k.length; i++) {
            k[i] = key[i];
        }
        return new SecretKeySpec(k, "DES");
    }

}
