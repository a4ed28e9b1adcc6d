// Stand-in for an obfuscated ad network jar: only the members the app calls (see standin.StandInAd).
package d.D;

import standin.StandInAd;

public class SSZNativeAwakenAd extends StandInAd {
    public SSZNativeAwakenAd() {
        super("native awaken");
    }

    /** Shows the awaken ad when the app comes to the foreground; the stand-in shows nothing. */
    public void showAd() {
    }

    public void showAdAlt() {
    }
}
