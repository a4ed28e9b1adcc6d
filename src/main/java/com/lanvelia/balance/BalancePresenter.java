/*
 * Connects a balance screen to BalanceHelper. Requests from the view go to the helper, and the
 * helper's callback sends balances, withdrawal results and amount types back to the view. The
 * constructor hands this presenter to the view and builds the helper with that callback, so
 * results reach the view only through the anonymous callback set up there. Every forward checks
 * the view for null, so a presenter made without a view still sends requests but drops their
 * results.
 */
package com.lanvelia.balance;

import com.lanvelia.data.AmountType;
import com.lanvelia.data.RequestWithdrawResult;

import shared.core.BalanceHelper;
import shared.core.BalanceInfo;

import java.util.List;

public final class BalancePresenter implements BalanceContract$Presenter {

    /**
     * Set once in the constructor and may be null, because the constructor accepts a null view.
     */
    public final BalanceContract$View view;
    public BalanceHelper mBalanceHelper;

    public final static String TAG = "BalancePresenter";

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Companion() {
        }
    }

    public BalancePresenter(BalanceContract$View view) {
        this.view = view;
        if (view != null) {
            view.setPresenter(this);
        }
        // Each callback method reads the view at delivery time and skips the forward when it is
        // null, so a helper result never fails on a missing view.
        mBalanceHelper = new BalanceHelper(new BalanceHelper.Callback() {
            @Override
            public void onBalancesGot(BalanceInfo balance) {
                BalanceContract$View balanceContract$View = BalancePresenter.this.view;
                if (balanceContract$View != null) {
                    balanceContract$View.onBalancesGot(balance);
                }
            }

            @Override
            public void onWithdrawRequested(RequestWithdrawResult result) {
                BalanceContract$View balanceContract$View = BalancePresenter.this.view;
                if (balanceContract$View != null) {
                    balanceContract$View.onWithdrawRequested(result);
                }
            }

            @Override
            public void onAmountTypesGot(List<? extends AmountType> amountTypes) {
                BalanceContract$View balanceContract$View = BalancePresenter.this.view;
                if (balanceContract$View != null) {
                    balanceContract$View.onAmountTypesGot(amountTypes);
                }
            }
        });
    }

    @Override
    public void getBalances() {
        // mBalanceHelper is public and not final, so outside code can replace it or set it to
        // null; the check then turns the request into a no-op instead of an exception.
        if (mBalanceHelper != null) {
            mBalanceHelper.requestBalances();
        }
    }

    @Override
    public void requestWithdraw(String paymentType, String account, String name, float amount) {
        // The arguments pass to the helper unchanged, and the amount is not checked here, so zero
        // or negative values go through as given.
        if (mBalanceHelper != null) {
            mBalanceHelper.requestWithdraw(paymentType, account, name, amount);
        }
    }

    @Override
    public void getAmountTypes() {
        if (mBalanceHelper != null) {
            mBalanceHelper.requestAmountTypes();
        }
    }

}
