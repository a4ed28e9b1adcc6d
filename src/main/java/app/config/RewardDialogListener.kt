package app.config

/**
 * What a reward dialog made by RewardDialogFactory tells its caller.
 */
interface RewardDialogListener {
    fun onDoubleClicked()

    fun onCashWithdrawn()

    fun onAdActionCompleted(getLuckyType: Int)
}
