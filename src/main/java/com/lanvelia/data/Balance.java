package com.lanvelia.data;

/** One asset of GET /api/v1/account/balances: GOLD, EQUAL_CURRENCY, TODAY_GOLD or ALL_WITHDRAW. */
public class Balance {
    public String assetType = "";
    public float balance;

    public Balance() {}

    public Balance(String assetType, float balance) {
        this.assetType = assetType;
        this.balance = balance;
    }

    @Override
    public String toString() { return assetType + "=" + balance; }
}
