package app.sign

/**
 * Des: 签到任务回调
 */
interface SignActionListener
