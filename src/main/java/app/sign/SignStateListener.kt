package app.sign

/**
 * Des: 签到状态回调
 */
interface SignStateListener
