/*
 * Shows the sign-in progress page: onCreate inflates the layout, records a page-show stat and then
 * calls initView, which reads the signed-day count from SignInStore and writes it into several
 * views. Views are fetched through _$_findCachedViewById, which keeps a HashMap from id to view so
 * that repeated lookups of the same id skip findViewById. Each view is null-checked, so a layout
 * without one of these ids leaves that part unset.
 */
package com.lanvelia.out;

import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.widget.AppCompatImageView;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lanvelia.basic.AppBasicActivity;
import com.lanvelia.stat.StatUtil;
import com.lanvelia.view.SignDayView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import lib.core.ResourceIds;
import sdk.common.SignInStore;

import java.util.Arrays;
import java.util.HashMap;

public final class MoneySignActivity extends AppBasicActivity {
    public HashMap _$_findViewCache;

    /**
     * Must run after setContentView, because each cached lookup searches the content view; called
     * earlier, every lookup would return null and nothing would be shown.
     */
    private final void initView() {
        AppCompatImageView backView = (AppCompatImageView) _$_findCachedViewById(ResourceIds.id.back_view);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MoneySignActivity.this.finish();
                }
            });
        }
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        String string = getString(ResourceIds.string.money_sdk_signed_days);
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.money_sdk_signed_days)");
        Object[] objArr = {SignInStore.getSignedDays()};
        String format = String.format(string, Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(format);
        // Colors exactly one character, the second to last: for a formatted text of length 12 the
        // span runs from index 10 to 11. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text
        // inserted at either edge stays uncolored. A text shorter than two characters gives a
        // negative start, which SpannableStringBuilder rejects with an exception.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4B36")), format.length() - 2, format.length() - 1, 33);
        // The same styled text is set on both reward_amount and signed_days_text.
        TextView textView = (TextView) _$_findCachedViewById(ResourceIds.id.reward_amount);
        if (textView != null) {
            textView.setText(spannableStringBuilder);
        }
        TextView textView2 = (TextView) _$_findCachedViewById(ResourceIds.id.signed_days_text);
        if (textView2 != null) {
            textView2.setText(spannableStringBuilder);
        }
        int signedDays = SignInStore.getSignedDays();
        SignDayView signDayView = (SignDayView) _$_findCachedViewById(ResourceIds.id.sign_days_view);
        if (signDayView != null) {
            signDayView.setSignDays(signedDays, true);
        }
        // At exactly seven signed days the grand-prize image is hidden (8 is View.GONE); any other
        // count leaves its visibility as the layout set it.
        if (signedDays == 7) {
            AppCompatImageView grandPrizeView = (AppCompatImageView) _$_findCachedViewById(ResourceIds.id.get_grand_prize_text);
            if (grandPrizeView != null) {
                grandPrizeView.setVisibility(8);
            }
        }
        TextView textView3 = (TextView) _$_findCachedViewById(ResourceIds.id.left_days_get_grand_text);
        if (textView3 != null) {
            StringCompanionObject stringCompanion2 = StringCompanionObject.INSTANCE;
            String string2 = getString(ResourceIds.string.money_sdk_left_sign_days_get_grand);
            Intrinsics.checkExpressionValueIsNotNull(string2, "getString(R.string.money\u2026left_sign_days_get_grand)");
            // The remaining days come from a fresh read of the count: 3 signed days give 4.
            Object[] objArr2 = {(7 - SignInStore.getSignedDays())};
            String format2 = String.format(string2, Arrays.copyOf(objArr2, objArr2.length));
            Intrinsics.checkExpressionValueIsNotNull(format2, "java.lang.String.format(format, *args)");
            textView3.setText(format2);
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // Emptying the map sends the next lookups back to findViewById.
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A null from findViewById is stored too, but get then returns null again, so an id
        // missing from the layout is looked up anew on every call.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ResourceIds.layout.money_sdk_activity_sign);
        // The stat is recorded before initView, so it is logged even if building the views throws.
        StatUtil.get().record("sign_page_show");
        initView();
    }
}
