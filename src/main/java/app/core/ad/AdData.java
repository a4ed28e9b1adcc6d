package app.core.ad;

/**
 * What the waterfall tells an adapter about the slot it loads: title is the network's slot id,
 * id the ad type and name the platform id.
 */
public class AdData {
    public String title;
    public String id;
    public String name;
    public String codeId;
    public String slotId;
    public String placementId;
    public String posId;
    public String adId;
    public String extra;
    public String extraData;
    public String description;
    public String imageUrl;

    public static class Builder {
        private final AdData data = new AdData();

        public Builder setTitle(String title) {
            data.title = title;
            data.codeId = title;
            data.slotId = title;
            data.placementId = title;
            return this;
        }

        public Builder setId(String id) {
            data.id = id;
            return this;
        }

        public Builder setName(String name) {
            data.name = name;
            return this;
        }

        public AdData build() {
            return data;
        }
    }
}
