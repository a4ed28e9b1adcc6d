package com.module.gamevaluelibrary.data

import com.module.matchlibrary.data.BasicResult

/** Answer of /api/v1/game/{start,finished,doubled} and /api/v1/stat: one game's state and awards. */
class GameValueResult : BasicResult() {
    var data: GameValueData? = null

    override fun toString(): String = "GameValueResult(code=$code, msg=$msg, data=$data)"
}

class GameValueData {
    var currentLevel: Int? = null
    var totalLevel: Int? = null
    /** Seconds until the next round once every level is played. */
    var nextCountdown: Long = 0
    /** Seconds until the next level. */
    var countdown: Int? = null
    var awards: List<AwardData>? = null
    var awardExtra: AwardExtra? = null
    var extensions: GameExtensions? = null
    var ads: GameAds? = null
    /** The value config the server chose for this user, reported with the A/B info. */
    var valueConfId: String? = null

    override fun toString(): String =
        "GameValueData(currentLevel=$currentLevel, totalLevel=$totalLevel, nextCountdown=$nextCountdown, awards=$awards)"
}

/** type 1: the award can be doubled; type 2: amountExtra is added. */
class AwardExtra {
    var type: Int = 0
    var power: Int = 0
    var amountExtra: Int = 0
}

class GameAds {
    var actual: ActualAds? = null

    class ActualAds {
        var video: Int? = null
    }
}

/** Per-game extras; each field is named by the game code it belongs to. */
class GameExtensions {
    var gameWordChain: IdiomResult? = null
    var gameTurnTable__new: LuckyScratchData? = null
    var gameSignin: SignInResult? = null
    var gameHighSignin: SignInResult? = null
    var gameHighSignin__Normal: SignInResult? = null
    var gameTaskWall: TaskWallResult? = null
    var gamePassAward: List<PassAwardResult>? = null
    var gamePassAward__taskWall: List<PassAwardResult>? = null
    var gameRandomAward: RandomAward? = null
    var gameEvents_LH__redEnvelopeRain: EventAward? = null
    var gameRedEnvelopeRain: RainConfig? = null
}

class RandomAward {
    /** Seconds between two batches of random coins. */
    var interval: Int = 0
    var list: List<AwardData> = ArrayList()
}

class EventAward {
    var award: AwardData? = null
}
