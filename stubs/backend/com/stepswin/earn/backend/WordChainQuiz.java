package com.stepswin.earn.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Backend stand-in, the idiom word-chain quiz (game GameWordChain of /api/v1/game/*). Each level
 * is a question from a small bank: two idioms chained by one character, to be picked from four.
 * game/finished judges the answer to the question its id names: a right one pays the game's award
 * (which may then be doubled once), a wrong one pays nothing; either uses up the level, and after
 * maxLevel levels the day is over. The cool-down table makes the player wait at some levels.
 * game/doubled for GameDouble (the reward dialogs' double by video) pays the latest award again.
 */
final class WordChainQuiz {

    static final String CODE = "GameWordChain";
    /** Two idioms, the options (the right one among them) and each idiom's explanation. */
    private static final String[][] QUESTIONS = {
            {"一心一意", "意气风发", "意,义,艺,忆", "只有一个心眼，没有别的考虑。", "形容精神振奋，气概豪迈。"},
            {"守株待兔", "兔死狐悲", "图,兔,途,土", "比喻死守经验，不知变通。", "比喻因同类的不幸而感到悲伤。"},
            {"天长地久", "久别重逢", "九,酒,久,旧", "形容时间悠久。", "长久分别后又再见面。"},
            {"马到成功", "功成名就", "工,公,攻,功", "比喻事情一开始就顺利成功。", "功业建立了，名声也有了。"},
            {"一路平安", "安居乐业", "安,按,岸,暗", "旅途顺利，没有事故。", "安定地生活，愉快地工作。"},
    };
    /** The levels at which the quiz cools down, and for how many seconds. */
    private static final int[][] COOL_DOWNS = {{10, 300}, {20, 600}};

    private final BackendStandIn backend;

    WordChainQuiz(BackendStandIn backend) {
        this.backend = backend;
    }

    /** The answer to a quiz call, or null when the call is not the quiz's. */
    JsonObject answer(BackendStandIn.User user, String path, JsonObject body) {
        String gameCode = BackendStandIn.str(body, "gameCode");
        if (path.equals("/api/v1/game/finished") && CODE.equals(gameCode)) return finish(user, body);
        if (path.equals("/api/v1/game/doubled") && "GameDouble".equals(gameCode)) return doubleLatest(user);
        return null;
    }

    /** The right option of the user's current question. */
    static String right(BackendStandIn.User user) {
        return String.valueOf(question(user)[1].charAt(0));
    }

    private static String[] question(BackendStandIn.User user) {
        return QUESTIONS[user.done(CODE) % QUESTIONS.length];
    }

    private JsonObject finish(BackendStandIn.User user, JsonObject body) {
        JsonObject answer = new JsonObject();
        JsonObject extensions = body.getAsJsonObject("extensions");
        if (extensions != null && extensions.has("wordAnswer")) {
            answer = new JsonParser().parse(BackendStandIn.str(extensions, "wordAnswer")).getAsJsonObject();
        }
        if (!("w" + user.done(CODE)).equals(BackendStandIn.str(answer, "id"))) {
            return BackendStandIn.envelope(30100, "没有这道题", null);
        }
        if (right(user).equals(BackendStandIn.str(answer, "answer"))) return backend.finishGame(user, CODE);

        int[] game = BackendStandIn.GAMES.get(CODE);
        if (user.done(CODE) >= game[0]) return BackendStandIn.envelope(BackendStandIn.DAILY_TASK_LIMIT, "今日次数已用完", null);
        user.doneToday.merge(CODE, 1, Integer::sum);
        user.lastDone.put(CODE, System.currentTimeMillis());
        user.lastAward.remove(CODE);
        JsonObject data = backend.gameData(user, CODE, game, null);
        data.remove("awards"); // no award: the app judges the answer wrong
        return backend.ok(data);
    }

    /** Doubles the award of the user's latest game, if that award is not doubled yet. */
    private JsonObject doubleLatest(BackendStandIn.User user) {
        String latest = "GameDouble";
        long at = Long.MIN_VALUE;
        for (Map.Entry<String, Long> done : user.lastDone.entrySet()) {
            if (done.getValue() > at) {
                latest = done.getKey();
                at = done.getValue();
            }
        }
        return backend.doubleGame(user, latest);
    }

    /** The quiz's part of a game answer: switch, level cap, cool-down table and the current question. */
    JsonObject extension(BackendStandIn.User user) {
        JsonObject quiz = new JsonObject();
        quiz.addProperty("switchOn", true);
        quiz.addProperty("maxLevel", BackendStandIn.GAMES.get(CODE)[0]);
        JsonArray coolDowns = new JsonArray();
        for (int[] coolDown : COOL_DOWNS) {
            JsonObject config = new JsonObject();
            config.addProperty("coolDownLevel", coolDown[0]);
            config.addProperty("coolDownCountDown", coolDown[1]);
            coolDowns.add(config);
        }
        quiz.add("coolDownConfigs", coolDowns);
        String[] question = question(user);
        JsonObject word = new JsonObject();
        word.addProperty("id", "w" + user.done(CODE));
        word.addProperty("word1", question[0].substring(0, 3));
        word.addProperty("word2", question[1].substring(1));
        word.addProperty("option", question[2]);
        quiz.add("word", word);
        JsonArray details = new JsonArray();
        for (int i = 0; i < 2; i++) {
            JsonObject detail = new JsonObject();
            detail.addProperty("word", question[i]);
            detail.addProperty("explanation", question[i + 3]);
            details.add(detail);
        }
        quiz.add("wordDetails", details);
        return quiz;
    }
}
