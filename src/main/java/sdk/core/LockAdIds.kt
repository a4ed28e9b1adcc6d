package sdk.core

/**
 * The lock screen's two native-ad placements, as the ad config names them; an empty one loads
 * nothing.
 */
object LockAdIds {
    val firstId: String = "locker_ad_one"
    val secondId: String = "locker_ad_two"
}
