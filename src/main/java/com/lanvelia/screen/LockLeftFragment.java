package com.lanvelia.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanvelia.basic.AppBasicFragment;

/**
 * Left lock-screen page: empty. Swiping to it unlocks; LockScreenActivity finishes when it is
 * selected.
 */
public final class LockLeftFragment extends AppBasicFragment {

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return new FrameLayout(layoutInflater.getContext());
    }
}
