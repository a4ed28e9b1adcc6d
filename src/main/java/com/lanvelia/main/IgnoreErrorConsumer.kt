/*
 * Receives a Throwable through accept and discards it without any action.
 */
package com.lanvelia.main

import e.a.bht

object IgnoreErrorConsumer : bht<Throwable> {
    override fun accept(t: Throwable) {
        ignoreError(t)
    }

    fun ignoreError(t: Throwable) {}
}
