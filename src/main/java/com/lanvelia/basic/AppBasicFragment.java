package com.lanvelia.basic;

import androidx.fragment.app.Fragment;

/**
 * Base fragment of the older pages; getTAG() is the log tag (the class's simple name).
 */
public abstract class AppBasicFragment extends Fragment {

    public String getTAG() {
        return getClass().getSimpleName();
    }
}
