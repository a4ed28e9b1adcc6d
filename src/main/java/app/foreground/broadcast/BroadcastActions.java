package app.foreground.broadcast;

/**
 * Local broadcast actions the screens listen for. LOGIN_SUCCEED is the same action as
 * LOGIN_SUCCESS.
 */
public class BroadcastActions {
    public static final String LOGIN_SUCCESS = "com.stepswin.earn.action.LOGIN_SUCCESS";
    public static final String LOGIN_SUCCEED = LOGIN_SUCCESS;
    public static final String ACTION_USER_CHANGED = "com.stepswin.earn.action.USER_CHANGED";
    public static final String ACTION_BALANCE_CHANGED = "com.stepswin.earn.action.BALANCE_CHANGED";
    public static final String ACTION_WITHDRAW_DONE = "com.stepswin.earn.action.WITHDRAW_DONE";
    public static final String ACTION_REWARD_DONE = "com.stepswin.earn.action.REWARD_DONE";
}
