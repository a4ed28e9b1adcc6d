package com.lanvelia.data;

/** One withdrawal amount: the money, the coins it costs and the times left today. */
public class AmountType {
    public String id;
    public double amount;
    /** 1 = an amount for new users only, which the others can't withdraw. */
    public int fewFlag;
    public float coinAmount;
    public int times;

    @Override
    public String toString() { return "AmountType{id=" + id + ", amount=" + amount + ", coinAmount=" + coinAmount + ", times=" + times + "}"; }
}
