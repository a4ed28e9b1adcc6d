package com.module.gamevaluelibrary.data

import android.os.Parcel
import android.os.Parcelable

/** The word-chain game's extension: the question and the two idioms' explanations. */
class IdiomResult : CoolDownGame("GameWordChain") {
    var word: Word? = null
    var wordDetails: List<WordDetail>? = null

    class Word {
        var id: String? = null
        var word1: String? = null
        var word2: String? = null
        /** Comma-separated answer options. */
        var option: String? = null
    }

    class WordDetail() : Parcelable {
        var word: String? = null
        var explanation: String? = null

        constructor(parcel: Parcel) : this() {
            word = parcel.readString()
            explanation = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(word)
            parcel.writeString(explanation)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<WordDetail> {
            override fun createFromParcel(parcel: Parcel): WordDetail = WordDetail(parcel)
            override fun newArray(size: Int): Array<WordDetail?> = arrayOfNulls(size)
        }
    }
}
