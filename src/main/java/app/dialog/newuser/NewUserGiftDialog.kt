/*
 * Shows a full-screen new-user reward dialog that cannot be cancelled by touching outside it. It
 * displays the award cash from the report result and the current gold balance with its currency
 * equivalent. The layout is inflated and the views are bound in init, so they exist before show()
 * is called. Each button tap hands off to the Listener set through setOnDialogListener. The claim
 * and close buttons also log stats and dismiss before notifying, while the service and privacy
 * buttons only notify. Showing the dialog and pressing the system back key also log events.
 */
package app.dialog.newuser

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.lanvelia.R
import app.balance.BalanceReader
import com.lanvelia.data.ReportReturn
import com.lanvelia.data.Task
import c.o.liveduration.JsonStatLogger
import c.o.liveduration.StatLogger

/**
 * 新人红包
 */
class NewUserGiftDialog(private val activity: Activity, task: Task, private val reportReturn: ReportReturn) :
    Dialog(activity, R.style.activity_dialog_style) {

    /**
     * Null until setOnDialogListener is called, so a claim or close tap before that still
     * dismisses the dialog but notifies nobody.
     */
    var listener: Listener? = null
        private set

    private var handler: Handler = Handler(Looper.getMainLooper())

    init {
        setupViews()
    }


    private fun setupViews() {
        setCanceledOnTouchOutside(false)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_new_user_coin, null, false)
        setContentView(view)
        // Runs after setContentView so that findViewById can resolve the amount views.
        showAmount()

        // -1 is MATCH_PARENT for both width and height, so the window fills the screen.
        window?.setLayout(-1, -1)

        findViewById<LottieAnimationView>(R.id.get_amount).setOnClickListener {
            JsonStatLogger.getInstance().logEvent("newuser_giftdialog_getcilck")
            StatLogger.getInstance().logEvent("新人红包_点击率", "")
            dismiss()
            listener?.onGetAmount()

        }
        findViewById<AppCompatTextView>(R.id.dialog_close).setOnClickListener {
            JsonStatLogger.getInstance().logEvent("newuser_giftdialog_getcilck")
            StatLogger.getInstance().logEvent("新人红包_关闭点击率", "")
            dismiss()
            listener?.onClose()
        }
        findViewById<AppCompatTextView>(R.id.serviceBtn).setOnClickListener {
            listener?.onService()
        }
        findViewById<AppCompatTextView>(R.id.privacyBtn).setOnClickListener {
            listener?.onPrivacy()
        }
    }

    private fun showAmount() {
        val gold = BalanceReader.getGoldBalance()
        val equalCurrency = BalanceReader.getEqualCurrencyBalance()
        val tvAmount = findViewById<TextView>(R.id.tv_amount)
        tvAmount.text = reportReturn.awardCash

        val tvAmountText = findViewById<TextView>(R.id.tv_amount_text)
        // With a gold balance of 5000 and an equivalent of 0.5, this reads "我的奖励:5000≈0.5元".
        tvAmountText.text = "我的奖励:${gold}≈${equalCurrency}元"
    }

    override fun dismiss() {
        super.dismiss()

    }

    override fun onBackPressed() {
        super.onBackPressed()
        JsonStatLogger.getInstance().logEvent("newuser_giftdialog_sysbackclick")
    }

    override fun show() {
        super.show()
        StatLogger.getInstance().logEvent("新人红包_展示", "")
        JsonStatLogger.getInstance().logEvent("newuser_giftdialog_show")
    }

    fun setOnDialogListener(onDialogListener: Listener) {
        listener = onDialogListener
    }

    interface Listener {
        fun onClose()

        fun onGetAmount()

        fun onService()

        fun onPrivacy()
    }


    companion object
}
