/*
 * Action names formed by prefixing the host app's package name. They are computed when the class
 * loads, so SdkContext must already hold a context by then.
 */
package c.o.events;

import app.foreground.SdkContext;

public class ActionConstants {
    public static final String BOX_ACTION = SdkContext.getContext().getPackageName() + ".ACTION.BOX";
    public static final String RANDOM_COIN_ACTION = SdkContext.getContext().getPackageName() + ".ACTION.RANDOM_COIN";
    public static final String WELFARE_VOUCHER_ACTION = SdkContext.getContext().getPackageName() + ".ACTION.WELFARE_VOUCHER";
    public static final String DEFAULT_ACTION = SdkContext.getContext().getPackageName() + ".ACTION.DEFAULT";
}
