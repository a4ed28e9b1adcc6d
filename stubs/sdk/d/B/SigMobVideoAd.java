// Stand-in for an obfuscated ad network jar: only the members the app calls (see standin.StandInAd).
package d.B;

import standin.StandInAd;

public class SigMobVideoAd extends StandInAd {
    public SigMobVideoAd() {
        super("full-screen video");
    }
}
