package app.foreground.broadcast

/**
 * The app's local broadcast actions (LocalBroadcastManager): login, user, withdrawal, reward and
 * balance changes that the tabs refresh on.
 */
object BroadcastActions {
    const val LOGIN_SUCCEED = "com.stepswin.earn.action.LOGIN_SUCCEED"
    /** The same login action under the name some pages use. */
    const val LOGIN_SUCCESS = LOGIN_SUCCEED
    const val ACTION_USER_CHANGED = "com.stepswin.earn.action.USER_CHANGED"
    const val ACTION_WITHDRAW_DONE = "com.stepswin.earn.action.WITHDRAW_DONE"
    const val ACTION_REWARD_DONE = "com.stepswin.earn.action.REWARD_DONE"
    const val ACTION_BALANCE_CHANGED = "com.stepswin.earn.action.BALANCE_CHANGED"
}
