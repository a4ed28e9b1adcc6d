package com.lanvelia.data;

/** What an extra turntable award pays, in coins. */
public class TurntableProcessConfig_ExtraAwardConfig_AwardConfig {
    public int award;
}
