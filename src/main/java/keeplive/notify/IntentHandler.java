/*
 * Single-method callback that acts on an intent within a given context.
 */
package keeplive.notify;

import android.content.Context;
import android.content.Intent;

public interface IntentHandler {
    void handle(Context context, Intent intent);
}
