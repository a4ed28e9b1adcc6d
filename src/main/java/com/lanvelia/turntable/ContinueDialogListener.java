/*
 * Listens to a milestone bonus dialog: dismissing it calls clearAwardSlot for its slot, which
 * drops the ready flag and stops the shake, and the double action does nothing.
 */
package com.lanvelia.turntable;

import com.lanvelia.data.Task;

import app.dialog.RewardDialog;

public final class ContinueDialogListener implements RewardDialog.RewardDialogListener {
    public final TurntableActivity activity;
    public final int index;

    public ContinueDialogListener(int point, Task task, TurntableActivity turntableActivity, int slotIndex) {
        this.activity = turntableActivity;
        this.index = slotIndex;
    }

    @Override
    public void onDismiss() {
        this.activity.clearAwardSlot(this.index);
    }

    @Override
    public void onDoubleClick() {
    }
}
