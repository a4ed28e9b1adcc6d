/*
 * Holds one ad source's settings for the waterfall. BaseAdRequest sorts a list of these so that
 * higher-priority sources are tried first.
 */
package ad.mediation;

import androidx.annotation.NonNull;

public class AdSourceConfig implements Comparable<AdSourceConfig> {

    public int priority;
    public int bidFloor;
    public int maxRetries;
    public int ecpm;
    public int weight;
    public int ratio;
    public String networkName;
    public String slotId;


    /**
     * priority is set from the price argument, and the bidFloor field is set from the ninth
     * argument, bidFloor_.
     */
    public AdSourceConfig(String networkName, String adId, int price, int bidFloor, float duration, int weight, int ecpm, int maxRetries, int bidFloor_, int ratio) {
        this.networkName = networkName;
        this.slotId = adId;
        this.priority = price;
        this.weight = weight;
        this.ecpm = ecpm;
        this.maxRetries = maxRetries;
        this.bidFloor = bidFloor_;
        this.ratio = ratio;
    }

    public int getBidFloor() {
        return bidFloor;
    }

    /**
     * Sorts by descending priority: a config with priority 10 comes before one with 2, since 2 -
     * 10 is negative.
     */
    @Override
    public int compareTo(@NonNull AdSourceConfig priorityConfig) {
        return priorityConfig.getPriority() - getPriority();
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public int getPriority() {
        return priority;
    }

    public int getWeight() {
        return weight;
    }

    public int getEcpm() {
        return ecpm;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getRatio() {
        return ratio;
    }
}
