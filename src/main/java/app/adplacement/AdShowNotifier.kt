package app.adplacement

/**
 * Those told, when an ad shows, whether it is a reward video.
 */
object AdShowNotifier {

    interface Callback {
        fun setRewardVideo(isRewardVideo: Boolean)
    }

    private val callbacks = ArrayList<Callback>()

    @JvmStatic
    fun callbacks(): MutableList<Callback> = callbacks
}
