// Stand-in for an obfuscated ad network jar: only the members the app calls (see standin.StandInAd).
package d.D;

import standin.StandInAd;

public class SSZFloatAd extends StandInAd {
    public SSZFloatAd(int orientation, String slotId, String adId) {
        super("interstitial");
    }
}
