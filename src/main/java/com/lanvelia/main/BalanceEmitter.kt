/*
 * Each time it is subscribed, builds a fresh BalanceInfo snapshot from CoinManager and hands it to
 * the emitter through a, then calls c_.
 */
package com.lanvelia.main

import e.a.bgv
import e.a.bgw
import sdk.core.BalanceInfo
import sdk.core.CoinManager

object BalanceEmitter : bgw<BalanceInfo> {
    override fun subscribe(emitter: bgv<BalanceInfo>) {
        // CoinManager's coin count is read twice, once for the first argument and once for the
        // third; the coin value goes in as a string.
        val info = BalanceInfo(
                CoinManager.getCoinCount(),
                CoinManager.getCoinValue().toString(),
                CoinManager.getCoinCount(),
                CoinManager.getBalance()
        )
        emitter.a(info)
        emitter.c_()
    }
}
