package com.stepswin.earn.backend;

import com.google.gson.JsonObject;

/**
 * Backend stand-in, the mine tab's daily task wall and achievement bar (games GameTaskWall and
 * GamePassAward__taskWall of /api/v1/game/finished). A claim names its task (taskGameCode, with
 * the preAwardId today's wall gave it) and is paid once a day. A node of the bar (level 1 to 4)
 * pays level times the game's award, once a day, when at least that many tasks are claimed.
 */
final class TaskWall {

    static final String TASKS = "GameTaskWall", NODES = "GamePassAward__taskWall";

    private final BackendStandIn backend;

    TaskWall(BackendStandIn backend) {
        this.backend = backend;
    }

    /** The answer to a claim, or null when the call is not one. */
    JsonObject answer(BackendStandIn.User user, String path, JsonObject body) {
        if (!path.equals("/api/v1/game/finished")) return null;
        String gameCode = BackendStandIn.str(body, "gameCode");
        JsonObject claim = body.has("extensions") ? body.getAsJsonObject("extensions") : new JsonObject();
        if (TASKS.equals(gameCode)) return claimTask(user, claim);
        if (NODES.equals(gameCode)) return claimNode(user, claim);
        return null;
    }

    private JsonObject claimTask(BackendStandIn.User user, JsonObject claim) {
        String task = BackendStandIn.str(claim, "taskGameCode");
        if (!(task + ":" + user.day).equals(BackendStandIn.str(claim, "preAwardId"))) {
            return BackendStandIn.envelope(30100, "没有这项任务奖励", null);
        }
        String key = TASKS + ":" + task;
        if (user.done(key) > 0) return BackendStandIn.envelope(BackendStandIn.DAILY_TASK_LIMIT, "奖励已领取", null);
        user.doneToday.merge(key, 1, Integer::sum); // before the answer, which shows the task taken
        JsonObject reply = backend.finishGame(user, TASKS);
        if (reply.get("code").getAsInt() != 0) user.doneToday.remove(key);
        return reply;
    }

    private JsonObject claimNode(BackendStandIn.User user, JsonObject claim) {
        int level = claim.has("level") ? claim.get("level").getAsInt() : 0;
        if (level < 1 || level > 4) return BackendStandIn.envelope(30100, "没有这一级", null);
        String key = NODES + ":" + level;
        if (user.done(key) > 0) return BackendStandIn.envelope(BackendStandIn.DAILY_TASK_LIMIT, "奖励已领取", null);
        int claimed = 0;
        for (String done : user.doneToday.keySet()) if (done.startsWith(TASKS + ":")) claimed++;
        if (claimed < level) return BackendStandIn.envelope(BackendStandIn.TOO_EARLY, "领取的任务不够", null);
        int[] game = BackendStandIn.GAMES.get(NODES);
        int coins = game[1] * level;
        if (!BackendStandIn.award(user, coins)) return BackendStandIn.envelope(BackendStandIn.DAILY_COIN_LIMIT, "今日金币已达上限", null);
        user.doneToday.merge(key, 1, Integer::sum);
        return backend.ok(backend.gameData(user, NODES, game, coins));
    }
}
