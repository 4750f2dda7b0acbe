/*
 * A plain record for one stock entry, sortable by trade type, with a helper that labels trade type
 * codes.
 */
package com.syvitix.tdxUtil;

public class StockRecord implements Comparable {
    public int mTradeType = 0;
    public int mMarketId = 0;
    public String mStockCode = "";
    public String mStockName = "";

    public String mPriceText = "";
    public String mChangeText = "";

    public int mQsid = 0;
    public int mVolume = 0;
    public int mPriceScale = 0;
    public String mSearchKey = "";
    public String mRemark = "";

    public StockRecord() {
    }

    /**
     * Maps codes 0 to 3 to labels for ordinary, credit, futures and Hong Kong stock trading. Any
     * other code yields an empty string.
     */
    public static String GetJyLxSmByJylx(int nJylx) {
        String szJylx = "";

        switch (nJylx) {
            case 0:
                szJylx = "普通";
                break;
            case 1:
                szJylx = "信用";
                break;
            case 2:
                szJylx = "期货";
                break;
            case 3:
                szJylx = "港股";
                break;
        }
        return szJylx;
    }

    /**
     * Only the trade type is compared, so records of the same type compare equal. Passing a
     * non-StockRecord throws ClassCastException from the cast.
     */
    @Override
    public int compareTo(Object another) {
        // 先按照交易类型排列
        return mTradeType - ((StockRecord) another).mTradeType;
    }
}
