package com.module.lotteryticket.data

import com.module.matchlibrary.data.BasicResult

/**
 * The voucher periods: the running one (status 1) first, then the next one.
 */
class VoucherListResult : BasicResult() {
    var data: VoucherListData? = null

    class VoucherListData {
        var voucherRecordResps: List<VoucherList>? = null

        class VoucherList {
            var id: String? = null
            var period: Int? = null
            /** 1 running, 0 not started, 2 drawn. */
            var status: Int? = null
            var startTime: String? = null
            var endTime: String? = null
            /** Seconds until this period starts. */
            var countDown: Int? = null
            var virtualPc: Int? = null
            var virtualTc: Int? = null
            /** The user's vouchers in this period. */
            var voucherUserResps: List<VoucherUser>? = null
        }

        class VoucherUser {
            var voucherNum: String? = null
        }
    }
}
