package com.lanvelia.data;

import java.util.ArrayList;
import java.util.List;

public class AmountTypeResult extends com.module.matchlibrary.data.BasicResult {
    public List<AmountType> data = new ArrayList<>();
}
