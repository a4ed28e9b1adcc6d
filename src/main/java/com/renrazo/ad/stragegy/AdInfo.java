package com.renrazo.ad.stragegy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One ad strategy of the older pages (sdk.common.AdStrategyManager), passed to a page in its
 * intent: the placement ids of com.lanvelia.data.AdInfo, plus how the page shows its ad.
 */
public class AdInfo extends com.lanvelia.data.AdInfo implements Parcelable {
    /** The ad's kind: 1 a full-screen native ad of id d, 0 an interstitial of id c. */
    public int f;
    /** The full-screen native ad's placement id. */
    public String d;
    /** The interstitial's placement id. */
    public String c;
    /** Not 0: the whole native ad is clickable. */
    public int g;
    /** The style of the native ad in a dialog: 1 an express template, else drawn from its parts. */
    public int native_style;

    public AdInfo() {
    }

    protected AdInfo(Parcel in) {
        f = in.readInt();
        d = in.readString();
        c = in.readString();
        g = in.readInt();
        native_style = in.readInt();
        dialog_id = in.readString();
        double_id = in.readString();
        rvideo_id = in.readString();
        ins_id = in.readString();
        native_id = in.readString();
        dialog_ad_id = in.readString();
        dialog_native_id = in.readString();
        ad_type = in.readInt();
        ad_interval = in.readInt();
        dialog_style = in.readString();
    }

    public int getNativeStyle() {
        return native_style;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(f);
        out.writeString(d);
        out.writeString(c);
        out.writeInt(g);
        out.writeInt(native_style);
        out.writeString(dialog_id);
        out.writeString(double_id);
        out.writeString(rvideo_id);
        out.writeString(ins_id);
        out.writeString(native_id);
        out.writeString(dialog_ad_id);
        out.writeString(dialog_native_id);
        out.writeInt(ad_type);
        out.writeInt(ad_interval);
        out.writeString(dialog_style);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdInfo> CREATOR = new Creator<AdInfo>() {
        @Override
        public AdInfo createFromParcel(Parcel in) {
            return new AdInfo(in);
        }

        @Override
        public AdInfo[] newArray(int size) {
            return new AdInfo[size];
        }
    };
}
