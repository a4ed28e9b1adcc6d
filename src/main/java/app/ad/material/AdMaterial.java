/*
 * Declares accessors for self-rendered ad material; DefaultAdListener.tryShowAd reads the image
 * URL from it.
 */
package app.ad.material;

public class AdMaterial {
    public String getImageUrl() {
        throw null;
    }
    public String getTitle() {
        throw null;
    }
}
