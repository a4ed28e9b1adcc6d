// Stand-in for an obfuscated ad network jar: only the members the app calls (see standin.StandInAd).
package d.D;

import standin.StandInAd;

public class SSZNativeAd extends StandInAd {
    public SSZNativeAd() {
        super("native");
    }
}
