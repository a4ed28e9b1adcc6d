package app.core.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.balance.BalanceSummary;
import app.balance.PaymentNames;
import app.presenter.BalancePresenter;

import com.lanvelia.data.AmountType;
import com.lanvelia.data.RequestWithdrawResult;
import com.lanvelia.data.SmallwithdrawalsResult;
import com.stepswin.earn.backend.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Request;

/** The app's server calls against the backend stand-in, as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    /** Records what BalancePresenter hands its view. */
    static class View implements BalancePresenter.BalanceView {
        BalanceSummary balances;
        RequestWithdrawResult withdrawal;

        @Override public void onBalancesLoaded(BalanceSummary summary) { balances = summary; }
        @Override public void onWithdrawResult(RequestWithdrawResult result) { withdrawal = result; }
        @Override public void onSmallWithdrawalLoaded(SmallwithdrawalsResult result) {}
        @Override public void onAmountTypesLoaded(List<? extends AmountType> types) {}
    }

    /** Runs the main looper until done or time is up; the calls answer on other threads. */
    private static void await(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
    }

    private static BackendStandIn.User loggedIn() throws InterruptedException {
        await(() -> !UserPrefs.INSTANCE.getToken().isEmpty(), 10_000);
        return BackendStandIn.sharedUser(UserPrefs.INSTANCE.getToken());
    }

    @Test
    public void visitorLoginStoresTheTokenThatTheNextCallCarries() throws InterruptedException {
        BackendStandIn.User user = loggedIn();
        assertNotNull("the stand-in issued the stored token", user);
        user.addGold(12345);

        View view = new View();
        new BalancePresenter(view).loadBalances();
        await(() -> view.balances != null, 10_000);

        assertEquals(12345, view.balances.getGold());
    }

    @Test
    public void aCallWithoutTokenIsNotSent() throws InterruptedException {
        loggedIn();
        UserPrefs.INSTANCE.setToken("");
        View view = new View();
        new BalancePresenter(view).loadBalances();
        await(() -> view.balances != null, 2_000);

        assertNull("the refused call reaches the view with nothing", view.balances);
    }

    @Test
    public void signIsTheUpperMd5OfTheSortedParametersAndTs() throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1/api/v1/x?b=2&a=1").build();
        String expected = String.format("%032X", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest("a=1&b=2&ts=100".getBytes("UTF-8"))));

        assertEquals(expected, new RetrofitClient.RequestInterceptor().buildSignParams(request, "100"));
    }

    @Test
    public void withdrawingMoreThanTheBalanceIsRefusedAndReported() throws InterruptedException {
        loggedIn();
        View view = new View();
        new BalancePresenter(view).submitWithdrawal(PaymentNames.INSTANCE.getAlipayName(), "a@b.c", "Name", 5f, null);
        await(() -> view.withdrawal != null, 10_000);

        assertEquals(BackendStandIn.NOT_ENOUGH_GOLD, view.withdrawal.getCode());
        assertFalse(view.withdrawal.isResultOk());
    }
}
