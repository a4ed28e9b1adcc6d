/*
 * Base activity that switches off the inherited status-bar handling and hands itself to aqr.a on
 * resume and aqr.b on pause. getView keeps its own id-to-view cache, separate from the parent's.
 */
package com.elrivel.basic;

import android.content.Context;
import android.view.View;

import e.a.aqr;

import java.util.HashMap;

public class AppBasicActivity extends BasicActivity {

    private HashMap viewCache2;

    @Override
    public void onResume() {
        super.onResume();
        aqr.a((Context)this);
    }

    @Override
    public void onPause() {
        super.onPause();
        aqr.b((Context)this);
    }

    @Override
    protected boolean needsStatusBar() {
        // Returning false makes the parent skip status-bar styling and the focus-time top padding.
        return false;
    }

    @Override
    public View getView(int i) {
        if (viewCache2 == null) {
            viewCache2 = new HashMap();
        }

        View view = (View) viewCache2.get(i);
        // A missing id stores null, so findViewById is repeated on each later call for it.
        if (view == null) {
            view = findViewById(i);
            viewCache2.put(i, view);
        }
        return view;

    }

}
