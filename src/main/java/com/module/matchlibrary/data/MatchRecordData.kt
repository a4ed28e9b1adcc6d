package com.module.matchlibrary.data

/**
 * One page of the records: pageNum of pages.
 */
class MatchRecordData {
    var pageNum: Int? = null
    var pages: Int? = null
    var list: List<MatchMeta>? = null
}
