package com.lanvelia.data;

/** One withdrawal amount: the money, the coins it costs and the times left today. */
public class AmountType {
    public String id;
    public double amount;
    /** 1 = no withdrawal of this amount for now. */
    public int fewFlag;
    public float coinAmount;
    public int times;
    /** 1 = for new users only. */
    public int fewFlag;

    @Override
    public String toString() { return "AmountType{id=" + id + ", amount=" + amount + ", coinAmount=" + coinAmount + ", times=" + times + "}"; }
}
