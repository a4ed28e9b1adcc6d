// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package sdk.lib.wall.data;

import org.json.JSONArray;
import org.json.JSONObject;

/** The sign-in side of the wall. */
public class SignData {

    /** An offer's sign-in task: status 1 while it is open, its texts, and the reward of each of seven days in plan A and B. */
    public static class SignInfo {
        private final int status;
        private final String installDesc;
        private final String signDesc;
        private final double[] rewardsA;
        private final double[] rewardsB;
        private final double baseRewardA;
        private final double baseRewardB;

        public SignInfo(JSONObject json) {
            status = json.optInt("status");
            installDesc = json.optString("installDesc");
            signDesc = json.optString("signDesc");
            rewardsA = rewards(json.optJSONArray("rewardsA"));
            rewardsB = rewards(json.optJSONArray("rewardsB"));
            baseRewardA = json.optDouble("baseRewardA", 0);
            baseRewardB = json.optDouble("baseRewardB", 0);
        }

        private static double[] rewards(JSONArray array) {
            double[] days = new double[7];
            for (int i = 0; array != null && i < days.length; i++) days[i] = array.optDouble(i, 0);
            return days;
        }

        public int getStatus() { return status; }
        public String getInstallDesc() { return installDesc; }
        public String getSignDesc() { return signDesc; }
        public double getRewardA1() { return rewardsA[0]; }
        public double getRewardA2() { return rewardsA[1]; }
        public double getRewardA3() { return rewardsA[2]; }
        public double getRewardA4() { return rewardsA[3]; }
        public double getRewardA5() { return rewardsA[4]; }
        public double getRewardA6() { return rewardsA[5]; }
        public double getRewardA7() { return rewardsA[6]; }
        public double getBaseRewardA() { return baseRewardA; }
        public double getRewardB1() { return rewardsB[0]; }
        public double getRewardB2() { return rewardsB[1]; }
        public double getRewardB3() { return rewardsB[2]; }
        public double getRewardB4() { return rewardsB[3]; }
        public double getRewardB5() { return rewardsB[4]; }
        public double getRewardB6() { return rewardsB[5]; }
        public double getRewardB7() { return rewardsB[6]; }
        public double getBaseRewardB() { return baseRewardB; }
    }
}
