// Stand-in for the MSA OAID SDK (com.bun.miitmdid): answers at once with an OAID made from the
// device's ANDROID_ID (a name-based UUID), as a device without the vendor service has none.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.supplier.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String oaid = UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes(StandardCharsets.UTF_8)).toString();
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }

            @Override
            public void shutDown() {
            }
        });
        return 0;
    }
}
