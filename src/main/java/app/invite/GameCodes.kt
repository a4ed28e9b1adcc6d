/*
 * Holds the fixed game-code strings sent as gameCode in request bodies. Each code is reachable
 * through a getX() function, and twelve of the eighteen codes are also exposed as read-only
 * properties.
 */
package app.invite

object GameCodes {
    /**
     * Values are returned verbatim, with case and any double-underscore suffix kept, so codes such
     * as GamePassAward and GamePassAward__guaka are distinct strings.
     */
    private const val OPENBOX: String = "GameOpenbox"
    private const val LUCKY_SCRATCH: String = "GameLuckyScratch"
    private const val TURN_TABLE: String = "GameTurnTable__new"
    private const val INVITE: String = "GameInvite"
    private const val WORD_CHAIN: String = "GameWordChain"
    private const val RANDOM_AWARD: String = "GameRandomAward"
    private const val EVENTS: String = "GameEvents"
    private const val EVENTS_LH: String = "GameEvents_LH"
    private const val DOUBLE: String = "GameDouble"
    private const val PASS_AWARD: String = "GamePassAward"
    private const val PASS_AWARD_GUAKA: String = "GamePassAward__guaka"
    private const val PASS_AWARD_TASK_WALL: String = "GamePassAward__taskWall"
    private const val RED_ENVELOPE_RAIN: String = "GameRedEnvelopeRain"
    private const val EVENTS_LH_RED_ENVELOPE_RAIN: String = "GameEvents_LH__redEnvelopeRain"
    private const val HIGH_SIGNIN: String = "GameHighSignin"
    private const val HIGH_SIGNIN_NORMAL: String = "GameHighSignin__Normal"
    private const val SIGNIN: String = "GameSignin"
    private const val TASK_WALL: String = "GameTaskWall"


    /**
     * Each getter returns its private constant. GameValuePresenter uses getDouble to tag the stats
     * of reward-video calls.
     */
    fun getTaskWall(): String {
        return TASK_WALL
    }

    fun getDouble(): String {
        return DOUBLE
    }

    fun getEvents(): String {
        return EVENTS
    }

    fun getEventsLh(): String {
        return EVENTS_LH
    }

    fun getHighSignin(): String {
        return HIGH_SIGNIN
    }

    fun getHighSigninNormal(): String {
        return HIGH_SIGNIN_NORMAL
    }

    fun getInvite(): String {
        return INVITE
    }

    fun getLuckyScratch(): String {
        return LUCKY_SCRATCH
    }

    fun getOpenbox(): String {
        return OPENBOX
    }

    fun getPassAward(): String {
        return PASS_AWARD
    }

    fun getPassAwardGuaka(): String {
        return PASS_AWARD_GUAKA
    }

    fun getPassAwardTaskWall(): String {
        return PASS_AWARD_TASK_WALL
    }

    fun getRandomAward(): String {
        return RANDOM_AWARD
    }

    fun getRedEnvelopeRain(): String {
        return RED_ENVELOPE_RAIN
    }

    fun getEventsLhRedEnvelopeRain(): String {
        return EVENTS_LH_RED_ENVELOPE_RAIN
    }

    fun getSignin(): String {
        return SIGNIN
    }

    fun getTurnTable(): String {
        return TURN_TABLE
    }

    fun getWordChain(): String {
        return WORD_CHAIN
    }


    /** The same codes read as properties, as GameCodes.x or GameCodes.instance.x. */
    val instance get() = this
    /**
     * Each getter is renamed on the JVM to the bare property name. The default name, such as
     * getDouble for double, would clash with the explicit getDouble() above. luckyScratch,
     * passAward, passAwardGuaka, redEnvelopeRain, signin and turnTable have no property form and
     * are read only through their getters.
     */
    @get:JvmName("double") val double get() = getDouble()
    @get:JvmName("events") val events get() = getEvents()
    @get:JvmName("eventsLh") val eventsLh get() = getEventsLh()
    @get:JvmName("eventsLhRedEnvelopeRain") val eventsLhRedEnvelopeRain get() = getEventsLhRedEnvelopeRain()
    @get:JvmName("highSignin") val highSignin get() = getHighSignin()
    @get:JvmName("highSigninNormal") val highSigninNormal get() = getHighSigninNormal()
    @get:JvmName("invite") val invite get() = getInvite()
    @get:JvmName("openbox") val openbox get() = getOpenbox()
    @get:JvmName("passAwardTaskWall") val passAwardTaskWall get() = getPassAwardTaskWall()
    @get:JvmName("randomAward") val randomAward get() = getRandomAward()
    @get:JvmName("taskWall") val taskWall get() = getTaskWall()
    @get:JvmName("wordChain") val wordChain get() = getWordChain()
}
