package com.module.gamevaluelibrary.data

/** The turntable game's extension: the wheel's parts. */
class LuckyScratchData : CoolDownGame("GameTurnTable__new") {
    var awards: List<AwardData>? = null
}
