package com.lanvelia.data;

public class SmallwithdrawalsResult extends com.module.matchlibrary.data.BasicResult {
    public SmallwithdrawalsData data;
}
