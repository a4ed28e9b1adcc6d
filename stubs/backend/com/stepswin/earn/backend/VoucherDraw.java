package com.stepswin.earn.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Backend stand-in, voucher draw (app.module.lottery.contract.LotteryApi): one period runs at a
 * time for {@link #PERIOD_SECONDS}; a user takes up to two vouchers in it. When it ends (by the
 * clock, or {@link #draw}) three of its vouchers win, the others' holders get a consolation award
 * to receive (its coins credited), and the next period starts. State is kept in memory.
 */
public class VoucherDraw {

    public static final long PERIOD_SECONDS = 3600;
    static final int MAX_VOUCHERS = 2;
    static final int WINNERS = 3;
    /** Vouchers of other users in each period, named 用户1 .. 用户N. */
    static final int OTHER_VOUCHERS = 50;
    /** The consolation award's coins. */
    static final int PRIZE_COINS = 100;

    static class Voucher {
        final String user;
        final String number;

        Voucher(String user, String number) {
            this.user = user;
            this.number = number;
        }
    }

    static class Period {
        final int number;
        final long startMillis;
        final List<Voucher> vouchers = new ArrayList<>();
        final List<Voucher> winners = new ArrayList<>();

        Period(int number, long startMillis) {
            this.number = number;
            this.startMillis = startMillis;
            for (int i = 1; i <= OTHER_VOUCHERS; i++) {
                vouchers.add(new Voucher("用户" + i, number + "-" + i));
            }
        }

        String id() {
            return "v" + number;
        }

        long endMillis() {
            return startMillis + PERIOD_SECONDS * 1000;
        }
    }

    private final BackendStandIn standIn;
    private final List<Period> drawn = new ArrayList<>();
    private Period current = new Period(1, System.currentTimeMillis());
    /** Consolation awards received, by award id and user. */
    private final Map<String, Boolean> received = new LinkedHashMap<>();

    VoucherDraw(BackendStandIn standIn) {
        this.standIn = standIn;
    }

    /** Answers a path of this draw, or null for any other path. */
    public synchronized JsonObject answer(String user, String path, Map<String, String> query) {
        while (System.currentTimeMillis() >= current.endMillis()) {
            drawAt(current.endMillis());
        }
        switch (path) {
            case "/api/v1/voucher/list":
                return MatchBoard.ok(list(user));
            case "/api/v1/voucher/beforeInfo":
                return MatchBoard.ok(beforeInfo(user));
            case "/api/v1/voucher/bet":
                return bet(user, query.get("voucherId"));
            case "/api/v1/voucher/users":
                return MatchBoard.ok(winnerNames());
            case "/api/v1/voucher/receive":
                return receive(user, query.get("awardId"));
            default:
                return null;
        }
    }

    /** Ends the running period now: draws its winners and starts the next one. */
    public synchronized void draw() {
        drawAt(System.currentTimeMillis());
    }

    private void drawAt(long nextStart) {
        List<Voucher> pool = new ArrayList<>(current.vouchers);
        Random random = new Random(current.number);
        for (int i = 0; i < WINNERS; i++) {
            current.winners.add(pool.remove(random.nextInt(pool.size())));
        }
        drawn.add(current);
        current = new Period(current.number + 1, nextStart);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    private List<Voucher> vouchersOf(Period period, String user) {
        List<Voucher> mine = new ArrayList<>();
        for (Voucher v : period.vouchers) {
            if (v.user.equals(user)) mine.add(v);
        }
        return mine;
    }

    private JsonObject periodJson(Period period, int status, String user) {
        JsonObject o = new JsonObject();
        o.addProperty("id", period.id());
        o.addProperty("period", period.number);
        o.addProperty("status", status);
        o.addProperty("startTime", time(period.startMillis));
        o.addProperty("endTime", time(period.endMillis()));
        o.addProperty("countDown", Math.max(0, (period.startMillis - System.currentTimeMillis()) / 1000));
        o.addProperty("virtualTc", period.vouchers.size());
        o.addProperty("virtualPc", OTHER_VOUCHERS + (vouchersOf(period, user).isEmpty() ? 0 : 1));
        JsonArray mine = new JsonArray();
        for (Voucher v : vouchersOf(period, user)) {
            JsonObject number = new JsonObject();
            number.addProperty("voucherNum", v.number);
            mine.add(number);
        }
        o.add("voucherUserResps", mine);
        return o;
    }

    /** The running period (status 1), then the next one (status 0). */
    private JsonObject list(String user) {
        JsonArray records = new JsonArray();
        records.add(periodJson(current, 1, user));
        records.add(periodJson(new Period(current.number + 1, current.endMillis()), 0, user));
        JsonObject data = new JsonObject();
        data.add("voucherRecordResps", records);
        return data;
    }

    private JsonObject beforeInfo(String user) {
        JsonObject data = new JsonObject();
        if (drawn.isEmpty()) return data;
        Period last = drawn.get(drawn.size() - 1);
        List<Voucher> mine = vouchersOf(last, user);
        boolean won = false;
        for (Voucher v : last.winners) {
            won |= v.user.equals(user);
        }
        String awardId = last.id() + "-" + user;
        JsonObject info = new JsonObject();
        info.addProperty("period", last.number);
        info.addProperty("joinFlag", mine.isEmpty() ? 0 : 1);
        info.addProperty("prizeFlag", won ? 1 : 0);
        info.addProperty("getFlag", received.containsKey(awardId) ? 1 : 0);
        info.addProperty("awardId", awardId);
        info.addProperty("prize", PRIZE_COINS + "金币");
        data.add("getBeforeInfoResp", info);
        return data;
    }

    private JsonObject bet(String user, String voucherId) {
        if (!current.id().equals(voucherId)) {
            return MatchBoard.error("本期已结束");
        }
        List<Voucher> mine = vouchersOf(current, user);
        if (mine.size() >= MAX_VOUCHERS) {
            return MatchBoard.error("本期福利券已领满");
        }
        Voucher voucher = new Voucher(user, current.number + "-" + (current.vouchers.size() + 1));
        current.vouchers.add(voucher);
        JsonObject data = new JsonObject();
        data.addProperty("voucherNum", voucher.number);
        return MatchBoard.ok(data);
    }

    /** The winners of the last period drawn. */
    private JsonObject winnerNames() {
        JsonArray names = new JsonArray();
        if (!drawn.isEmpty()) {
            Period last = drawn.get(drawn.size() - 1);
            for (Voucher v : last.winners) {
                names.add("恭喜" + v.user + "获得第" + last.number + "期大奖");
            }
        }
        JsonObject data = new JsonObject();
        data.add("usernames", names);
        return data;
    }

    private JsonObject receive(String user, String awardId) {
        if (drawn.isEmpty()) return MatchBoard.error("没有可领取的奖励");
        Period last = drawn.get(drawn.size() - 1);
        String expected = last.id() + "-" + user;
        if (!expected.equals(awardId) || vouchersOf(last, user).isEmpty() || received.containsKey(awardId)) {
            return MatchBoard.error("没有可领取的奖励");
        }
        if (!standIn.award(user, PRIZE_COINS)) return MatchBoard.error("今日金币已达上限");
        received.put(awardId, true);
        return MatchBoard.ok(null);
    }
}
