// Stand-in for an obfuscated ad network jar: only the members the app calls (see standin.StandInAd).
package d.B;

import com.sigmob.manager.SigMobAdBase;

public class SigMobVideoAd extends SigMobAdBase {
    public SigMobVideoAd() {
        kind = "full-screen video";
    }
}
