/*
 * Error handler for the step-exchange request in StepPresenter. Its accept method casts its
 * argument to Throwable and logs it under StepPresenter's tag.
 */
package com.lanvelia.step;

import com.lanvelia.global.util.EliudLog;

import e.a.bht;

public final class ExStepErrorConsumer<T> implements bht {

    public static final ExStepErrorConsumer instance = new ExStepErrorConsumer();

    public final void onError(Throwable it) {
        EliudLog.e(StepPresenter.TAG, it);
    }

    @Override
    public void accept(Object value){
        onError((Throwable) value);
    }
}
