package com.module.matchlibrary.data

/**
 * Answer of dbs/getCurrentDbs: today's match (todayDbs) and the next one (dbs), the user's entry in
 * each, and the last award of the user.
 */
class MatchDetailData : BasicResult() {
    var data: DataBean? = null

    class DataBean {
        var dbs: DbsBean? = null
        var dbsUser: DbsUserBean? = null
        var todayDbs: DbsBean? = null
        var todayDbsUser: DbsUserBean? = null
        var lastAward: LastAwardBean? = null

        class DbsBean {
            var id: String? = null
            var period: Int = 0
            var totalCoin: String? = null
            var totalPeopleCount: String? = null
            var totalTargetPeopleCount: String? = null
            var realAward: String? = null
            var ticketCost: Double = 0.0
        }

        class DbsUserBean {
            var id: String? = null
            var dbsId: String? = null
            var currentIndex: Int = 0
        }

        class LastAwardBean {
            var dbsId: String? = null
            var dbsUserId: String? = null
            /** 1 reached the target, 0 missed it, -1 not settled yet. */
            var status: Int = -1
            var awardAmount: String? = null
        }
    }
}
