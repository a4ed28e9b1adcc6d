/*
 * Unlocks any IdiomResult passed to onValue; other values and flag changes are ignored.
 */
package com.module.idiomlibrary

import app.config.ValueCallback

import com.module.gamevaluelibrary.data.IdiomResult

class IdiomUnlockCallback : ValueCallback{

    override fun onFlag(flag: Boolean) {

    }

    override fun onValue(obj: Any?) {
        if (obj is IdiomResult){
            obj.unLock()
        }
    }

}
