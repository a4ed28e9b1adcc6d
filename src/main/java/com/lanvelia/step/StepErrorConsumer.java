/*
 * Error handler for StepPresenter.getStep. Its accept method casts its argument to Throwable and
 * logs it with StepPresenter.TAG.
 */
package com.lanvelia.step;

import com.lanvelia.global.util.EliudLog;

import e.a.bht;

public final class StepErrorConsumer<T> implements bht {

    public static final StepErrorConsumer instance = new StepErrorConsumer();

    public final void onError(Throwable it) {
        EliudLog.e(StepPresenter.TAG, it);
    }

    @Override
    public void accept(Object value){
         onError((Throwable) value);
    }

}
