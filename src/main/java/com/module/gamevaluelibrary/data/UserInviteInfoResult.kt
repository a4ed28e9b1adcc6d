package com.module.gamevaluelibrary.data

import com.module.matchlibrary.data.BasicResult

/** Answer of /api/v1/activity/invite/getInviteInfo: the user's own code and whether one was entered. */
class UserInviteInfoResult : BasicResult() {
    var data: Data? = null

    class Data {
        var invitation: Invitation? = null
        var inviteStatus: InviteStatus? = null
    }

    class Invitation {
        var inviteCode: String? = null
    }

    /** status 0: no invite code entered yet. */
    class InviteStatus {
        var status: Int? = null
    }
}
