/*
 * Requests a match summary or a page of match records from MatchApi and reports the outcome to a
 * listener. Each method builds the service from the client in RetrofitClient.holder and applies
 * the SchedulerTransforms transformer. It logs the result or the error, then calls either
 * onSuccess or onFail once.
 */
package com.module.matchlibrary.data

import app.util2.Logger
import app.core.user.RetrofitClient
import app.core.user.SchedulerTransforms
import match.api.MatchApi

class MatchFetcher {
    interface OnMatchInfoListener {
        fun onSuccess(result: MatchInfoResult)
        fun onFail()
    }
    interface OnRecordListListener {
        fun onSuccess(result: MatchRecordResult)
        fun onFail()
    }
    fun queryInfo(matchId:Int, onMatchInfoListener: OnMatchInfoListener){
        // If holder.get() or any later step yields null, the safe-call chain stops before
        // subscribing, and the listener is never called.
        RetrofitClient.holder.get()?.createService(MatchApi::class.java)?.getMatchSummary(matchId)?.compose<MatchInfoResult>(SchedulerTransforms.ioToMainTransformer())?.subscribe({
                result: MatchInfoResult ->
            Logger.log(TAG, "result:" + result)
            onMatchInfoListener.onSuccess(result)
        }, { t: Throwable ->
            Logger.log(TAG, t)
            onMatchInfoListener.onFail()
        })
    }
    fun queryRecordList(type:Int,pageNum:Int,pageSize:Int,onRecordListener: OnRecordListListener){
        RetrofitClient.holder.get()?.createService(MatchApi::class.java)?.getRecordList(type,pageNum,pageSize)?.compose<MatchRecordResult>(SchedulerTransforms.ioToMainTransformer())?.subscribe({
            result: MatchRecordResult ->
            Logger.log(TAG, "result:" + result)
            onRecordListener.onSuccess(result)
        }, { t: Throwable ->
            Logger.log(TAG, t)
            onRecordListener.onFail()
        })
    }

    companion object {
        private const val TAG = "MatchFetcher"
    }
}
