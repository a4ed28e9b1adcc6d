package com.lanvelia.turntable;

/** The turntable page's requests, answered through TurntableContract$View. */
public interface TurntableContract$Presenter {
    void getTurnDeatil();

    void getTurnProcess();

    void lotteryDraw(Integer id, String code);
}
