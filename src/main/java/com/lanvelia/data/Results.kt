package com.lanvelia.data

import com.module.matchlibrary.data.BasicResult

/** Answer of POST /api/v1/ua/tracking. */
class ReportResult : BasicResult() {
    var data: ReportReturn? = null

    override fun toString() = "ReportResult(code=$code, msg=$msg, data=$data)"
}

/** Answer of GET /api/v1/ua/activities. */
class TaskResult : BasicResult() {
    var data: List<Task>? = null
}

/** Answer of GET /api/v1/account/balances. */
class BalancesResult : BasicResult() {
    var data: List<Balance>? = null

    override fun toString() = "BalancesResult(code=$code, data=$data)"
}

/** Answer of GET /api/v1/withdrawals/amountType. */
class AmountTypeResult : BasicResult() {
    var data: List<AmountType> = ArrayList()
}

/** Answer of POST /api/v1/getActivityWithdrawThreadhold. */
class SmallwithdrawalsResult : BasicResult() {
    var data: SmallwithdrawalsData? = null
}

/** Answer of a withdrawal; codes 20000-20008 name the refusals. */
class RequestWithdrawResult : BasicResult() {
    override fun toString() = "RequestWithdrawResult(code=$code, msg=$msg)"
}

/** Answer of GET /api/v1/step/getUserStepDetail. */
class StepResult : BasicResult() {
    var data: Step? = null

    override fun toString() = "StepResult(code=$code, data=$data)"
}

/** Answer of POST /api/v1/step/uploadAndExSteps: the coins the uploaded steps were exchanged for. */
class UploadStepData : BasicResult() {
    var data: Data? = null

    class Data {
        var addCoin: Float? = null
        var todaySteps: Int? = null
    }
}

/** Answer of POST /api/v1/login/visitor. */
class LoginResult : BasicResult() {
    var data: Data? = null

    class Data {
        var token: String? = null
        var uk: String? = null
        var appId: String? = null
        var createTime: Long = 0
        var activeDay: Int = 0
        /** The WeChat user's, in the answer of userWxAppLogin. */
        var nickname: String? = null
        var avatar: String? = null
    }
}

/** Answer of GET /api/v1/userWxAppLogin. */
class WeChatLoginResult : BasicResult() {
    var data: LoginResult.Data? = null

    override fun toString() = "WeChatLoginResult(code=$code, msg=$msg)"
}

/** Answer of POST /api/v1/sf/robot: sample users shown in the red-packet rain. */
class FakeUserResult : BasicResult() {
    var data: Data? = null

    class Data {
        var list: List<FakeUser>? = null
    }

    class FakeUser {
        var nickname: String? = null
        var avatar: String? = null
    }
}
