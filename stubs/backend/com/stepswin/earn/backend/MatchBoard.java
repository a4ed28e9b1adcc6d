package com.stepswin.earn.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in, walk challenge (match.api.MatchApi): dbs/getCurrentDbs, dbs/summary, dbs/list and
 * ua/tracking. Each day has one match per type: users sign up for tomorrow's, upload today's steps,
 * and when the day ends ({@link #endDay}) each entry of the ending match reaches its target (3000 or
 * 8000 steps) or not; the pool goes in equal parts to those who reached it, who claim it later
 * (its coins credited).
 * State is kept in memory.
 */
public class MatchBoard {

    /** The activity id of the challenge's ua/tracking reports. */
    static final String ACTIVITY_ID = "43";
    static final int POOL_BASE = 10000;
    static final int POOL_PER_ENTRY = 100;

    static class Entry {
        final String id;
        final int type;
        final int day;
        int steps;
        /** -1 running, 1 reached the target, 0 missed it. */
        int status = -1;
        int award;
        boolean claimed;

        Entry(String id, int type, int day) {
            this.id = id;
            this.type = type;
            this.day = day;
        }
    }

    private final BackendStandIn standIn;
    private int day = 100;
    private int nextEntryId = 1;
    /** The entries of each user, oldest first. */
    private final Map<String, List<Entry>> entries = new LinkedHashMap<>();

    MatchBoard(BackendStandIn standIn) {
        this.standIn = standIn;
    }

    /** Answers a path of this board, or null for any other path (and ua/tracking of other activities). */
    public synchronized JsonObject answer(String user, String path, Map<String, String> query, JsonObject body) {
        int type = query.containsKey("type") ? Integer.parseInt(query.get("type")) : 1;
        switch (path) {
            case "/api/v1/dbs/getCurrentDbs":
                return ok(current(user, type));
            case "/api/v1/dbs/summary":
                return ok(summary(user, type));
            case "/api/v1/dbs/list":
                return ok(list(user, type, Integer.parseInt(query.get("pageNum")), Integer.parseInt(query.get("pageSize"))));
            case "/api/v1/ua/tracking":
                return body.has("activityId") && body.get("activityId").getAsString().equals(ACTIVITY_ID) ? track(user, body) : null;
            default:
                return null;
        }
    }

    /** Ends today's matches: each entry of today is settled, and tomorrow's becomes today's. */
    public synchronized void endDay() {
        for (int type = 1; type <= 2; type++) {
            List<Entry> ending = entriesOf(type, day);
            int target = target(type);
            int reached = 0;
            for (Entry e : ending) {
                e.status = e.steps >= target ? 1 : 0;
                reached += e.status;
            }
            for (Entry e : ending) {
                e.award = e.status == 1 ? pool(ending.size()) / reached : 0;
            }
        }
        day++;
    }

    private static int target(int type) {
        return type == 2 ? 8000 : 3000;
    }

    private static int pool(int people) {
        return POOL_BASE + POOL_PER_ENTRY * people;
    }

    private static String matchId(int type, int day) {
        return type + "-" + day;
    }

    private List<Entry> entriesOf(int type, int day) {
        List<Entry> found = new ArrayList<>();
        for (List<Entry> list : entries.values()) {
            for (Entry e : list) {
                if (e.type == type && e.day == day) found.add(e);
            }
        }
        return found;
    }

    private Entry entryOf(String user, int type, int day) {
        for (Entry e : entries.getOrDefault(user, new ArrayList<>())) {
            if (e.type == type && e.day == day) return e;
        }
        return null;
    }

    private JsonObject match(int type, int day) {
        List<Entry> all = entriesOf(type, day);
        int reached = 0;
        for (Entry e : all) {
            if (e.steps >= target(type)) reached++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", matchId(type, day));
        o.addProperty("period", day);
        o.addProperty("totalCoin", String.valueOf(pool(all.size())));
        o.addProperty("totalPeopleCount", String.valueOf(all.size()));
        o.addProperty("totalTargetPeopleCount", String.valueOf(reached));
        o.addProperty("realAward", String.valueOf(pool(all.size()) / Math.max(reached, 1)));
        o.addProperty("ticketCost", type == 2 ? 1000 : 0);
        return o;
    }

    private JsonObject current(String user, int type) {
        JsonObject data = new JsonObject();
        data.add("todayDbs", match(type, day));
        data.add("dbs", match(type, day + 1));
        data.add("todayDbsUser", entryJson(entryOf(user, type, day)));
        data.add("dbsUser", entryJson(entryOf(user, type, day + 1)));
        Entry last = entryOf(user, type, day - 1);
        if (last != null) {
            JsonObject award = new JsonObject();
            award.addProperty("dbsId", matchId(type, last.day));
            award.addProperty("dbsUserId", last.id);
            award.addProperty("status", last.status);
            award.addProperty("awardAmount", String.valueOf(last.award));
            data.add("lastAward", award);
        }
        return data;
    }

    private JsonElement entryJson(Entry e) {
        if (e == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("id", e.id);
        o.addProperty("dbsId", matchId(e.type, e.day));
        o.addProperty("currentIndex", e.steps);
        return o;
    }

    private List<Entry> userEntries(String user, int type) {
        List<Entry> mine = new ArrayList<>();
        for (Entry e : entries.getOrDefault(user, new ArrayList<>())) {
            if (e.type == type) mine.add(0, e);
        }
        return mine;
    }

    private JsonObject summary(String user, int type) {
        int total = 0, highestAward = 0, highestSteps = 0;
        List<Entry> mine = userEntries(user, type);
        for (Entry e : mine) {
            if (e.claimed) total += e.award;
            highestAward = Math.max(highestAward, e.award);
            highestSteps = Math.max(highestSteps, e.steps);
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalCoins", String.valueOf(total));
        o.addProperty("joinTimes", mine.size());
        o.addProperty("highestAward", highestAward);
        o.addProperty("highestSteps", String.valueOf(highestSteps));
        return o;
    }

    /** The user's entries of one type, newest first, one page of pageSize from page 1. */
    private JsonObject list(String user, int type, int pageNum, int pageSize) {
        List<Entry> mine = userEntries(user, type);
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i >= 0 && i < Math.min(mine.size(), pageNum * pageSize); i++) {
            Entry e = mine.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("dbsUserId", e.id);
            o.addProperty("period", e.day);
            o.addProperty("currentIndex", e.steps);
            o.addProperty("status", e.status);
            o.addProperty("awardAmount", String.valueOf(e.award));
            o.addProperty("canGetAward", e.status == 1 && !e.claimed ? 1 : 0);
            page.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("pageNum", pageNum);
        o.addProperty("pages", (mine.size() + pageSize - 1) / pageSize);
        o.add("list", page);
        return o;
    }

    /** reqType 1 signs up for tomorrow's match, 2 claims an award, 3 uploads today's steps. */
    private JsonObject track(String user, JsonObject body) {
        JsonObject ua = new JsonParser().parse(body.get("uaStatus").getAsString()).getAsJsonObject();
        String reqType = ua.get("reqType").getAsString();
        if (reqType.equals("1")) {
            int type = ua.has("dbsType") ? ua.get("dbsType").getAsInt() : 1;
            if (!ua.has("dbsId") || !ua.get("dbsId").getAsString().equals(matchId(type, day + 1))) {
                return error("报名已截止");
            }
            if (entryOf(user, type, day + 1) != null) {
                return error("已报名");
            }
            entries.computeIfAbsent(user, k -> new ArrayList<>()).add(new Entry(String.valueOf(nextEntryId++), type, day + 1));
            return ok(null);
        }
        if (reqType.equals("2")) {
            String id = ua.has("dbsUserId") ? ua.get("dbsUserId").getAsString() : "";
            for (Entry e : entries.getOrDefault(user, new ArrayList<>())) {
                if (e.id.equals(id) && e.status == 1 && !e.claimed) {
                    if (!standIn.award(user, e.award)) return error("今日金币已达上限");
                    e.claimed = true;
                    return ok(null);
                }
            }
            return error("没有可领取的奖励");
        }
        if (reqType.equals("3")) {
            for (Entry e : entries.getOrDefault(user, new ArrayList<>())) {
                if (ua.has("dbsId") && matchId(e.type, e.day).equals(ua.get("dbsId").getAsString()) && e.day == day) {
                    e.steps = ua.get("step").getAsInt();
                    return ok(null);
                }
            }
            return error("未参加今日挑战赛");
        }
        return error("未知操作");
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "成功");
        if (data != null) o.add("data", data);
        return o;
    }

    /** A refusal: code 1 and the message the app shows. */
    static JsonObject error(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", msg);
        return o;
    }
}
