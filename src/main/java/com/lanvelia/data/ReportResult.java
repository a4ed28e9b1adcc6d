package com.lanvelia.data;

public class ReportResult extends com.module.matchlibrary.data.BasicResult {
    public ReportReturn data;

    public ReportReturn getData() { return data; }

    @Override
    public String toString() { return "ReportResult{code=" + getCode() + ", msg=" + getMsg() + ", data=" + data + "}"; }
}
