package com.module.matchlibrary.data

/**
 * The user's totals over all matches of one type (dbs/summary).
 */
class MatchInfoData {
    var totalCoins: String? = null
    var joinTimes: Int? = null
    var highestAward: Int? = null
    var highestSteps: String? = null
}
