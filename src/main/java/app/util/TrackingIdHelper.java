/*
 * Returns a persistent random UUID stored under "key_common_btid" in the "bt_common" preferences,
 * creating and saving one on first use.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 跟踪 id 帮助类
 */
public class TrackingIdHelper {

    public static String getOrCreateBtid(Context context) {
        String btid = (String) PrefsUtils.getPref(context, "key_common_btid", "", "bt_common");
        // isEmpty also covers a null result from a failed read, which leads to a fresh id.
        if (TextUtils.isEmpty(btid)) {
            btid = UUID.randomUUID().toString();
            PrefsUtils.putPref(context, "key_common_btid", btid, "bt_common");
        }
        return btid;
    }
}
