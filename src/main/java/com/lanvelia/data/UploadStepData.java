package com.lanvelia.data;

/** Answer of POST /api/v1/step/uploadAndExSteps: the coins the uploaded steps were exchanged for. */
public class UploadStepData extends com.module.matchlibrary.data.BasicResult {
    public Data data;

    public static class Data {
        public Float addCoin;
        public Integer todaySteps;
    }
}
