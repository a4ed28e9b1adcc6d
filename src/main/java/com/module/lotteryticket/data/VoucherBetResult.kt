package com.module.lotteryticket.data

import com.module.matchlibrary.data.BasicResult

/**
 * Answer to a bet: the new voucher's number.
 */
class VoucherBetResult : BasicResult() {
    var data: VoucherListResult.VoucherListData.VoucherUser? = null
}
