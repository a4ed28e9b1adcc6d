package com.module.matchlibrary.data

class MatchInfoResult : BasicResult() {
    var data: MatchInfoData? = null
}
