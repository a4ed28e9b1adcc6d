/*
 * Implements StateListener with empty start and stop handlers, so neither event has any effect.
 */
package com.module.idiomlibrary

import app.config.StateListener

class IdiomAdCallback : StateListener {
    override fun onStop() {

    }

    override fun onStart() {

    }

}
