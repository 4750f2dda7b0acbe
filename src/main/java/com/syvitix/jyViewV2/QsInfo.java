package com.syvitix.jyViewV2;

/**
 * 券商及营业部选择: the broker and branch a trade login goes to.
 */
public class QsInfo {
    public int mQsid = 0;
    public String qsName = "";
    public int yybId = 0;
    public String yybName = "";
    public int mHostType = 0;
    public int branchNum = 0;
}
