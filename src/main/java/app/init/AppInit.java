/*
 * Exposes a static init entry point whose body does nothing with the given context.
 */
package app.init;

import android.content.Context;

public class AppInit {

    public static void init(Context context) {
    }
}
