package com.lanvelia.data;

/** An extra award of the turntable: paid once num draws are done today. */
public class TurntableProcessConfig_ExtraAwardConfig {
    public int num;
    public TurntableProcessConfig_ExtraAwardConfig_AwardConfig awardConfig;
}
