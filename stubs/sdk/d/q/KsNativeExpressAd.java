// Stand-in for an obfuscated ad network jar: only the members the app calls (see standin.StandInAd).
package d.q;

import standin.StandInAd;

public class KsNativeExpressAd extends StandInAd {
    public KsNativeExpressAd() {
        super("native express");
    }
}
