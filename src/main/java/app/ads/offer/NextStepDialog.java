/*
 * Shows a cancelable, screen-width dialog with a title and one button, and passes taps and
 * dismissal to a single NextStepListener. The nested builder collects the title and button text,
 * and create() hands the builder to the constructor. The constructor inflates the layout, fills
 * the text views and wires the clicks. A tap on the button area or the root layout dismisses the
 * dialog and then calls onClick, so one tap reaches the listener through both onClick and
 * onDismiss.
 */
package app.ads.offer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ads.offer.sdk.util.DensityUtils;

import com.pw.R;

public class NextStepDialog extends Dialog {

    public static class NextStepDialogBuilder {
        private Context context;

        private String title;
        private String buttonText;

        public NextStepDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * The value is not stored. The constructor always applies the no-dim dialog style.
         */
        public NextStepDialogBuilder setStyle(int style) {
            return this;
        }

        public NextStepDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public NextStepDialogBuilder setButtonText(String text) {
            this.buttonText = text;
            return this;
        }

        public NextStepDialog create() {
            return new NextStepDialog(this);
        }

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NextStepDialog.this.dismiss();
            if (listener != null) {
                listener.onClick();
            }
        }
    };

    private NextStepListener listener;

    private View rootLayout;
    private View buttonContainer;

    public NextStepDialog(NextStepDialogBuilder builder) {
        // The window uses the builder's context, but the layout is inflated from the AppContext
        // application context.
        super(builder.context, R.style.win_sdk_no_dim_dialog);
        LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
        View contentView = inflater.inflate(R.layout.win_sdk_next_step_dialog, null);
        // Width comes from DensityUtils.getScreenWidth and height wraps the content.
        int width = DensityUtils.getScreenWidth(AppContext.getContext(), 1);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                width, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView, lp);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        rootLayout = findViewById(R.id.win_sdk_next_step_dialog_layout);

        TextView mTitle = (TextView) findViewById(R.id.win_sdk_offer_dialog_title);
        TextView mButton = (TextView) findViewById(R.id.win_sdk_offer_dialog_get);
        buttonContainer = findViewById(R.id.win_sdk_offer_dialog_get_container);


        // A title or button text that was never set is null, which leaves the view empty.
        mTitle.setText(builder.title);
        mButton.setText(builder.buttonText);

        bindClicks();

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    private void bindClicks() {
        buttonContainer.setOnClickListener(clickListener);
        // The root layout is clickable too, so a tap anywhere on the content also dismisses the
        // dialog and fires onClick.
        rootLayout.setOnClickListener(clickListener);
    }

    /**
     * May be called after create(). Both handlers read the field when they fire and skip a null
     * listener.
     */
    public void setListener(NextStepListener listener) {
        this.listener = listener;
    }

    public interface NextStepListener {
        void onDismiss();
        void onClick();
    }
}
