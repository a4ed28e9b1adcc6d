/*
 * Activity that sets no layout of its own and instead puts a new GameFragment into the window's
 * root content container. getView keeps a separate id-to-view cache that shadows the parent's.
 */
package com.elrivel.main;

import android.os.Bundle;
import android.view.View;

import com.lanvelia.cmgame.GameFragment;
import com.lanvelia.basic.AppBasicActivity;

import java.util.HashMap;

public final class GameActivity extends AppBasicActivity {

    private HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no check of savedInstanceState, so on recreation a fresh GameFragment replaces
        // the one the fragment manager restored.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new GameFragment()).commit();
    }

    @Override
    public View getView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;

    }
}
