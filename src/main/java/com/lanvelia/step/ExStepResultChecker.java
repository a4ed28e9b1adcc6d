/*
 * Stage that StepPresenter.exStep applies to the exchange response. Its apply method casts the
 * incoming value to ExStepResult, so a value of any other type throws ClassCastException.
 */
package com.lanvelia.step;

import com.lanvelia.data.ExStepResult;

import e.a.bhu;

public final class ExStepResultChecker<T, R> implements bhu<T, R> {

    public static final ExStepResultChecker instance = new ExStepResultChecker();

    // the result is passed on unchanged
    public final ExStepResult check(ExStepResult it) {
        it.isResultOk();
        return it;
    }

    @Override
    public Object apply(Object value){return check((ExStepResult) value);
    }
}
