package com.lanvelia.turntable;

import com.lanvelia.data.TurntableConfig;
import com.lanvelia.data.TurntableProcessConfig;
import com.lanvelia.data.TurntableProcessUaStatus;

/** The turntable page as TurntablePresenter hands it its answers. */
public interface TurntableContract$View {
    /** A draw's result; null when the draw failed. */
    void onRewardBack(TurntableProcessUaStatus status);

    /** The wheel's columns and the extra-award thresholds. */
    void onTurnDetailShow(TurntableConfig config);

    /** The activity to draw in (id, code), today's draws and the daily limit with its extra awards. */
    void onTurnProcessShow(Integer id, String code, TurntableProcessUaStatus status, TurntableProcessConfig config);

    void setPresenter(TurntableContract$Presenter presenter);
}
