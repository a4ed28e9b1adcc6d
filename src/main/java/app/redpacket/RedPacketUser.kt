package app.redpacket

/** A user of the red-packet rain's pool: the server's nickname and avatar, and the amount shown. */
data class RedPacketUser(val nickname: String, val avatar: String, var amount: Float)
