/*
 * Pairs an ad with an integer priority; its natural order puts higher priorities first.
 */
package ad.mediation;

import app.ads.AdObject;

import androidx.annotation.NonNull;

public class AdPriority implements Comparable<AdPriority> {
    public AdObject ad;

    public int priority;

    public AdPriority(AdObject ad, int priority) {
        this.ad = ad;
        this.priority = priority;
    }

    public AdObject getAd() {
        return ad;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Example: with priorities 5 and 3, the result is 3 - 5 = -2, so 5 sorts first.
     */
    @Override
    public int compareTo(@NonNull AdPriority o) {
        return o.getPriority() - getPriority();
    }

}
