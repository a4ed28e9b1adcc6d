/*
 * Plain mutable holder for one ad item's start time, index and status flags.
 */
package app.ads.offer;

public class AdState {

    public AdEntityWrapper adItem;

    public long startTime;
    public int index;

    public boolean downloading;
    public boolean installed;
    public boolean opened;
}
