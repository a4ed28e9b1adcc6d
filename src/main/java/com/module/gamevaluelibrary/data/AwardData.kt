/*
 * Plain award record, ordered by day, with a worth that is derived from the award type.
 */
package com.module.gamevaluelibrary.data

class AwardData : Comparable<AwardData> {
    var id: String? = null
    var day: Int? = null
    var awardType: Int? = null
    var currency: String? = null    //货币
    var amount: Float? = null    //数量 金额
    var showType: Int? = null
    var rewardId: String? = null
    var title: String? = null
    /**
     * worth ignores any assigned value. Type 0 gives amount, and type 8 gives amount times 10000
     * (1.5 becomes 15000, and a null amount gives null). Every other type gives 0.
     */
    var worth: Float? = null
        get() {
            if (awardType == 0) {
                return amount
            } else if (awardType == 2) {
                return 0f
            } else if (awardType == 8) {
                amount?.let {
                    return 10000 * it
                }
                return null
            } else {
                return 0f
            }
        }


    override fun toString(): String {
        return "AwardData(id=$id, day=$day, awardType=$awardType, currency=$currency, amount=$amount, showType=$showType, rewardId=$rewardId)"
    }

    /**
     * Sorts ascending by day and throws NullPointerException if either day is null.
     */
    override fun compareTo(other: AwardData): Int {
        return day!! - other.day!!
    }

}
