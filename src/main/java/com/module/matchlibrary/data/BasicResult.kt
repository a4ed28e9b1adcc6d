/*
 * Holds a status code and an optional message that can be passed through a Parcel, and treats a
 * code of 0 as success.
 */
package com.module.matchlibrary.data

import android.os.Parcel
import android.os.Parcelable

open class BasicResult() : Parcelable {
    var code = 0
    var msg: String? = null
    val isResultOk: Boolean
        get() = code == 0

    /** The same test for callers that call it as a method. */
    @JvmName("resultOk")
    fun isResultOk(): Boolean = isResultOk

    /**
     * Reads the int and then the string, the same order writeToParcel writes them, so any new
     * field must be added at the same position in both.
     */
    constructor(parcel: Parcel) : this() {
        code = parcel.readInt()
        msg = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(msg)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BasicResult> {
        override fun createFromParcel(parcel: Parcel): BasicResult {
            return BasicResult(parcel)
        }

        override fun newArray(size: Int): Array<BasicResult?> {
            return arrayOfNulls(size)
        }
    }
}
