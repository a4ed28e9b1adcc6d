// Stand-in for the WinLib ad SDK (com.pw) and the internals its offer-wall pages call: only the
// members the app calls; not the real SDK. It has no server: offers come from the page that starts
// them, and reports are logged, not sent.
package app.ads.offer.sdk.slot;

/** A refresh of the offers after a report was taken. */
public class Refresh {
    public interface RefreshListener {
        void refresh();
    }
}
