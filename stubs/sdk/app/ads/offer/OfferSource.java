// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package app.ads.offer;

/** An offer as a page hands it on. */
public class OfferSource {
    private final AdEntityWrapper entityWrapper;

    public OfferSource(AdEntityWrapper entityWrapper) {
        this.entityWrapper = entityWrapper;
    }

    public AdEntityWrapper getEntityWrapper() { return entityWrapper; }
}
