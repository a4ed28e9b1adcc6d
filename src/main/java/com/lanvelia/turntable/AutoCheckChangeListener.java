/*
 * Persists the auto-draw checkbox: each check change stores the new value under "key_automatic",
 * which the turntable screen reads back when it starts.
 */
package com.lanvelia.turntable;

import android.widget.CompoundButton;

import app.foreground.prefs.LocalPrefs;

public final class AutoCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public static final AutoCheckChangeListener instance = new AutoCheckChangeListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        LocalPrefs.getInstance().putBoolean("key_automatic", z);
    }
}
