// Stand-in for an obfuscated ad network jar: only the members the app calls (see standin.StandInAd).
package d.v;

import standin.StandInAd;

public class MvNativeAd extends StandInAd {
    public MvNativeAd() {
        super("native");
    }
}
