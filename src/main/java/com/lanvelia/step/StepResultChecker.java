/*
 * Stage that StepPresenter.getStep applies to the step response. Its apply method casts the value
 * to StepResult, and the success handler then tests isResultOk itself.
 */
package com.lanvelia.step;

import com.lanvelia.data.StepResult;

import e.a.bhu;

public final class StepResultChecker<T, R> implements bhu<T, R> {

    public static final StepResultChecker instance = new StepResultChecker();

    // the result is passed on unchanged
    public final StepResult check(StepResult it) {
        it.isResultOk();
        return it;
    }

    @Override
    public Object apply(Object value){
        return check((StepResult) value);
    }
}
