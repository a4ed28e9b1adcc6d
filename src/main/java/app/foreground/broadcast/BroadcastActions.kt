package app.foreground.broadcast

/**
 * The app's local broadcast actions (LocalBroadcastManager): a page that waits for the login
 * listens for LOGIN_SUCCESS, which the login sends.
 */
object BroadcastActions {
    const val LOGIN_SUCCESS = "com.stepswin.earn.action.LOGIN_SUCCESS"
    const val LOGIN_SUCCEED = LOGIN_SUCCESS
    const val ACTION_USER_CHANGED = "com.stepswin.earn.action.USER_CHANGED"
    const val ACTION_BALANCE_CHANGED = "com.stepswin.earn.action.BALANCE_CHANGED"
    const val ACTION_WITHDRAW_DONE = "com.stepswin.earn.action.WITHDRAW_DONE"
    const val ACTION_REWARD_DONE = "com.stepswin.earn.action.REWARD_DONE"
}
