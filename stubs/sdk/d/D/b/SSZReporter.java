// Stand-in for an obfuscated ad network jar: only the members the app calls (see standin.StandInAd).
// Logs what the app reports; it sends nothing.
package d.D.b;

import android.util.Log;

public class SSZReporter {
    private static final SSZReporter INSTANCE = new SSZReporter();

    public static SSZReporter getInstance() {
        return INSTANCE;
    }

    public void report(String vid) {
        Log.d("SSZReporter", "report " + vid);
    }

    public void updateAdStatus(String placementId, String packageName, String apnPkgName, String castId, String idAll,
                               String adSource, String adId, int visitOrRewardType, int rewardCount) {
        Log.d("SSZReporter", "status " + placementId + " " + adId + " " + visitOrRewardType + " " + rewardCount);
    }
}
