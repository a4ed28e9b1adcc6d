/*
 * Hosts a game view from the cmgame SDK inside a fragment and reports game events to the log and
 * to StatUtil. onCreateView inflates the layout. onViewCreated passes the activity to the GameView
 * found there, registers this fragment as the game and ad callback and records a page-show event.
 * onDestroy releases the SDK, clears its floating move view and unregisters the callbacks. The
 * callback methods only log, and the game-click and play-time callbacks also record statistics;
 * initMoveView builds a draggable floating view and needs the fragment's view to exist already.
 */
package com.lanvelia.cmgame;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cmcm.cmgame.GameView;
import com.lanvelia.basic.AppBasicFragment;
import com.lanvelia.global.util.EliudLog;
import com.lanvelia.stat.StatUtil;

import com.cmcm.cmgame.AccountCallback;
import com.cmcm.cmgame.AdCallback;
import com.cmcm.cmgame.GameCallback;
import com.cmcm.cmgame.GameEventCallback;
import com.cmcm.cmgame.GameSdk;
import com.cmcm.cmgame.MoveView;
import lib.core.ResourceIds;

public final class GameFragment extends AppBasicFragment implements GameCallback, GameEventCallback, AccountCallback, AdCallback {

    private void initMoveViewSwitch() {
    }

    /**
     * Must run after onCreateView has returned, because getView() is used to find button_two, and
     * before that it returns null.
     */
    private void initMoveView() {
        View moveViewContent = LayoutInflater.from(getActivity()).inflate(ResourceIds.Layout.money_sdk_test_move_layout, null);
        // A click on the floating view shows a short toast and makes button_two visible, and a
        // click on button_two hides it again, so the two listeners toggle the button between them.
        MoveView moveView = new MoveView(moveViewContent, new MoveView.ClickListener() {
            @Override
            public final void onClick(View view) {
                Toast.makeText(GameFragment.this.getActivity(), "这里被点击了", Toast.LENGTH_SHORT).show();
                GameFragment.this.getView().findViewById(ResourceIds.Id.button_two).setVisibility(View.VISIBLE);
            }
        });
        GameFragment.this.getView().findViewById(ResourceIds.Id.button_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                GameFragment.this.getView().findViewById(ResourceIds.Id.button_two).setVisibility(View.GONE);
            }
        });

        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height. With Gravity.END
        // the view sits at the end edge, 100 px in from the right and 350 px down from the top.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = Gravity.END;
        layoutParams.rightMargin = 100;
        layoutParams.topMargin = 350;

        moveView.setLayoutParams(layoutParams);
        moveView.setDraggable(true);
        moveView.setStickToEdge(true);

        // Logs only the action code and coordinates, with separate messages for a plain screen
        // touch and for a drag.
        moveView.setTouchListener(new MoveView.TouchListener() {

            @Override
            public void onScreenTouch(MotionEvent event) {
                EliudLog.d(GameFragment.this.getTAG(), "屏幕点击：" + event.getAction() + ":" + event.getX() + "," + event.getY());
            }

            @Override
            public void onTouchDrag(MotionEvent event) {
                EliudLog.d(GameFragment.this.getTAG(), "控件拖拽：" + event.getAction() + ":" + event.getX() + "," + event.getY());
            }
        });

        // Hands the floating view to the SDK; onDestroy passes null here to drop it.
        GameSdk.setMoveView(moveView);
    }

    @Override
    public void gameClickCallback(String gameName, String gameID) {
        EliudLog.d(getTAG(), "游戏点击 " + gameID + "----" + gameName);
        StatUtil.get().record("game_page_gameclick");
    }

    @Override
    public void gamePlayTimeCallback(String gameId, int playTime) {
        EliudLog.d(getTAG(), "刚才玩的游戏" + gameId + " 玩游戏时长" + playTime);
        // Records the play time as a value with the event, while a game click records only the
        // event name.
        StatUtil.get().record("gamein_gameout_time", playTime);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View  contentLayout = layoutInflater.inflate(ResourceIds.Layout.money_sdk_fragment_game, viewGroup, false);
        return contentLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes what onViewCreated and initMoveView give to GameSdk: it releases the SDK, clears
        // the move view and unregisters the game, account and ad callbacks.
        GameSdk.release();
        GameSdk.setMoveView(null);
        GameSdk.unregisterGameCallback();
        GameSdk.unregisterAccountCallback();
        GameSdk.unregisterAdCallback();
    }

    @Override
    public void onGameAccount(String s) {
        EliudLog.d(getTAG(), "onGameAccount EliudLoginInfo: " + s);
    }

    @Override
    public void onGameAdAction(String gameId, int adType, int adAction) {
        EliudLog.d(getTAG(), "onGameAdAction gameId: " + gameId + " adType: " + adType + " adAction: " + adAction);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // getView() returns the view from onCreateView, so the layout must contain a GameView with
        // id gameView; otherwise a NullPointerException or ClassCastException follows.
        GameView gameView = (GameView)this.getView().findViewById(ResourceIds.Id.gameView);
        gameView.a(getActivity());
        // Registers this fragment as the game and ad callback; onDestroy removes both.
        GameSdk.registerGameCallback((GameCallback)this);
        GameSdk.registerAdCallback((AdCallback)this);
        StatUtil.get().record("game_page_show");
    }

}
