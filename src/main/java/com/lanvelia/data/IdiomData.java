/*
 * Holds a user's idiom-game status as the raw JSON string uaStatus and turns it into an
 * IdiomUaStatus when asked. uaStatusObject parses the string on every call, copying seven
 * top-level numbers and the nested word-chain object into new model objects.
 */
package com.lanvelia.data;

import org.json.JSONException;
import org.json.JSONObject;

public final class IdiomData {
    public String uaStatus;

    public final String getUaStatus() {
        return uaStatus;
    }

    public final void setUaStatus(String uaStatus) {
        this.uaStatus = uaStatus;
    }

    @Override
    public String toString() {
        return "IdiomData(uaStatus=" + uaStatus + ")";
    }

    /**
     * Builds a new object from uaStatus on each call, and nothing is cached. A null, empty or
     * malformed uaStatus, a missing key or a non-numeric value makes org.json throw JSONException,
     * which reaches the caller. dayTimeSt is read as a long and the other counters as ints.
     */
    public final IdiomUaStatus uaStatusObject() throws JSONException {
        IdiomUaStatus idiomUaStatus = new IdiomUaStatus();
        JSONObject jsonObject = new JSONObject(uaStatus);
        idiomUaStatus.setAmount(jsonObject.getInt("amount"));
        idiomUaStatus.setAnswerResult(jsonObject.getInt("answerResult"));
        idiomUaStatus.setAwardType(jsonObject.getInt("awardType"));
        idiomUaStatus.setDayAnswerCount(jsonObject.getInt("dayAnswerCount"));
        idiomUaStatus.setDayLimit(jsonObject.getInt("dayLimit"));
        idiomUaStatus.setDayTimeSt(jsonObject.getLong("dayTimeSt"));
        idiomUaStatus.setLeftAnswerCount(jsonObject.getInt("leftAnswerCount"));

        // The nested getWordChainsResp object supplies the int id and the strings option, word1,
        // word2 and answer; for example {"id":3,...} gives id 3 on the attached
        // IdiomGetWordChainsResp.
        JSONObject jsonObject2 = jsonObject.getJSONObject("getWordChainsResp");
        if (jsonObject2 != null) {
            IdiomGetWordChainsResp getWordChainResp = new IdiomGetWordChainsResp();
            getWordChainResp.setId(jsonObject2.getInt("id"));
            getWordChainResp.setOption(jsonObject2.getString("option"));
            getWordChainResp.setWord1(jsonObject2.getString("word1"));
            getWordChainResp.setWord2(jsonObject2.getString("word2"));
            getWordChainResp.setAnswer(jsonObject2.getString("answer"));
            idiomUaStatus.setGetWordChainsResp(getWordChainResp);
        }

        return idiomUaStatus;
    }
}
