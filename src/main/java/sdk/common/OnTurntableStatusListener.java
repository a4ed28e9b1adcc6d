package sdk.common;

/**
 * What the lucky wheel of the older turntable page (com.lanvelia.turntable.TurntableFrameLayout)
 * tells its page: the wheel stands still and its start was pressed, and a spin came to rest on
 * its result.
 */
public interface OnTurntableStatusListener {
    void onTurntableStop();

    void onTurntableFinished();
}
