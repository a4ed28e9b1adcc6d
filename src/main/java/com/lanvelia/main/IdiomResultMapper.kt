/*
 * Passes each IdiomResult through apply and returns the very instance it received, with no change
 * made to it.
 */
package com.lanvelia.main

import com.lanvelia.data.IdiomResult

import e.a.bhu

object IdiomResultMapper : bhu<IdiomResult, IdiomResult> {

    override fun apply(t: IdiomResult): IdiomResult {
        return checkResult(t)
    }

    fun checkResult(result: IdiomResult): IdiomResult {
        result.isResultOk
        return result
    }

}
