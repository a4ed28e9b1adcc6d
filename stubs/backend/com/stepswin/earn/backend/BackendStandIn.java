package com.stepswin.earn.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import backend.PlacementConfigEndpoint;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the app's backend, not the real service: a small HTTP server on a free loopback
 * port that answers the endpoints app.data.api.LanveLiaApi and app.invite.InviteApi call, in the
 * envelope {code, msg, data}, and (through backend.PlacementConfigEndpoint) the ad mediation's
 * placement config. Its state lives in memory
 * (users and tokens, coins, steps, tasks done today, sign-in days, invite codes) and every answer
 * is computed from the request and that state. Tests and the start command start it and point the
 * app at it through the system property earn.backend.url.
 */
public final class BackendStandIn {

    public static final int NOT_LOGGED_IN = 401;
    public static final int TOO_EARLY = 30202;
    public static final int DAILY_TASK_LIMIT = 30200;
    public static final int DAILY_COIN_LIMIT = 30201;
    /** Withdrawal refusals, as the withdraw page names them. */
    public static final int NO_QUOTA = 20000, NO_ACCOUNT = 20001, SMALL_COUNT_OVER = 20002, WRONG_AMOUNT = 20003,
            NOT_ENOUGH_GOLD = 20004, WRONG_TYPE = 20005, OVER_TODAY = 20008;

    static final int COINS_PER_YUAN = 10000;
    static final int DAILY_COIN_CAP = 200000;
    static final int DAILY_STEP_CAP = 10000;
    static final float[] AMOUNTS = {0.3f, 1f, 5f, 10f};
    static final int[] AMOUNT_TIMES = {1, 1, 2, 3};

    /** One task of ua/activities: coins, how many times a day, seconds between two reports. */
    static final class Activity {
        final int id; final String code; final String name; final int award; final int perDay; final int intervalSec;

        Activity(int id, String code, String name, int award, int perDay, int intervalSec) {
            this.id = id; this.code = code; this.name = name; this.award = award; this.perDay = perDay; this.intervalSec = intervalSec;
        }
    }

    static final Activity[] ACTIVITIES = {
            new Activity(36, "signin", "每日签到", 100, 1, 0),
            new Activity(37, "openBox", "开宝箱", 200, 10, 600),
            new Activity(7, "randomCoin", "随机金币", 50, 20, 0),
            new Activity(38, "register", "新人红包", 3000, 1, 0),
            new Activity(39, "uploadStep", "同步步数", 100, 1, 0),
            new Activity(43, "dbs", "步数挑战", 0, 3, 0),
            new Activity(40, "dlApp", "下载应用", 500, 1, 0),
            new Activity(44, "activateOffer", "激活应用", 300, 5, 0),
            new Activity(45, "upgrade", "任务墙", 5000, 1, 0),
    };

    /** Games of /api/v1/game/*: plays a day, coins a play, seconds between plays. */
    static final Map<String, int[]> GAMES = new LinkedHashMap<>();

    static {
        GAMES.put("GameSignin", new int[]{1, 100, 0});
        GAMES.put("GameOpenbox", new int[]{10, 200, 600});
        GAMES.put("GameRandomAward", new int[]{20, 50, 0});
        GAMES.put("GameWordChain", new int[]{30, 60, 0});
        GAMES.put("GameTurnTable__new", new int[]{20, 80, 0});
        GAMES.put("GameLuckyScratch", new int[]{20, 80, 0});
        GAMES.put("GameTaskWall", new int[]{6, 300, 0});
        GAMES.put("GamePassAward__taskWall", new int[]{4, 500, 0});
        GAMES.put("GameInvite", new int[]{1, 1000, 0});
        GAMES.put("GameEvents_LH__redEnvelopeRain", new int[]{5, 100, 0});
        // A download-app ad's app reaching its target step (MainActivity.onGameFinish): new, and pulled back.
        GAMES.put("GameEvents", new int[]{5, 300, 0});
        GAMES.put("GameEvents_LH", new int[]{5, 100, 0});
    }

    /** A visitor: coins, steps and today's counts, reset when the day changes. */
    public static final class User {
        final String token; final String uk; final String deviceId; final String inviteCode;
        final long createTime = System.currentTimeMillis();
        String invitedBy;
        long gold;
        float allWithdraw;
        int signDays;
        LocalDate day = LocalDate.now();
        int todayGold, todaySteps, exchangedSteps;
        final Map<String, Integer> doneToday = new HashMap<>();
        final Map<String, Long> lastDone = new HashMap<>();
        final Map<String, Integer> lastAward = new HashMap<>();

        User(String deviceId, int number) {
            this.deviceId = deviceId;
            this.token = UUID.randomUUID().toString();
            this.uk = "U" + number;
            this.inviteCode = Integer.toString(100000 + number, 36).toUpperCase();
        }

        /** Coins a test gives the user, as awards would. */
        public synchronized void addGold(long coins) { gold += coins; }

        void rollDay() {
            if (!LocalDate.now().equals(day)) {
                day = LocalDate.now();
                todayGold = todaySteps = exchangedSteps = 0;
                doneToday.clear();
            }
        }

        int done(String key) { return doneToday.getOrDefault(key, 0); }
    }

    private final HttpServer server;
    private final Map<String, User> byToken = new ConcurrentHashMap<>();
    private final Map<String, User> byDevice = new ConcurrentHashMap<>();
    private final Map<String, User> byInviteCode = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    /** The walk challenge's and the voucher draw's endpoints, answered for each user's token. */
    public final MatchBoard matchBoard = new MatchBoard(this);
    public final VoucherDraw voucherDraw = new VoucherDraw(this);
    /** The red-packet rain's schedule and payouts, the download-app task's app. */
    public final HomeEvents homeEvents;
    private final TurntableBoard turntableBoard = new TurntableBoard(this);
    /** The idiom quiz's and the mine tab's task wall's game calls. */
    private final WordChainQuiz wordChain = new WordChainQuiz(this);
    private final TaskWall wallClaims = new TaskWall(this);

    private BackendStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.createContext(PlacementConfigEndpoint.PATH, new PlacementConfigEndpoint());
        server.createContext(ToolAction.PATH, new ToolAction());
        server.createContext(backend.TuiaPage.PATH, new backend.TuiaPage());
        server.start();
        homeEvents = new HomeEvents(server, host());
    }

    private static BackendStandIn shared;

    /**
     * The stand-in of this test run, started on first use; the app's base URLs point at it
     * through the system property earn.backend.url.
     */
    public static synchronized BackendStandIn shared() throws IOException {
        if (shared == null) {
            shared = start();
            System.setProperty("earn.backend.url", shared.baseUrl());
        }
        return shared;
    }

    /** Starts on a free loopback port. */
    public static BackendStandIn start() throws IOException {
        return new BackendStandIn();
    }

    /** Scheme and host, e.g. http://127.0.0.1:40123, for the ad mediation's gateway. */
    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String baseUrl() {
        return host() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The user of a token on the shared stand-in, or null. */
    public static synchronized User sharedUser(String token) {
        return shared == null ? null : shared.byToken.get(token);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JsonObject reply;
        try {
            reply = answer(exchange);
        } catch (RuntimeException e) {
            reply = envelope(500, "服务器错误：" + e, null);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = text.trim().startsWith("{") ? new JsonParser().parse(text).getAsJsonObject() : new JsonObject();
        if (!text.trim().startsWith("{")) parseQuery(text).forEach(body::addProperty);

        if (path.equals("/api/v1/login/visitor")) return visitorLogin(body);

        User user = byToken.get(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
        if (user == null) return envelope(NOT_LOGGED_IN, "未登录", null);
        user.rollDay();
        JsonObject extra = matchBoard.answer(user.token, path, query, body);
        if (extra == null) extra = voucherDraw.answer(user.token, path, query);
        if (extra == null) extra = homeEvents.answer(user, path, query, body);
        if (extra == null) extra = turntableBoard.answer(user, path, body);
        if (extra == null) extra = wordChain.answer(user, path, body);
        if (extra == null) extra = wallClaims.answer(user, path, body);
        if (extra != null) return extra;
        switch (path) {
            case "/api/v1/account/balances": return ok(balances(user));
            case "/api/v1/ua/activities": return ok(activities(user));
            case "/api/v1/ua/tracking": return track(user, body);
            case "/api/v1/step/getUserStepDetail": return ok(stepDetail(user));
            case "/api/v1/step/uploadAndExSteps": return uploadSteps(user, query.get("encryptedData"));
            case "/api/v1/getActivityWithdrawThreadhold": return ok(smallWithdrawals(user));
            case "/api/v1/withdrawals/amountType": return ok(amountTypes(user));
            case "/api/v1/withdrawals": return withdraw(user, query);
            case "/api/v1/withdrawal": return withdraw(user, toMap(body));
            case "/api/v1/userWxAppLogin": return wxLogin(user, query.get("code"));
            case "/api/v1/cb/activated": return ok(null);
            case "/api/v1/sf/robot": return ok(robots());
            case "/api/v1/game/start": return gameState(user, str(body, "gameCode"));
            case "/api/v1/game/finished": return "GameRandomAward".equals(str(body, "gameCode")) ? takeRandomCoin(user, body) : finishGame(user, str(body, "gameCode"));
            case "/api/v1/game/doubled": return doubleGame(user, str(body, "gameCode"));
            case "/api/v1/stat": return gameState(user, str(body, "gameCode"));
            case "/api/v1/activity/invite/getInviteInfo": return ok(inviteInfo(user));
            case "/api/v1/activity/invite/enterCode": return enterCode(user, query.get("inviteCode"));
            case "/api/v1/activity/invite/getAwards": return inviteAwards(user);
            default: return envelope(404, "接口不存在：" + path, null);
        }
    }

    // ---- login and account

    private JsonObject visitorLogin(JsonObject body) {
        String device = body.has("androidId") ? str(body, "androidId") : UUID.randomUUID().toString();
        User user = byDevice.computeIfAbsent(device, d -> new User(d, byDevice.size() + 1));
        byToken.put(user.token, user);
        byInviteCode.put(user.inviteCode, user);
        return ok(loginData(user));
    }

    private JsonObject loginData(User user) {
        JsonObject data = new JsonObject();
        data.addProperty("token", user.token);
        data.addProperty("uk", user.uk);
        data.addProperty("appId", "stand-in");
        data.addProperty("createTime", user.createTime);
        data.addProperty("activeDay", 1);
        return data;
    }

    private JsonObject wxLogin(User user, String code) {
        if (code == null || code.isEmpty()) return envelope(40029, "授权码无效", null);
        JsonObject data = loginData(user);
        data.addProperty("nickname", "微信用户" + user.uk);
        data.addProperty("avatar", host() + "/download/" + user.uk + ".png"); // a plain square
        return ok(data);
    }

    private JsonArray balances(User user) {
        JsonArray list = new JsonArray();
        list.add(balance("GOLD", user.gold));
        list.add(balance("EQUAL_CURRENCY", (float) user.gold / COINS_PER_YUAN));
        list.add(balance("TODAY_GOLD", user.todayGold));
        list.add(balance("ALL_WITHDRAW", user.allWithdraw));
        return list;
    }

    private static JsonObject balance(String type, float value) {
        JsonObject item = new JsonObject();
        item.addProperty("assetType", type);
        item.addProperty("balance", value);
        return item;
    }

    /** Adds coins to the user of a token unless today's cap is reached; returns false when it is. */
    boolean award(String token, int coins) {
        return award(byToken.get(token), coins);
    }

    /** Adds coins unless today's cap is reached; returns false when it is. */
    static boolean award(User user, int coins) {
        if (user.todayGold + coins > DAILY_COIN_CAP) return false;
        user.gold += coins;
        user.todayGold += coins;
        return true;
    }

    // ---- tasks

    JsonArray activities(User user) {
        JsonArray list = new JsonArray();
        for (Activity a : ACTIVITIES) {
            JsonObject task = new JsonObject();
            task.addProperty("code", a.code);
            task.addProperty("name", a.name);
            task.addProperty("activityId", a.id);
            task.addProperty("uaStatus", "{\"done\":" + user.done(a.code) + ",\"limit\":" + a.perDay + "}");
            if (a.code.equals("dlApp")) task.addProperty("uaStatus", homeEvents.appStatus());
            if (a.code.equals("register")) task.addProperty("config", "{\"configList\":[{\"amount\":" + a.award + "}]}");
            if (a.code.equals("upgrade")) task.addProperty("config", "{\"passConfigDtos\":[{\"prodConfigDtos\":[{\"prize\":" + a.award + "}]}]}");
            list.add(task);
        }
        return list;
    }

    private JsonObject track(User user, JsonObject body) {
        int id = body.has("activityId") ? Integer.parseInt(str(body, "activityId")) : -1;
        Activity activity = null;
        for (Activity a : ACTIVITIES) if (a.id == id) activity = a;
        if (activity == null) return envelope(30100, "没有这个活动：" + id, null);
        String key = activity.code;
        Long last = user.lastDone.get(key);
        if (activity.code.equals("signin") && user.done(key) > 0
                || last != null && System.currentTimeMillis() - last < activity.intervalSec * 1000L) {
            return envelope(TOO_EARLY, "还没到时间，请稍后再来", null);
        }
        if (user.done(key) >= activity.perDay) return envelope(DAILY_TASK_LIMIT, "今日次数已用完", null);
        if (!award(user, activity.award)) return envelope(DAILY_COIN_LIMIT, "今日金币已达上限", null);
        user.doneToday.merge(key, 1, Integer::sum);
        user.lastDone.put(key, System.currentTimeMillis());
        if (key.equals("signin")) user.signDays++;
        JsonObject data = new JsonObject();
        data.addProperty("code", activity.code);
        data.addProperty("activityId", activity.id);
        data.addProperty("awardAmount", activity.award);
        data.addProperty("currentAmount", user.gold);
        data.addProperty("canDouble", false); // nothing pays a task's double: none is offered
        data.addProperty("uaStatus", body.has("uaStatus") ? str(body, "uaStatus") : "");
        return ok(data);
    }

    // ---- steps

    private JsonObject stepDetail(User user) {
        JsonObject data = new JsonObject();
        data.addProperty("todaySteps", user.todaySteps);
        data.addProperty("canExSteps", user.todaySteps - user.exchangedSteps);
        return data;
    }

    /** encryptedData carries {"currentSt":..., "step":...} as JSON or Base64 of it: steps added to today's, up to the cap. */
    private JsonObject uploadSteps(User user, String encryptedData) {
        JsonObject steps;
        try {
            String json = encryptedData.trim().startsWith("{") ? encryptedData
                    : new String(Base64.getDecoder().decode(encryptedData), StandardCharsets.UTF_8);
            steps = new JsonParser().parse(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return envelope(30300, "步数数据有误", null);
        }
        int added = Math.max(0, Math.min(steps.get("step").getAsInt(), DAILY_STEP_CAP - user.todaySteps));
        user.todaySteps += added;
        int coins = added / 100;
        if (coins > 0 && !award(user, coins)) return envelope(DAILY_COIN_LIMIT, "今日金币已达上限", null);
        user.exchangedSteps = user.todaySteps;
        JsonObject data = new JsonObject();
        data.addProperty("addCoin", coins);
        data.addProperty("todaySteps", user.todaySteps);
        return ok(data);
    }

    // ---- withdrawals

    private JsonArray amountTypes(User user) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < AMOUNTS.length; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", "amount" + i);
            item.addProperty("amount", AMOUNTS[i]);
            item.addProperty("coinAmount", AMOUNTS[i] * COINS_PER_YUAN);
            item.addProperty("times", AMOUNT_TIMES[i] - user.done("withdraw" + i));
            list.add(item);
        }
        return list;
    }

    private JsonObject smallWithdrawals(User user) {
        JsonObject offer = new JsonObject();
        offer.addProperty("id", "small");
        offer.addProperty("amount", 0.1f);
        offer.addProperty("withdrawAmount", 0.1f);
        offer.addProperty("withdrawFlag", 1);
        offer.addProperty("title", "新人专享");
        offer.addProperty("leftCount", 1 - user.done("withdrawsmall"));
        JsonArray list = new JsonArray();
        list.add(offer);
        JsonObject data = new JsonObject();
        data.add("acWithdrawResp", list);
        return data;
    }

    private JsonObject withdraw(User user, Map<String, String> request) {
        String type = request.get("paymentTypeCode");
        if (!isPaymentType(type)) return envelope(WRONG_TYPE, "不支持的提现方式", null);
        if (type.equalsIgnoreCase("Zhifubao") && isBlank(request.get("paymentAccount"))) {
            return envelope(NO_ACCOUNT, "未绑定提现账户", null);
        }
        float amount;
        try {
            amount = Float.parseFloat(request.get("paymentAmount"));
        } catch (RuntimeException e) {
            return envelope(WRONG_AMOUNT, "金额有误", null);
        }
        String key;
        int timesLeft;
        if (request.get("acWithdrawId") != null) {
            if (amount != 0.1f) return envelope(WRONG_AMOUNT, "金额不是新人专享的金额", null);
            key = "withdrawsmall";
            timesLeft = 1 - user.done(key);
            if (timesLeft <= 0) return envelope(SMALL_COUNT_OVER, "新人专享次数已用完", null);
        } else {
            int index = -1;
            for (int i = 0; i < AMOUNTS.length; i++) if (AMOUNTS[i] == amount) index = i;
            if (index < 0) return envelope(WRONG_AMOUNT, "没有这个提现金额", null);
            key = "withdraw" + index;
            timesLeft = AMOUNT_TIMES[index] - user.done(key);
        }
        long coins = Math.round(amount * COINS_PER_YUAN);
        if (user.gold < coins) return envelope(NOT_ENOUGH_GOLD, "金币不足", null);
        if (timesLeft <= 0) return envelope(OVER_TODAY, "今日该金额的提现次数已用完", null);
        user.gold -= coins;
        user.allWithdraw += amount;
        user.doneToday.merge(key, 1, Integer::sum);
        return ok(null);
    }

    /** The payment names app.balance.PaymentNames sends. */
    private static boolean isPaymentType(String type) {
        return "Zhifubao".equalsIgnoreCase(type) || "Wechat".equalsIgnoreCase(type);
    }

    // ---- games

    private JsonObject gameState(User user, String gameCode) {
        int[] game = GAMES.get(gameCode);
        if (game == null) return envelope(30100, "没有这个游戏：" + gameCode, null);
        JsonObject data = gameData(user, gameCode, game, null);
        // a scratch card shows its prize as it is scratched, before it is claimed
        if (gameCode.equals("GameLuckyScratch") && user.done(gameCode) < game[0]) data.getAsJsonArray("awards").add(award(game[1]));
        return ok(data);
    }

    JsonObject finishGame(User user, String gameCode) {
        int[] game = GAMES.get(gameCode);
        if (game == null) return envelope(30100, "没有这个游戏：" + gameCode, null);
        Long last = user.lastDone.get(gameCode);
        if (gameCode.equals("GameSignin") && user.done(gameCode) > 0
                || last != null && System.currentTimeMillis() - last < game[2] * 1000L) {
            return envelope(TOO_EARLY, "还没到时间，请稍后再来", null);
        }
        if (user.done(gameCode) >= game[0]) return envelope(DAILY_TASK_LIMIT, "今日次数已用完", null);
        int coins = game[1] * (gameCode.equals("GameSignin") ? user.signDays % 7 + 1 : 1);
        if (!award(user, coins)) return envelope(DAILY_COIN_LIMIT, "今日金币已达上限", null);
        user.doneToday.merge(gameCode, 1, Integer::sum);
        user.lastDone.put(gameCode, System.currentTimeMillis());
        user.lastAward.put(gameCode, coins);
        if (gameCode.equals("GameSignin")) user.signDays++;
        return ok(gameData(user, gameCode, game, coins));
    }

    /** A random coin (a rewardId of today's list) is paid once a day. */
    private JsonObject takeRandomCoin(User user, JsonObject body) {
        JsonObject tap = body.has("extensions") ? body.getAsJsonObject("extensions") : new JsonObject();
        String key = "GameRandomAward:" + str(tap, "rewardId");
        if (user.done(key) > 0) return envelope(DAILY_TASK_LIMIT, "这个金币已领取", null);
        user.doneToday.put(key, 1); // before the answer, whose list leaves it out
        JsonObject reply = finishGame(user, "GameRandomAward");
        if (reply.get("code").getAsInt() != 0) user.doneToday.remove(key);
        return reply;
    }

    /** Doubling pays the last award of the game once more, once. */
    JsonObject doubleGame(User user, String gameCode) {
        Integer coins = user.lastAward.remove(gameCode);
        if (coins == null) return envelope(30203, "没有可翻倍的奖励", null);
        if (!award(user, coins)) return envelope(DAILY_COIN_LIMIT, "今日金币已达上限", null);
        return ok(gameData(user, gameCode, GAMES.get(gameCode), coins));
    }

    JsonObject gameData(User user, String gameCode, int[] game, Integer awarded) {
        JsonObject data = new JsonObject();
        int done = user.done(gameCode);
        data.addProperty("currentLevel", done);
        data.addProperty("totalLevel", game[0]);
        data.addProperty("nextCountdown", Duration.between(LocalDateTime.now(), LocalDate.now().plusDays(1).atStartOfDay()).getSeconds());
        Long last = user.lastDone.get(gameCode);
        data.addProperty("countdown", last == null ? 0 : Math.max(0, game[2] - (System.currentTimeMillis() - last) / 1000));
        JsonArray awards = new JsonArray();
        if (awarded != null) awards.add(award(awarded));
        data.add("awards", awards);
        JsonObject extra = new JsonObject();
        extra.addProperty("type", awarded != null && user.lastAward.containsKey(gameCode) ? 1 : 0);
        extra.addProperty("power", 2); // the double pays the award once more
        data.add("awardExtra", extra);
        JsonObject ext = new JsonObject();
        JsonObject signin = new JsonObject();
        // the streak's day today: the days signed, and today's when it is still to sign
        signin.addProperty("currentDay", user.signDays + (user.done("GameSignin") > 0 ? 0 : 1));
        signin.addProperty("signToday", user.done("GameSignin"));
        ext.add("gameSignin", signin);
        JsonObject random = new JsonObject();
        random.addProperty("interval", 60);
        JsonArray stars = new JsonArray();
        for (int i = 1; i <= game[0] && stars.size() < 4 && gameCode.equals("GameRandomAward"); i++) {
            if (user.done("GameRandomAward:" + i) > 0) continue;
            JsonObject star = award(GAMES.get("GameRandomAward")[1]);
            star.addProperty("id", String.valueOf(i)); // the rewardId a tap sends back
            stars.add(star);
        }
        random.add("list", stars);
        ext.add("gameRandomAward", random);
        ext.add("gameTaskWall", taskWall(user));
        JsonArray nodes = new JsonArray();
        for (int i = 1; i <= 4; i++) {
            JsonObject node = new JsonObject();
            node.addProperty("level", i);
            node.addProperty("amount", String.valueOf(GAMES.get("GamePassAward__taskWall")[1] * i / (float) COINS_PER_YUAN)); // yuan
            node.addProperty("taked", user.done("GamePassAward__taskWall:" + i));
            nodes.add(node);
        }
        ext.add("gamePassAward__taskWall", nodes);
        ext.add("gameWordChain", wordChain.extension(user));
        JsonObject turntable = coolDownGame(GAMES.get("GameTurnTable__new"));
        JsonArray parts = new JsonArray();
        for (int i = 1; i <= 8; i++) parts.add(award(i * 10));
        turntable.add("awards", parts);
        ext.add("gameTurnTable__new", turntable);
        JsonObject rain = new JsonObject();
        rain.add("award", award(awarded != null ? awarded : GAMES.get("GameEvents_LH__redEnvelopeRain")[1]));
        ext.add("gameEvents_LH__redEnvelopeRain", rain);
        data.add("extensions", ext);
        return data;
    }

    private static JsonObject coolDownGame(int[] game) {
        JsonObject config = new JsonObject();
        config.addProperty("switchOn", true);
        config.addProperty("maxLevel", game[0]);
        config.add("coolDownConfigs", new JsonArray());
        return config;
    }

    private JsonObject taskWall(User user) {
        JsonArray tasks = new JsonArray();
        for (String code : new String[]{"GameLuckyScratch", "GameTurnTable__new", "GameWordChain", "GameOpenbox", "GameSignin"}) {
            JsonObject task = new JsonObject();
            task.addProperty("gameCode", code);
            task.addProperty("frequency", Math.min(3, GAMES.get(code)[0])); // the sign-in is done once a day
            task.addProperty("taked", user.done("GameTaskWall:" + code) > 0 ? 1 : 0);
            task.addProperty("preAwardId", code + ":" + user.day);
            task.addProperty("amount", String.valueOf(GAMES.get("GameTaskWall")[1]));
            tasks.add(task);
        }
        JsonObject wall = new JsonObject();
        wall.add("awards", tasks);
        return wall;
    }

    private static JsonObject award(int coins) {
        JsonObject award = new JsonObject();
        award.addProperty("awardType", 0);
        award.addProperty("currency", "GOLD");
        award.addProperty("amount", coins);
        return award;
    }

    // ---- invites

    private JsonObject inviteInfo(User user) {
        JsonObject data = new JsonObject();
        JsonObject invitation = new JsonObject();
        invitation.addProperty("inviteCode", user.inviteCode);
        data.add("invitation", invitation);
        JsonObject status = new JsonObject();
        status.addProperty("status", user.invitedBy == null ? 0 : 1);
        data.add("inviteStatus", status);
        return data;
    }

    private JsonObject enterCode(User user, String code) {
        User inviter = code == null ? null : byInviteCode.get(code.toUpperCase());
        if (inviter == null || inviter == user) return envelope(30400, "invite code is not exist[null]", null);
        if (user.invitedBy != null) return envelope(30401, "已填写过邀请码", null);
        user.invitedBy = inviter.uk;
        award(inviter, GAMES.get("GameInvite")[1]);
        return inviteAwards(user);
    }

    private JsonObject inviteAwards(User user) {
        int invited = 0;
        for (User other : byDevice.values()) if (user.uk.equals(other.invitedBy)) invited++;
        JsonObject data = new JsonObject();
        JsonArray awards = new JsonArray();
        for (int i = 0; i < invited; i++) awards.add(award(GAMES.get("GameInvite")[1]));
        data.add("awards", awards);
        return ok(data);
    }

    private static JsonObject robots() {
        JsonArray list = new JsonArray();
        for (int i = 1; i <= 20; i++) {
            JsonObject user = new JsonObject();
            user.addProperty("nickname", "用户" + (1000 + i * 37));
            user.addProperty("avatar", "avatar" + i);
            list.add(user);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    // ---- helpers

    JsonObject ok(Object data) {
        return envelope(0, "成功", data == null ? null : gson.toJsonTree(data));
    }

    static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        if (data != null) reply.add("data", data);
        return reply;
    }

    static String str(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    static Map<String, String> toMap(JsonObject body) {
        Map<String, String> map = new HashMap<>();
        for (String key : body.keySet()) map.put(key, str(body, key));
        return map;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
