package app.ui.font;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the step upload's payload encoding, which is the server's contract and not in
 * this program: the JSON goes as Base64 of its UTF-8 bytes, which the backend stand-in reads.
 */
public class PayloadEncoder {

    public static String encode(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
