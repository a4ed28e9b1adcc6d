// Stand-in for the SSZ SDK's floating ad (outside code): not the real SDK. A custom native ad
// that the SDK shows as a floating entry; it draws itself the same way.
package com.base.custom;

import android.content.Context;

public class FloatAd extends Ad {
    public FloatAd(Context context, String adCode, String title, String body) {
        super(context, adCode, title, body);
    }
}
