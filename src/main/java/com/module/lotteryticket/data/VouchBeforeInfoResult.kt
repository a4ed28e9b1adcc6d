package com.module.lotteryticket.data

import com.module.matchlibrary.data.BasicResult

/**
 * The last drawn period as the user saw it.
 */
class VouchBeforeInfoResult : BasicResult() {
    var data: VouchBeforeInfoData? = null

    class VouchBeforeInfoData {
        var getBeforeInfoResp: VouchBeforeInfo? = null
    }

    class VouchBeforeInfo {
        var period: Int? = null
        /** 1 when the user held a voucher in that period. */
        var joinFlag: Int? = null
        /** 1 when one of the user's vouchers won, 0 when none did (a consolation award waits). */
        var prizeFlag: Int? = null
        /** 1 when the award was received. */
        var getFlag: Int? = null
        var awardId: String? = null
        var prize: String? = null
    }
}
