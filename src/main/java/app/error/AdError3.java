package app.error;

import app.adcore.AdError2;

/**
 * An error a network reported for a shown ad.
 */
public class AdError3 extends AdError2 {

    public AdError3(String message, int code) {
        super(message, code);
    }
}
