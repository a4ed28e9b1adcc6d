/*
 * FileProvider subclass that adds no behavior; onCreate just returns the parent's result.
 */
package com.sa.us;

import android.support.v4.content.FileProvider;

public class SameProvider extends FileProvider {

    @Override
    public boolean onCreate() {
        return super.onCreate();
    }
}
