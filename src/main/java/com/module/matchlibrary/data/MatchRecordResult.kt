package com.module.matchlibrary.data

class MatchRecordResult : BasicResult() {
    var data: MatchRecordData? = null
}
