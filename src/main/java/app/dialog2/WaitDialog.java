/*
 * A modal dialog that shows a wait time formatted into a string resource and closes through its
 * continue button. Back presses and outside taps are disabled, so apart from code calling dismiss,
 * the button is the only way to close it.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanvelia.R;

public class WaitDialog extends Dialog {

    public TextView mWaitTimeTV;
    public TextView mContinueTV;

    public WaitDialog(@NonNull Context context) {
        super(context, R.style.money_sdk_custom_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.money_sdk_dialog_box_wait, null, false);
        mWaitTimeTV = view.findViewById(R.id.wait_time);
        mContinueTV = view.findViewById(R.id.continue_btn);
        mContinueTV.setOnClickListener(v -> dismiss());
        setContentView(view);
    }

    public void showWaitTime(String text) {
        // The given text is substituted into the box_wait_time format string, so that resource
        // needs a placeholder that accepts a string.
        String lastWaitTimeText = String.format(getContext().getString(R.string.box_wait_time), text);
        mWaitTimeTV.setText(lastWaitTimeText);
    }
}
