/*
 * Shows a non-cancelable offer dialog with a title and an optional description. When an offer is
 * supplied it also shows the offer app's icon, name and an action button. OfferDialogBuilder
 * collects the texts, icon resource, compact flag and the offer's entity wrapper, and create()
 * passes the builder to the constructor, which inflates and fills the layout. A tap on the close
 * button, the action button or the offer area dismisses the dialog and sends a type code to
 * OfferDialogListener. Every dismissal, whatever its cause, also calls onDismiss.
 */
package app.ads.offer;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ads.offer.sdk.util.DensityUtils;
import app.util.ImageLoader;

import com.pw.R;

public class OfferDialog extends Dialog {

    public static class OfferDialogBuilder {
        private Activity activity;

        private String title;
        private String description;
        private AdEntityWrapper offer;
        private String buttonText;

        private int iconRes;

        private boolean compact;

        public OfferDialogBuilder(Activity context) {
            this.activity = context;
        }

        public OfferDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public OfferDialogBuilder setDescription(String desc) {
            this.description = desc;
            return this;
        }

        /**
         * A null source leaves the offer unset. Without an offer, the constructor hides the offer
         * area and the action button.
         */
        public OfferDialogBuilder setOffer(OfferSource offer) {
            if (offer != null) {
                this.offer = offer.getEntityWrapper();
            }
            return this;
        }

        public OfferDialogBuilder setButtonText(String text) {
            this.buttonText = text;
            return this;
        }

        /**
         * Zero or a negative value means the description gets no icon.
         */
        public OfferDialogBuilder setIconRes(int res) {
            iconRes = res;
            return this;
        }

        /**
         * Compact mode hides the description and shrinks the title.
         */
        public OfferDialogBuilder setCompact(boolean compact) {
            this.compact = compact;
            return this;
        }

        public OfferDialog create() {
            return new OfferDialog(this);
        }

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is dismissed before the listener is told, so one tap produces both
            // onOptionClick and onDismiss.
            OfferDialog.this.dismiss();
            if (listener != null) {
                // Type is 1 for the close button and 2 for the action button or the offer area, so
                // tapping offerView reports the same as the action button. Any other view leaves
                // it at 0.
                int type = 0;
                if (closeButton == v) {
                    type = 1;
                } else if (actionButton == v || offerView == v) {
                    type = 2;
                }

                listener.onOptionClick(type);
            }
        }
    };

    private OfferDialogListener listener;

    private TextView actionButton;
    private ImageView closeButton;
    private View offerView;

    public OfferDialog(OfferDialogBuilder builder) {
        super(builder.activity, R.style.win_sdk_no_dim_dialog);
        LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
        View contentView = inflater.inflate(R.layout.win_sdk_offer_dialog, null);
        int width = DensityUtils.getScreenWidth(AppContext.getContext(), 1);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                width, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView, lp);

        // The back key and touches outside the dialog cannot close it. Only the bound views or a
        // dismiss called from code can.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView mTitle = (TextView) findViewById(R.id.win_sdk_offer_dialog_title);
        TextView mDescription = (TextView) findViewById(R.id.win_sdk_offer_dialog_desc);
        ImageView icon = (ImageView) findViewById(R.id.win_sdk_offer_dialog_appicon);
        TextView mName = (TextView) findViewById(R.id.win_sdk_offer_dialog_appname);
        actionButton = (TextView) findViewById(R.id.win_sdk_offer_dialog_get);
        closeButton = (ImageView) findViewById(R.id.win_sdk_offer_dialog_close);
        offerView = findViewById(R.id.win_sdk_offer_dialog_offer);
        View actionButtonContainer = findViewById(R.id.win_sdk_offer_dialog_get_container);

        mTitle.setText(builder.title);

        if (builder.compact) {
            mDescription.setVisibility(View.GONE);
            // setTextSize with a single argument uses sp, so the title becomes 14sp. The line
            // spacing keeps the existing extra spacing and applies a 1.2 multiplier.
            mTitle.setTextSize(14);
            mTitle.setLineSpacing(mTitle.getLineSpacingExtra(), 1.2f);
        } else {
            mDescription.setText(builder.description);
            // In the full layout, the icon is drawn to the left of the description with 6dp of
            // padding.
            if (builder.iconRes > 0) {
                Drawable ico = ContextCompat.getDrawable(AppContext.getContext(), builder.iconRes);
                if (ico != null) {
                    // setCompoundDrawables draws nothing without bounds, so the drawable's minimum
                    // size is used.
                    ico.setBounds(0, 0, ico.getMinimumWidth(), ico.getMinimumHeight());
                    mDescription.setCompoundDrawables(ico, null, null, null);
                    mDescription.setCompoundDrawablePadding(DensityUtils.dpToPx(AppContext.getContext(), 6));
                }
            }
        }

        if (builder.offer != null) {
            // The icon URL and app name are read from the offer's app info.
            ImageLoader.loadImage(AppContext.getContext(), builder.offer.getAppInfo().iconUrl, icon);
            mName.setText(builder.offer.getAppInfo().appName);

            actionButton.setText(builder.buttonText);

            // This repeats the icon setup with 4dp of padding. In the full layout it replaces the
            // 6dp set above. In compact mode it attaches the icon to the description that is
            // already hidden.
            if (builder.iconRes > 0) {
                Drawable ico = ContextCompat.getDrawable(AppContext.getContext(), builder.iconRes);
                if (ico != null) {
                    ico.setBounds(0, 0, ico.getMinimumWidth(), ico.getMinimumHeight());
                    mDescription.setCompoundDrawables(ico, null, null, null);
                    mDescription.setCompoundDrawablePadding(DensityUtils.dpToPx(AppContext.getContext(), 4));
                }
            }
        } else {
            // Without an offer, only the title, the description and the close button stay visible.
            offerView.setVisibility(View.GONE);
            actionButtonContainer.setVisibility(View.GONE);
        }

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
        // These are the three views the click listener tells apart by identity when it picks the
        // type.
        closeButton.setOnClickListener(clickListener);
        actionButton.setOnClickListener(clickListener);
        offerView.setOnClickListener(clickListener);
    }

    /**
     * The listener may be left null. Clicks still dismiss the dialog, and dismissal does nothing
     * more.
     */
    public void setListener(OfferDialogListener listener) {
        this.listener = listener;
    }

    public interface OfferDialogListener {
        /**
         * Receives 1 for close, 2 for the action button or the offer area, and 0 otherwise.
         */
        void onOptionClick(int type);
        void onDismiss();
    }
}
