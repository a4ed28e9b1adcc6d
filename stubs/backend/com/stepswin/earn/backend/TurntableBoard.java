package com.stepswin.earn.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Backend stand-in, the lucky wheel (app.invite.InviteApi game/start and game/finished for
 * GameTurnTable__new and GamePassAward). The wheel has eight parts, seven of coins and one red
 * envelope; a spin draws a coin part at random, and every third spin of a day lands on the red
 * envelope, whose coins are paid when the app opens it by its rewardId. The extra-award bar has
 * three tiers, reached at a day's spin counts and paid once a day each, in coins for the yuan the
 * tier shows. Plays a day and seconds between spins are the wheel's entry in BackendStandIn.GAMES.
 * The older turntable page draws on the same wheel as the task "turnTable" of ua/activities (its
 * config: columns, extra-award thresholds and awards, daily limit; its uaStatus: today's draws)
 * through ua/tracking: every fourth draw of a day lands on the video column, the others on coins;
 * the draw that reaches an extra-award count pays that award as well.
 */
final class TurntableBoard {
    static final String WHEEL = "GameTurnTable__new";
    static final String PASS_AWARD = "GamePassAward";
    /** The coins of each part; the last part is the red envelope. */
    static final int[] PARTS = {10, 20, 30, 40, 50, 60, 80, 200};
    static final int ENVELOPE_EVERY = 3;
    static final int[] PASS_LEVELS = {5, 10, 20};
    static final String[] PASS_YUAN = {"0.05", "0.1", "0.2"};

    static final int TASK_ID = 45;
    static final String TASK = "turnTable";
    static final int[] TASK_COINS = {10, 20, 30, 50, 80};
    /** The page's columns by type: 0 coins, 1 nothing, 2 a video. */
    static final int[] TASK_COLUMNS = {0, 1, 0, 2, 0, 1, 0, 2};
    static final int[] TASK_EXTRA = {5, 10, 15, 20};
    /** An extra award's coins for each draw of its count. */
    static final int TASK_EXTRA_COINS = 20;

    private final BackendStandIn standIn;
    private final Random random = new Random();
    /** Red envelopes drawn and not yet opened: reward id to coins. */
    private final Map<String, Integer> envelopes = new HashMap<>();
    private int nextReward = 1;

    TurntableBoard(BackendStandIn standIn) {
        this.standIn = standIn;
    }

    /** Answers the wheel's and the extra-award bar's game calls, or null for any other call. */
    JsonObject answer(BackendStandIn.User user, String path, JsonObject body) {
        if (path.equals("/api/v1/ua/activities")) {
            JsonArray tasks = standIn.activities(user);
            tasks.add(wheelTask(user));
            return BackendStandIn.envelope(0, "成功", tasks);
        }
        if (path.equals("/api/v1/ua/tracking") && body.has("activityId") && body.get("activityId").getAsInt() == TASK_ID) {
            return draw(user);
        }
        String code = body.has("gameCode") ? body.get("gameCode").getAsString() : "";
        JsonObject extensions = body.has("extensions") ? body.getAsJsonObject("extensions") : new JsonObject();
        boolean start = path.equals("/api/v1/game/start");
        if (!start && !path.equals("/api/v1/game/finished")) return null;
        if (code.equals(WHEEL)) {
            if (start) return ok(wheel(user, null, false));
            return extensions.has("rewardId") ? open(user, extensions.get("rewardId").getAsString()) : spin(user);
        }
        if (code.equals(PASS_AWARD)) {
            if (start) return ok(passAwards(user, null));
            return claim(user, extensions.has("level") ? extensions.get("level").getAsInt() : -1);
        }
        return null;
    }

    private JsonObject spin(BackendStandIn.User user) {
        int[] game = BackendStandIn.GAMES.get(WHEEL);
        Long last = user.lastDone.get(WHEEL);
        if (last != null && System.currentTimeMillis() - last < game[2] * 1000L) {
            return BackendStandIn.envelope(BackendStandIn.TOO_EARLY, "还没到下次抽奖的时间", null);
        }
        if (user.done(WHEEL) >= game[0]) return BackendStandIn.envelope(BackendStandIn.DAILY_TASK_LIMIT, "今日次数已用完", null);
        int envelopePart = PARTS.length - 1;
        int part = (user.done(WHEEL) + 1) % ENVELOPE_EVERY == 0 ? envelopePart : random.nextInt(envelopePart);
        JsonObject won = part(part);
        if (part == envelopePart) {
            String rewardId = user.uk + "-" + nextReward++;
            envelopes.put(rewardId, PARTS[part]);
            won.addProperty("rewardId", rewardId);
            won.addProperty("showType", 1);
            user.lastAward.remove(WHEEL);
        } else {
            if (!BackendStandIn.award(user, PARTS[part])) return coinLimit();
            user.lastAward.put(WHEEL, PARTS[part]);
        }
        user.doneToday.merge(WHEEL, 1, Integer::sum);
        user.lastDone.put(WHEEL, System.currentTimeMillis());
        return ok(wheel(user, won, part != envelopePart));
    }

    /** Opens a red envelope of an earlier spin: its coins are paid, once. */
    private JsonObject open(BackendStandIn.User user, String rewardId) {
        Integer coins = envelopes.get(rewardId);
        if (coins == null || !rewardId.startsWith(user.uk + "-")) return BackendStandIn.envelope(30203, "没有这个红包", null);
        if (!BackendStandIn.award(user, coins)) return coinLimit();
        envelopes.remove(rewardId);
        user.lastAward.put(WHEEL, coins);
        JsonObject paid = part(PARTS.length - 1);
        paid.addProperty("rewardId", rewardId);
        return ok(wheel(user, paid, true));
    }

    /** The wheel's state, its parts and the award just won. */
    private JsonObject wheel(BackendStandIn.User user, JsonObject won, boolean canDouble) {
        JsonObject data = standIn.gameData(user, WHEEL, BackendStandIn.GAMES.get(WHEEL), null);
        JsonArray awards = new JsonArray();
        if (won != null) awards.add(won);
        data.add("awards", awards);
        data.getAsJsonObject("awardExtra").addProperty("type", canDouble ? 1 : 0);
        JsonArray parts = new JsonArray();
        for (int i = 0; i < PARTS.length; i++) parts.add(part(i));
        data.getAsJsonObject("extensions").getAsJsonObject("gameTurnTable__new").add("awards", parts);
        return data;
    }

    private static JsonObject part(int index) {
        JsonObject part = new JsonObject();
        part.addProperty("id", "part" + index);
        part.addProperty("awardType", 0);
        part.addProperty("currency", "GOLD");
        part.addProperty("amount", PARTS[index]);
        part.addProperty("title", index == PARTS.length - 1 ? "红包" : PARTS[index] + "金币");
        return part;
    }

    /** Claims the tier reached at a spin count: its coins once a day, when the spins are done. */
    private JsonObject claim(BackendStandIn.User user, int level) {
        for (int i = 0; i < PASS_LEVELS.length; i++) {
            if (PASS_LEVELS[i] != level) continue;
            if (user.done(WHEEL) < level) return BackendStandIn.envelope(BackendStandIn.TOO_EARLY, "请先抽奖" + level + "次", null);
            if (user.done(PASS_AWARD + level) > 0) return BackendStandIn.envelope(BackendStandIn.DAILY_TASK_LIMIT, "今日已领取", null);
            int coins = Math.round(Float.parseFloat(PASS_YUAN[i]) * BackendStandIn.COINS_PER_YUAN);
            if (!BackendStandIn.award(user, coins)) return coinLimit();
            user.doneToday.merge(PASS_AWARD + level, 1, Integer::sum);
            return ok(passAwards(user, coins));
        }
        return BackendStandIn.envelope(30100, "没有这一级：" + level, null);
    }

    private static JsonObject passAwards(BackendStandIn.User user, Integer paid) {
        JsonObject data = new JsonObject();
        data.addProperty("currentLevel", user.done(WHEEL));
        data.addProperty("totalLevel", BackendStandIn.GAMES.get(WHEEL)[0]);
        JsonArray awards = new JsonArray();
        if (paid != null) {
            JsonObject award = new JsonObject();
            award.addProperty("awardType", 0);
            award.addProperty("currency", "GOLD");
            award.addProperty("amount", paid);
            awards.add(award);
        }
        data.add("awards", awards);
        JsonArray tiers = new JsonArray();
        for (int i = 0; i < PASS_LEVELS.length; i++) {
            JsonObject tier = new JsonObject();
            tier.addProperty("level", PASS_LEVELS[i]);
            tier.addProperty("amount", PASS_YUAN[i]);
            tier.addProperty("taked", user.done(PASS_AWARD + PASS_LEVELS[i]) > 0 ? 1 : 0);
            tiers.add(tier);
        }
        JsonObject extensions = new JsonObject();
        extensions.add("gamePassAward", tiers);
        data.add("extensions", extensions);
        return data;
    }

    private JsonObject wheelTask(BackendStandIn.User user) {
        JsonObject config = new JsonObject();
        config.addProperty("oneDayUseNum", BackendStandIn.GAMES.get(WHEEL)[0]);
        StringBuilder extraNums = new StringBuilder();
        JsonArray extraAwards = new JsonArray();
        for (int num : TASK_EXTRA) {
            extraNums.append(extraNums.length() == 0 ? "" : ",").append(num);
            JsonObject extra = new JsonObject();
            extra.addProperty("num", num);
            JsonObject award = new JsonObject();
            award.addProperty("award", num * TASK_EXTRA_COINS);
            extra.add("awardConfig", award);
            extraAwards.add(extra);
        }
        config.addProperty("extraNums", extraNums.toString());
        config.add("extraAwardConfig", extraAwards);
        JsonArray columns = new JsonArray();
        for (int i = 0; i < TASK_COLUMNS.length; i++) {
            JsonObject column = new JsonObject();
            column.addProperty("id", "column" + i);
            column.addProperty("type", TASK_COLUMNS[i]);
            columns.add(column);
        }
        config.add("columns", columns);
        JsonObject task = new JsonObject();
        task.addProperty("code", TASK);
        task.addProperty("name", "幸运大转盘");
        task.addProperty("activityId", TASK_ID);
        task.addProperty("config", config.toString());
        task.addProperty("uaStatus", uaStatus(user, null).toString());
        return task;
    }

    private static JsonObject uaStatus(BackendStandIn.User user, JsonObject award) {
        JsonObject status = new JsonObject();
        status.addProperty("id", user.uk);
        status.addProperty("activityName", "幸运大转盘");
        status.addProperty("oneDayUsedNum", user.done(TASK));
        status.addProperty("usedNum", user.done(TASK));
        status.addProperty("dayTime", user.day.toString());
        if (award != null) status.add("award", award);
        return status;
    }

    /** A draw of the older page: every fourth of a day is the video column, the others pay coins. */
    private JsonObject draw(BackendStandIn.User user) {
        if (user.done(TASK) >= BackendStandIn.GAMES.get(WHEEL)[0]) {
            return BackendStandIn.envelope(BackendStandIn.DAILY_TASK_LIMIT, "今日次数已用完", null);
        }
        boolean video = (user.done(TASK) + 1) % 4 == 0;
        int coins = video ? 0 : TASK_COINS[random.nextInt(TASK_COINS.length)];
        if (!BackendStandIn.award(user, coins)) return coinLimit();
        user.doneToday.merge(TASK, 1, Integer::sum);
        for (int num : TASK_EXTRA) if (num == user.done(TASK)) BackendStandIn.award(user, num * TASK_EXTRA_COINS);
        JsonObject award = new JsonObject();
        award.addProperty("award", coins);
        award.addProperty("awardType", video ? 2 : 0);
        award.addProperty("currencyCode", "GOLD");
        JsonObject data = new JsonObject();
        data.addProperty("code", TASK);
        data.addProperty("activityId", TASK_ID);
        data.addProperty("awardAmount", coins);
        data.addProperty("currentAmount", user.gold);
        data.addProperty("uaStatus", uaStatus(user, award).toString());
        return BackendStandIn.envelope(0, "成功", data);
    }

    private static JsonObject coinLimit() {
        return BackendStandIn.envelope(BackendStandIn.DAILY_COIN_LIMIT, "今日金币已达上限", null);
    }

    private static JsonObject ok(JsonObject data) {
        return BackendStandIn.envelope(0, "成功", data);
    }
}
