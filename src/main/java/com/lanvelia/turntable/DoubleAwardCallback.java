/*
 * Applies a doubled reward to the open coin dialog once the double request finishes, then turns
 * that dialog's double option off.
 */
package com.lanvelia.turntable;

import com.lanvelia.data.ReportReturn;
import com.lanvelia.data.Task;

import app.config.DoubleRewardHelper;
import kotlin.jvm.internal.Intrinsics;

public final class DoubleAwardCallback implements DoubleRewardHelper.DoubleRewardListener {
    public final AwardDialogListener $listener;

    public DoubleAwardCallback(AwardDialogListener awardDialogListener) {
        this.$listener = awardDialogListener;
    }

    @Override
    public void onFinish(Task task, ReportReturn reportReturn) {
        Intrinsics.checkParameterIsNotNull(task, "doubleTask");
        // A null return adds 0, so the dialog is refreshed with its old amount. For example, a
        // report of 20 plus a returned 20 shows 40.
        int amount = reportReturn != null ? reportReturn.awardAmount : 0;
        AwardDialogListener awardDialogListener = this.$listener;
        awardDialogListener.report.awardAmount += amount;
        awardDialogListener.dialog.updateReport(awardDialogListener.report);
        // Called after the first finish, so the same dialog offers no second double.
        this.$listener.dialog.setDoubleEnabled(false);
    }
}
