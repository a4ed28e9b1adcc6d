package com.stepswin.earn.mine;

import android.content.Intent;

import app.core.user.UserPrefs;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.stepswin.earn.backend.BackendStandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the mine tests share. */
final class MineTests {
    private MineTests() {
    }

    /**
     * ARouter starts once per JVM and keeps the first test's Application as the context it starts
     * pages from; point it at this test's Application so the test sees the pages a route opens.
     */
    static void routeFromThisApp() {
        ReflectionHelpers.setStaticField(
                ReflectionHelpers.loadClass(ARouter.class.getClassLoader(), "com.alibaba.android.arouter.launcher._ARouter"),
                "mContext", RuntimeEnvironment.getApplication());
    }

    /** The page (or other activity) the app started last. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until done or time is up; server calls answer on other threads. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The stand-in's user of the visitor login that the app made at its start. */
    static BackendStandIn.User loggedIn() throws InterruptedException {
        await(() -> !UserPrefs.INSTANCE.getToken().isEmpty());
        return BackendStandIn.sharedUser(UserPrefs.INSTANCE.getToken());
    }

    /** A call to the stand-in made by another device: its answer's data. */
    static JsonElement call(String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BackendStandIn.shared().host() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("Authorization", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject().get("data");
        }
    }

    static long gold(String token) throws Exception {
        for (JsonElement balance : call("/api/v1/account/balances", token, "{}").getAsJsonArray()) {
            if ("GOLD".equals(balance.getAsJsonObject().get("assetType").getAsString())) {
                return balance.getAsJsonObject().get("balance").getAsLong();
            }
        }
        return 0;
    }
}
