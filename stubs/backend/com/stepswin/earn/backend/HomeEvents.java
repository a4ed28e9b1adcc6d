package com.stepswin.earn.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * STAND-IN, part of the backend stand-in (BackendStandIn): the home tab's events. The red-packet
 * rain's schedule (game/start of GameRedEnvelopeRain: the times of the day's rains, the seconds
 * until the next one, none while one is on) and the payout of a rain's award to WeChat
 * (withdrawal with amountType 1: the coins of the user's last rain award, once); the download-app
 * task's app (its package and the file it downloads from here). A rain lasts RAIN_MINUTES from
 * each of its times, and only a play inside one is paid.
 */
public final class HomeEvents {

    static final int RAIN_MINUTES = 5;
    public static final String APP_PACKAGE = "com.standin.game";
    private static final String RAIN_AWARD = "GameEvents_LH__redEnvelopeRain";

    /** The day's rain times; a test may add one, e.g. now. */
    public final List<LocalTime> rainTimes = new ArrayList<>(List.of(LocalTime.of(8, 0), LocalTime.of(12, 0), LocalTime.of(20, 0)));
    private final String host;

    /** Serves the download-app task's files under /download/ of [server]. */
    HomeEvents(HttpServer server, String host) {
        this.host = host;
        server.createContext("/download/", this::download);
    }

    /** The answer to a request of these events, or null when the request is another's. */
    JsonObject answer(BackendStandIn.User user, String path, Map<String, String> query, JsonObject body) {
        if (path.equals("/api/v1/game/start") && "GameRedEnvelopeRain".equals(BackendStandIn.str(body, "gameCode"))) {
            return BackendStandIn.envelope(0, "成功", rainConfig());
        }
        Map<String, String> form = BackendStandIn.toMap(body);
        form.putAll(query);
        if (path.equals("/api/v1/withdrawal") && "1".equals(form.get("amountType"))) return payRainAward(user, form);
        if (path.equals("/api/v1/game/finished") && RAIN_AWARD.equals(form.get("gameCode")) && !raining()) {
            return BackendStandIn.envelope(BackendStandIn.TOO_EARLY, "现在没有红包雨", null);
        }
        return null;
    }

    /** Whether a rain is on: less than RAIN_MINUTES since one of its times. */
    private boolean raining() {
        LocalDateTime now = LocalDateTime.now();
        for (LocalTime time : rainTimes) {
            LocalDateTime start = now.toLocalDate().atTime(time);
            if (start.isAfter(now)) start = start.minusDays(1);
            if (now.isBefore(start.plusMinutes(RAIN_MINUTES))) return true;
        }
        return false;
    }

    /** The app's icon or a user's head picture (a plain orange square), or the app's package file. */
    private void download(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (exchange.getRequestURI().getPath().endsWith(".png")) {
            BufferedImage icon = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Graphics2D paint = icon.createGraphics();
            paint.setColor(new Color(0xFF8A00));
            paint.fillRect(0, 0, 96, 96);
            ImageIO.write(icon, "png", bytes);
        } else {
            bytes.writeBytes(("stand-in package " + APP_PACKAGE).getBytes(StandardCharsets.UTF_8));
        }
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }

    private JsonObject rainConfig() {
        LocalDateTime now = LocalDateTime.now();
        long countdown = Long.MAX_VALUE;
        StringBuilder times = new StringBuilder();
        for (LocalTime time : rainTimes) {
            LocalDateTime start = now.toLocalDate().atTime(time);
            if (now.isAfter(start.plusMinutes(RAIN_MINUTES))) start = start.plusDays(1);
            countdown = Math.min(countdown, Math.max(0, Duration.between(now, start).getSeconds()));
            times.append(times.length() == 0 ? "" : "、").append(time.withNano(0).withSecond(0));
        }
        JsonObject rain = new JsonObject();
        rain.addProperty("timeConfig", "每天" + times + "准时开抢");
        rain.addProperty("countdown", countdown);
        rain.addProperty("redEnvelopeTime", times.toString());
        JsonObject extensions = new JsonObject();
        extensions.add("gameRedEnvelopeRain", rain);
        JsonObject data = new JsonObject();
        data.add("extensions", extensions);
        return data;
    }

    /** Pays the last rain award out, when the amount asked is that award in yuan. */
    private static JsonObject payRainAward(BackendStandIn.User user, Map<String, String> form) {
        if (!"Wechat".equalsIgnoreCase(form.get("paymentTypeCode"))) {
            return BackendStandIn.envelope(BackendStandIn.WRONG_TYPE, "红包雨奖励只能提现到微信", null);
        }
        Integer coins = user.lastAward.get(RAIN_AWARD);
        if (coins == null || user.done("rainPaid") >= user.done(RAIN_AWARD)) {
            return BackendStandIn.envelope(BackendStandIn.NO_QUOTA, "没有可提现的红包雨奖励", null);
        }
        float amount;
        try {
            amount = Float.parseFloat(form.get("paymentAmount"));
        } catch (RuntimeException e) {
            return BackendStandIn.envelope(BackendStandIn.WRONG_AMOUNT, "金额有误", null);
        }
        if (Math.round(amount * BackendStandIn.COINS_PER_YUAN) != coins) {
            return BackendStandIn.envelope(BackendStandIn.WRONG_AMOUNT, "金额不是红包雨奖励的金额", null);
        }
        if (user.gold < coins) return BackendStandIn.envelope(BackendStandIn.NOT_ENOUGH_GOLD, "金币不足", null);
        user.gold -= coins;
        user.allWithdraw += amount;
        user.doneToday.merge("rainPaid", 1, Integer::sum);
        return BackendStandIn.envelope(0, "成功", null);
    }

    /** The download-app task's uaStatus: the app to install, as the home tab reads it. */
    String appStatus() {
        JsonObject app = new JsonObject();
        app.addProperty("downloadImage", host + "/download/game.png");
        app.addProperty("downloadPkg", APP_PACKAGE);
        app.addProperty("downloadUrl", host + "/download/get/game");
        JsonObject status = new JsonObject();
        status.add("dlAppInfo", app);
        JsonArray list = new JsonArray();
        list.add(status);
        return list.toString();
    }
}
