/*
 * Error handler for RandomTaskPresenter.getRandoms. Its accept method casts its argument to
 * Throwable and logs it under the literal tag "TaskPresenter", the same tag RandomTaskPresenter
 * uses.
 */
package com.lanvelia.task.random;

import com.lanvelia.global.util.EliudLog;

import e.a.bht;

public final class RandomTaskErrorConsumer<T> implements bht {

    public static final RandomTaskErrorConsumer instance = new RandomTaskErrorConsumer();

    public final void onError(Throwable throwable) {
        EliudLog.e("TaskPresenter", throwable);
    }


    @Override
    public void accept(Object value){
        onError((Throwable) value);
    }}
