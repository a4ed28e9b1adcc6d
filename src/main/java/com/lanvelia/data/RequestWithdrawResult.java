package com.lanvelia.data;

/** Answer of a withdrawal; codes 20000-20008 name the refusals. */
public class RequestWithdrawResult extends com.module.matchlibrary.data.BasicResult {
    public Object data;

    @Override
    public String toString() { return "RequestWithdrawResult{code=" + getCode() + ", msg=" + getMsg() + "}"; }
}
