// Stand-in for an obfuscated ad network jar: only the members the app calls (see standin.StandInAd).
package d.v;

import standin.StandInAd;

public class MvVideoAd extends StandInAd {
    public MvVideoAd() {
        super("full-screen video");
    }
}
