package com.module.gamevaluelibrary.data

/** One node of an achievement bar: reached at `level`, pays `amount`, taked = 1 once claimed. */
class PassAwardResult {
    var level: Int? = null
    var amount: String? = null
    var taked: Int? = null
}
