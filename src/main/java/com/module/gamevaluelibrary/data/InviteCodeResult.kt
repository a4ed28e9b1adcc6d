package com.module.gamevaluelibrary.data

import com.module.matchlibrary.data.BasicResult

/** Answer of /api/v1/activity/invite/enterCode and getAwards. */
class InviteCodeResult : BasicResult() {
    var data: GameValueData? = null
}
