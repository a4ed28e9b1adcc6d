package com.lanvelia.data;

import java.util.List;

public class BalancesResult extends com.module.matchlibrary.data.BasicResult {
    public List<Balance> data;

    @Override
    public String toString() { return "BalancesResult{code=" + getCode() + ", data=" + data + "}"; }
}
