package com.lanvelia.data;

public class StepResult extends com.module.matchlibrary.data.BasicResult {
    public Step data;

    @Override
    public String toString() { return "StepResult{code=" + getCode() + ", data=" + data + "}"; }
}
