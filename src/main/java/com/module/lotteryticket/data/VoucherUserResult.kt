package com.module.lotteryticket.data

import com.module.matchlibrary.data.BasicResult

/**
 * Names of the winners of the period drawn before the given one.
 */
class VoucherUserResult : BasicResult() {
    var data: VoucherUserData? = null

    class VoucherUserData {
        var usernames: List<String>? = null
    }
}
