// Stand-in for an obfuscated ad network jar: only the members the app calls (see standin.StandInAd).
package d.v;

import standin.StandInAd;

public class MvBannerAd extends StandInAd {
    public MvBannerAd(app.ads.AdContent size) {
        super("banner");
    }
}
