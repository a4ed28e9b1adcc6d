/*
 * Hosts a single MoneyIdiomFragment in the window's content area and passes back presses to it. On
 * first creation the fragment is created and added. After recreation, the fragment that the
 * fragment manager restored in android.R.id.content is reused instead, so no second copy is added.
 * Because onBackPressed never calls the superclass, leaving the screen depends on the fragment.
 */
package com.lanvelia.main;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lanvelia.basic.AppBasicActivity;

import lib.core.DefaultConstructorMarker;

import java.util.HashMap;

public final class MoneyIdiomActivity extends AppBasicActivity {
   /**
    * The one fragment instance; null only before onCreate assigns it.
    */
   public MoneyIdiomFragment idiomFragment;
   public HashMap _$_findViewCache;

   static {
      new Companion(null);
   }

   @Override
   public boolean isImmersionBarEnabled() {
      // Opts this screen into the immersion bar behaviour of the base activity.
      return true;
   }

   @Override
   public void onBackPressed() {
      // With no fragment, the back press is swallowed and the activity stays open.
      MoneyIdiomFragment fragment = this.idiomFragment;
      if (fragment != null) {
         fragment.onBackPressed();
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // A saved state means the fragment manager may already have restored the fragment, so it is
      // looked up by container id before a new one is made.
      if (savedInstanceState != null) {
         this.idiomFragment = (MoneyIdiomFragment)this.getSupportFragmentManager().findFragmentById(android.R.id.content);
         if (this.idiomFragment != null) {
            // The restored fragment is reused; adding another would stack two copies in the same
            // container.
            return;
         }
      }
      this.idiomFragment = new MoneyIdiomFragment();
      FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
      int containerId = android.R.id.content;
      MoneyIdiomFragment fragment = this.idiomFragment;

      // The fragment is added to android.R.id.content, the same id the restore path searches.
      transaction.add(containerId, fragment).commit();
   }

   @Override
   public void _$_clearFindViewByIdCache() {
      if (this._$_findViewCache != null) {
         this._$_findViewCache.clear();
      }

   }

   @Override
   public View _$_findCachedViewById(int viewId) {
      if (this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View view = (View)this._$_findViewCache.get(viewId);
      if (view == null) {
         view = this.findViewById(viewId);
         this._$_findViewCache.put(viewId, view);
      }

      return view;
   }

      public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
