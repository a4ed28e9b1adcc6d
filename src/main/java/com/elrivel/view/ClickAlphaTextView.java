/*
 * Text view that dims to 30 percent opacity when pressed and returns to full opacity on release or
 * cancel. It then lets TextView handle the touch as usual.
 */
package com.elrivel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public final class ClickAlphaTextView extends TextView {
   @Override
   public boolean onTouchEvent(MotionEvent event) {
      switch(event.getAction()) {
      case MotionEvent.ACTION_DOWN:
         this.setAlpha(0.3F);
         break;
      case MotionEvent.ACTION_CANCEL:
         this.setAlpha(1.0F);
         break;
      case MotionEvent.ACTION_UP:
         this.setAlpha(1.0F);
      }

      // Returning the parent's result keeps normal click and focus handling intact.
      return super.onTouchEvent(event);
   }

   public ClickAlphaTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
}
