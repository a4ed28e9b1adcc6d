// Stand-in for the mini-game SDK (com.cmcm.cmgame): only the members the app calls.
package com.cmcm.cmgame;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A floating view over the game pages: tapped, dragged, and put back to the nearer side edge. */
public class MoveView extends FrameLayout {

    public interface ClickListener {
        void onClick(View view);
    }

    public interface TouchListener {
        void onScreenTouch(MotionEvent event);

        void onTouchDrag(MotionEvent event);
    }

    private boolean draggable;
    private boolean stickToEdge;
    private TouchListener touchListener;
    private float downX;
    private float downY;

    public MoveView(View content, ClickListener listener) {
        super(content.getContext());
        addView(content);
        setOnClickListener(listener::onClick);
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setStickToEdge(boolean stickToEdge) {
        this.stickToEdge = stickToEdge;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onScreenTouch(event);
        }
        if (!draggable) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX() - getTranslationX();
                downY = event.getRawY() - getTranslationY();
                break;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(event.getRawX() - downX);
                setTranslationY(event.getRawY() - downY);
                if (touchListener != null) {
                    touchListener.onTouchDrag(event);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (stickToEdge && getParent() instanceof ViewGroup) {
                    int parentWidth = ((ViewGroup) getParent()).getWidth();
                    float centre = getX() + getWidth() / 2f;
                    setX(centre < parentWidth / 2f ? 0 : parentWidth - getWidth());
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
