// Stand-in for an obfuscated ad network jar: only the members the app calls (see standin.StandInAd).
package d.q;

import standin.StandInAd;

public class KsRewardedVideoAd extends StandInAd {
    public KsRewardedVideoAd() {
        super("reward video");
    }
}
