/*
 * Holds one watchlist row's quote as display strings, each paired with an int color, filled from a
 * JSON quote object. That object uses short field keys, and each color key is the field key with a
 * "CLR_" prefix. update copies every field, but refuses data for a different stock once the
 * instance is bound, unless forced. getColumn maps numeric column ids to a CellInfo of text and
 * color for rendering. getKey joins market code and stock code into one identity string.
 */
package com.syvitix.zxgListView;

import com.syvitix.tdxUtil.NumberParser;

import org.json.JSONObject;

public class ZxgStockInfo {
    /**
     * Defaults to -1; nothing in this class assigns it.
     */
    public int sortIndex = -1;
    /**
     * -999 marks an instance not yet bound to a stock; update's guard treats it as unbound and
     * accepts any incoming stock.
     */
    public int setCode = -999;
    public String code = "";
    public String name = "";
    public String closePrice = ""; public int closeColor = 0;
    public String openPrice = ""; public int openColor = 0;
    public String maxPrice = ""; public int maxColor = 0;
    public String minPrice = ""; public int minColor = 0;
    public String nowPrice = ""; public int nowColor = 0;
    public String volume = ""; public int volumeColor = 0;
    public String volumeRatio = ""; public int volumeRatioColor = 0;
    public String amount = ""; public int amountColor = 0;
    public String insideVolume = ""; public int insideVolumeColor = 0;
    public String outsideVolume = ""; public int outsideVolumeColor = 0;
    public String totalShares = ""; public int totalSharesColor = 0;
    public String activeCapital = ""; public int activeCapitalColor = 0;
    public String earningsPerShare = ""; public int earningsPerShareColor = 0;
    public String netAssetPerShare = ""; public int netAssetPerShareColor = 0;
    public String leadValue = ""; public int leadValueColor = 0;
    public String marketValue = ""; public int marketValueColor = 0;
    public String peRatio = ""; public int peRatioColor = 0;
    public String buyPrice1 = ""; public int buyPrice1Color = 0;
    public String sellPrice1 = ""; public int sellPrice1Color = 0;
    /**
     * Integer fields are read with optInt, so a missing or non-numeric key stores 0, which
     * getColumn then shows as "0" rather than blank.
     */
    public int    quoteDate = 0;
    public int    quoteTime = 0;
    public int    prevVolInStock = 0; public int prevVolInStockColor = 0;
    public int    volInStock = 0; public int volInStockColor = 0;
    public String settlePrice = ""; public int settlePriceColor = 0;
    public int    buyVolume1 = 0; public int buyVolume1Color = 0;
    public int    sellVolume1 = 0; public int sellVolume1Color = 0;
    public int    nowVolume = 0; public int nowVolumeColor = 0;
    public String turnoverRate = ""; public int turnoverRateColor = 0;
    public String  industry = "";  // Belonghy
    public String  industryChange = ""; public int industryChangeColor = 0; // HYZAF
    public String  flag = "";
    public String displayFlag = "";   // 显示标志 XsFlag
    public String limitUpPrice = ""; public int limitUpPriceColor = 0;    // 涨停价
    public String limitDownPrice = ""; public int limitDownPriceColor = 0; // 跌停价
    public int    delayMinutes = 0;
    public int    prevVolume = 0;
    public int    suspendDays = 0; public int suspendDaysColor = 0;   // ZKTS
    public String riseSpeed = "";  public int riseSpeedColor = 0; // 涨速 Zhangsu
    public String signalDays = ""; public int signalDaysColor = 0;   ///  QRSD
    public String changePercent = "";  public int changePercentColor = 0; // 涨幅 ZAF
    public String changeAmount = ""; public int changeAmountColor = 0;
    public String floatMarketValue = ""; public int floatMarketValueColor = 0;
    public String totalAssets = ""; public int totalAssetsColor = 0;
    public String averagePrice = ""; public int averagePriceColor = 0;
    public String buybackPrice = ""; public int buybackPriceColor = 0;
    public String netProfit = ""; public int netProfitColor = 0; // SJING
    // 额外的信息
    public String extraText1 = ""; public int extraColor1 = 0;
    public String extraText2 = ""; public int extraColor2 = 0;

    /**
     * Derived from the bits of flag on each update rather than read from JSON.
     */
    public String flagText = ""; // 自定义的状态描述

    /**
     * An inner, non-static class, so each CellInfo keeps a reference to the ZxgStockInfo that
     * created it. Its defaults (color 0, empty text) are what getColumn returns for unknown ids.
     */
    public class CellInfo {
        public int color = 0;
        public String text = "";
    }

    // 生成唯一键：setCode + "#" + code
    public String getKey() {
        // For example, setCode 1 and code "600000" give "1#600000"; an unbound instance yields
        // "-999#".
        return setCode + "#" + code;
    }

    // 从 JSON 对象更新数据
    public void updateFrom(JSONObject theJson) {
        // The non-forced path, so an already-bound instance ignores JSON for another stock.
        update(theJson,false);
    }

    public void update(JSONObject theJson, boolean bForce) {
        // A missing "setcode" reads as 0 and a missing "Code" as "", and those values are what the
        // guard compares and what gets bound.
        int theTmpsetcode = theJson.optInt("setcode");
        String theCode = theJson.optString("Code");
        // Returns without touching anything only when not forced, the instance is bound (setCode
        // not -999 and code non-empty), and the incoming pair differs. Trace: bound to 1/"600000",
        // JSON with setcode 0 and Code "000001" is ignored; the same pair overwrites all fields; a
        // fresh instance accepts anything. With bForce true, the instance rebinds to the new
        // stock.
        if(!bForce&&setCode!=-999&&code!=null&&!code.isEmpty() && !(setCode == theTmpsetcode && code.equals(theCode))) return;
        setCode = theTmpsetcode;
        code = theCode;
        // Every field is reassigned, so a key absent from this JSON resets the previous value to
        // "" or 0 instead of keeping it; partial payloads therefore blank out columns.
        name = theJson.optString("Name");
        closePrice = theJson.optString("Close");
        closeColor = theJson.optInt("CLR_Close");
        openPrice = theJson.optString("Open");
        openColor = theJson.optInt("CLR_Open");
        maxPrice = theJson.optString("Max");
        maxColor = theJson.optInt("CLR_Max");
        minPrice = theJson.optString("Min");
        minColor = theJson.optInt("CLR_Min");
        nowPrice = theJson.optString("Now");
        nowColor = theJson.optInt("CLR_Now");
        volume = theJson.optString("Vol");
        volumeColor = theJson.optInt("CLR_Vol");
        volumeRatio = theJson.optString("LB");
        volumeRatioColor = theJson.optInt("CLR_LB");
        amount = theJson.optString("Amount");
        amountColor = theJson.optInt("CLR_Amount");
        insideVolume = theJson.optString("Inside");
        insideVolumeColor = theJson.optInt("CLR_Inside");
        outsideVolume = theJson.optString("Outside");
        outsideVolumeColor = theJson.optInt("CLR_Outside");
        totalShares = theJson.optString("ZGB");
        totalSharesColor = theJson.optInt("CLR_ZGB");
        activeCapital = theJson.optString("Activecapital");
        activeCapitalColor = theJson.optInt("CLR_Activecapital");
        earningsPerShare = theJson.optString("MGSY");
        earningsPerShareColor = theJson.optInt("CLR_MGSY");
        netAssetPerShare = theJson.optString("MGJZC");
        netAssetPerShareColor = theJson.optInt("CLR_MGJZC");
        leadValue = theJson.optString("Lead");
        leadValueColor = theJson.optInt("CLR_Lead");
        marketValue = theJson.optString("ZSZ");
        marketValueColor = theJson.optInt("CLR_ZSZ");
        peRatio = theJson.optString("SYL");
        peRatioColor = theJson.optInt("CLR_SYL");
        buyPrice1 = theJson.optString("Buyp1");
        buyPrice1Color = theJson.optInt("CLR_Buyp1");
        sellPrice1 = theJson.optString("Sellp1");
        sellPrice1Color = theJson.optInt("CLR_Sellp1");
        quoteDate = theJson.optInt("HqDate");
        quoteTime = theJson.optInt("HqTime");
        prevVolInStock = theJson.optInt("PreVolInStock");
        prevVolInStockColor = theJson.optInt("CLR_PreVolInStock");
        volInStock = theJson.optInt("VolInStock");
        volInStockColor = theJson.optInt("CLR_VolInStock");
        settlePrice = theJson.optString("ClearPrice");
        settlePriceColor = theJson.optInt("CLR_ClearPrice");
        buyVolume1 = theJson.optInt("Buyv1");
        buyVolume1Color = theJson.optInt("CLR_Buyv1");
        sellVolume1 = theJson.optInt("Sellv1");
        sellVolume1Color = theJson.optInt("CLR_Sellv1");
        nowVolume = theJson.optInt("Nowvol");
        nowVolumeColor = theJson.optInt("CLR_Nowvol");
        turnoverRate = theJson.optString("HSL");
        turnoverRateColor = theJson.optInt("CLR_HSL");
        industry = theJson.optString("Belonghy");
        industryChange = theJson.optString("HYZAF");
        industryChangeColor = theJson.optInt("CLR_HYZAF");
        flag = theJson.optString("Flag");
        // The flag string is parsed to an int so its bits can be tested below.
        int nFlag = NumberParser.parseInt(flag);
        // Reset on every update so that a bit cleared in newer data also clears the old text.
        flagText = "";
        // The two bit tests run in order, so when both are set the second overwrites the first.
        // For example, 0x3000 ends as "临牌", while 0x1000 alone gives "停牌".
        if((nFlag&0x00001000)!=0)flagText="停牌";
        if((nFlag&0x00002000)!=0)flagText="临牌";
        // Kept as the raw string; no bits are derived from it here.
        displayFlag = theJson.optString("XsFlag");
        limitUpPrice = theJson.optString("fZtjg");
        limitUpPriceColor = theJson.optInt("CLR_fZtjg");
        limitDownPrice = theJson.optString("fDtjg");
        limitDownPriceColor = theJson.optInt("CLR_fDtjg");
        // delayMinutes and prevVolume have no color key in the JSON.
        delayMinutes = theJson.optInt("DelayMin");
        prevVolume = theJson.optInt("PreVol");
        suspendDays = theJson.optInt("ZKTS");
        suspendDaysColor = theJson.optInt("CLR_ZKTS");
        riseSpeed = theJson.optString("Zhangsu");
        riseSpeedColor = theJson.optInt("CLR_Zhangsu");
        signalDays = theJson.optString("QRSD");
        signalDaysColor = theJson.optInt("CLR_QRSD");
        changePercent = theJson.optString("ZAF");
        changePercentColor = theJson.optInt("CLR_ZAF");
        changeAmount = theJson.optString("ZEF");
        changeAmountColor = theJson.optInt("CLR_ZEF");
        floatMarketValue = theJson.optString("LTSZ");
        floatMarketValueColor = theJson.optInt("CLR_LTSZ");
        totalAssets = theJson.optString("ZC");
        totalAssetsColor = theJson.optInt("CLR_ZC");
        averagePrice = theJson.optString("JUNJ");
        averagePriceColor = theJson.optInt("CLR_JUNJ");
        buybackPrice = theJson.optString("HGJG");
        buybackPriceColor = theJson.optInt("CLR_HGJG");
        netProfit = theJson.optString("SJING");
        netProfitColor = theJson.optInt("CLR_SJING");
    }

    /**
     * Several ids share one field: 2 and 173 give close price; 6, 168, 171 and 172 give now price;
     * 169 and 170 give lead value; 23/1001 give buyVolume1 and 24/1002 give sellVolume1. Any id
     * not listed returns empty text with color 0.
     */
    public CellInfo getColumn(int nColId) {
        CellInfo theColInfo = new CellInfo();
        switch (nColId) {
            case 1:
                // Name has no color field, so this cell's color stays 0.
                theColInfo.text = name;
                break;
            case 2:
            case 173:
                theColInfo.text = closePrice;
                theColInfo.color = closeColor;
                break;
            case 3:
                theColInfo.text = openPrice;
                theColInfo.color = openColor;
                break;
            case 4:
                theColInfo.text = maxPrice;
                theColInfo.color = maxColor;
                break;
            case 5:
                theColInfo.text = minPrice;
                theColInfo.color = minColor;
                break;
            case 6:
                theColInfo.text = nowPrice;
                theColInfo.color = nowColor;
                break;
            case 9:
                theColInfo.text = volume;
                theColInfo.color = volumeColor;
                break;
            case 10:
                theColInfo.text = amount;
                theColInfo.color = amountColor;
                break;
            case 11:
            	// Integer fields are turned into text with "" +, so 0 displays as "0".
            	theColInfo.text = "" + nowVolume;
                theColInfo.color = nowVolumeColor;
                break;
            case 12:
                theColInfo.text = "" + signalDays;
                theColInfo.color = signalDaysColor;
                break;
            case 14:
                theColInfo.text = changePercent;
                theColInfo.color = changePercentColor;
                break;
            case 15:
                theColInfo.text = changeAmount;
                theColInfo.color = changeAmountColor;
                break;
            case 16:
                theColInfo.text = averagePrice;
                theColInfo.color = averagePriceColor;
                break;
            case 17:
                theColInfo.text = peRatio;
                theColInfo.color = peRatioColor;
                break;
            case 19:
                theColInfo.text = insideVolume;
                theColInfo.color = insideVolumeColor;
                break;
            case 20:
                theColInfo.text = outsideVolume;
                theColInfo.color = outsideVolumeColor;
                break;
            case 23:
            case 1001:
            	theColInfo.text = "" + buyVolume1;
                theColInfo.color = buyVolume1Color;
                break;
            case 24:
            case 1002:
            	theColInfo.text = "" + sellVolume1;
                theColInfo.color = sellVolume1Color;
                break;
            case 25:
                theColInfo.text = buyPrice1;
                theColInfo.color = buyPrice1Color;
                break;
            case 26:
                theColInfo.text = sellPrice1;
                theColInfo.color = sellPrice1Color;
                break;
            case 35:
                theColInfo.text = volumeRatio;
                theColInfo.color = volumeRatioColor;
                break;
            case 36:
                theColInfo.text = turnoverRate;
                theColInfo.color = turnoverRateColor;
                break;
            case 37:
                theColInfo.text = activeCapital;
                theColInfo.color = activeCapitalColor;
                break;
            case 38:
                theColInfo.text = floatMarketValue;
                theColInfo.color = floatMarketValueColor;
                break;
            case 39:
                theColInfo.text = marketValue;
                theColInfo.color = marketValueColor;
                break;
            case 46:  // 涨速
                theColInfo.text = riseSpeed;
                theColInfo.color = riseSpeedColor;
                break;
            case 52:
                theColInfo.text = totalShares;
                theColInfo.color = totalSharesColor;
                break;
            case 53:
                theColInfo.text = limitUpPrice;
                theColInfo.color = limitUpPriceColor;
                break;
            case 54:
                theColInfo.text = limitDownPrice;
                theColInfo.color = limitDownPriceColor;
                break;
            case 55:
            	theColInfo.text = "" + suspendDays;
                theColInfo.color = suspendDaysColor;
                break;
            case 56:
                theColInfo.text = "" + buybackPrice;
                theColInfo.color = buybackPriceColor;
                break;
            case 83:
                theColInfo.text = earningsPerShare;
                theColInfo.color = earningsPerShareColor;
                break;
            case 85:
                theColInfo.text = netAssetPerShare;
                theColInfo.color = netAssetPerShareColor;
                break;
            case 89:
                theColInfo.text = settlePrice;
                theColInfo.color = settlePriceColor;
                break;
            case 92:
                // No color is set for previous volume, so it stays 0.
                theColInfo.text = "" + prevVolume;
                break;
            case 107:
                theColInfo.text = totalAssets;
                theColInfo.color = totalAssetsColor;
                break;
            case 110:
                theColInfo.text = netProfit;
                theColInfo.color = netProfitColor;
                break;
            case 168:
            case 171:
            case 172:	// 最新价
                theColInfo.text = nowPrice;
                theColInfo.color = nowColor;
                break;
            case 169:
            case 170:
                theColInfo.text = leadValue;
                theColInfo.color = leadValueColor;
                break;
            case 174:
                // The date is shown as the raw integer read from "HqDate", with no formatting.
                theColInfo.text = "" + quoteDate;
                break;
            case 1003:
                // Industry text has no color; only its change in 1004 carries one.
                theColInfo.text = industry;
                break;
            case 1004:
                theColInfo.text = industryChange;
                theColInfo.color = industryChangeColor;
                break;
            case 9001 :
            	// String concatenation renders a null extraText1 as "null" rather than throwing.
            	theColInfo.text = "" + extraText1;
                theColInfo.color = extraColor1;
                break;
            case 9002 :
            	theColInfo.text = "" + extraText2;
                theColInfo.color = extraColor2;
                break;
            default:
                break;
        }
        return theColInfo;
    }
}
