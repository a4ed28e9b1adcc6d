package com.module.matchlibrary.data

/**
 * One entry of the user in a past or running match (a row of dbs/list).
 */
class MatchMeta {
    var dbsUserId: String? = null
    var period: Int = 0
    var dbsDate: String? = null
    var currentIndex: Int = 0
    /** 1 reached the target, 0 missed it, -1 running. */
    var status: Int = -1
    var awardAmount: String? = null
    /** 1 when the award can be claimed now. */
    var canGetAward: Int = 0
}
