/*
 * Shows an invite-code dialog that outside taps don't close, where the user types a code and
 * submits it to a listener set later through setOnInviteCodeClickListener. Views are wired once in
 * init. Submit is enabled only while the field has text, and each exit path dismisses before
 * notifying the listener.
 */
package app.dialog3

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.WindowManager
import com.module.homelibrary.R
import kotlinx.android.synthetic.main.dialog_input_invite_code.*

/**
 * 填写邀请码弹窗
 */
class InviteCodeDialog(context: Context) : Dialog(context, R.style.activity_dialog_style) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_input_invite_code, null, false)
        setContentView(view)
        setCanceledOnTouchOutside(false)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        // Tapping the background image dismisses and reports onCloseClick, unlike closeIv below,
        // which dismisses without telling the listener.
        imageBg.setOnClickListener {
            dismiss()
            listener?.onCloseClick()
        }

        inputInviteCodeEv.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Re-evaluated on each edit, including setText from setInputText, so a prefilled
                // code enables submit.
                submitInviteCodeTv.isEnabled = p0!!.isNotEmpty()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(p0: Editable?) {}
        })

        submitInviteCodeTv.setOnClickListener {
            val inviteCode = inputInviteCodeEv.text.toString()
            // Checks again for an empty code, so onSubmit never receives an empty string.
            if (!TextUtils.isEmpty(inviteCode)) {
                dismiss()
                listener?.onSubmit(inviteCode)
            }
        }

        closeIv.setOnClickListener {
            dismiss()
        }
    }

    // Stays null until set; until then clicks only dismiss.
    private var listener: OnInviteCodeClickListener? = null

    fun setInputText(mText: String) {
        inputInviteCodeEv.setText(mText)
    }


    fun setOnInviteCodeClickListener(mOnInviteCodeClickListener: OnInviteCodeClickListener) {
        listener = mOnInviteCodeClickListener
    }

    interface OnInviteCodeClickListener {
        /**
         * 提交邀请码
         */
        fun onSubmit(inviteCode: String)

        /**
         * 点击背景图
         */
        fun onCloseClick()
    }
}
