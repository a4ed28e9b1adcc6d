// Stand-in for an obfuscated ad network jar: only the members the app calls (see standin.StandInAd).
package d.B;

import com.sigmob.manager.SigMobAdBase;

public class SigMobRewardedVideoAd extends SigMobAdBase {
    public SigMobRewardedVideoAd() {
        kind = "reward video";
    }
}
