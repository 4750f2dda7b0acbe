/*
 * Holds one trade account's identifiers, currency flag, transfer password states, fund account,
 * main account flag and available funds as strings, with getters and setters over them.
 */
package com.syvitix.jyViewV2;

public class TradeAccountInfo {
    /**
     * yhzh and yhdm are public and are also exposed as getUserAccount and getUserCode, so a write
     * through either path changes the same field.
     */
    public String yhzh;
    public String currencyFlag;//币种
    public String userInfo;
    public String yhdm;

    /**
     * Transfer-in and transfer-out password states are kept as separate strings, each starting
     * empty.
     */
    public String transferInPwdStatus;
    public String transferOutPwdStatus;

    /**
     * These three fields are reachable only through their accessors.
     */
    private String fundAccount;
    private String mainAccountFlag;//主资金账号标记
    private String availableFunds;

    /**
     * Every field starts as an empty string, never null, except currencyFlag, which starts at "0".
     * Code reading a fresh instance can therefore call string methods without null checks.
     */
    public TradeAccountInfo(){
        fundAccount = "";
        mainAccountFlag = "";

        yhzh = "";
        currencyFlag = "0";
        userInfo = "";
        yhdm = "";

        transferInPwdStatus = "";
        transferOutPwdStatus = "";

        availableFunds = "";
    }

    public String getUserAccount() {
        return yhzh;
    }

    public void setUserAccount(String yhzh) {
        this.yhzh = yhzh;
    }

    public String getCurrencyFlag() {
        return currencyFlag;
    }

    public void setCurrencyFlag(String currencyFlag) {
        this.currencyFlag = currencyFlag;
    }


    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getTransferOutPwdStatus() {
        return transferOutPwdStatus;
    }

    public void setTransferOutPwdStatus(String transferOutPwdStatus) {
        this.transferOutPwdStatus = transferOutPwdStatus;
    }

    public String getTransferInPwdStatus() {
        return transferInPwdStatus;
    }

    public void setTransferInPwdStatus(String transferInPwdStatus) {
        this.transferInPwdStatus = transferInPwdStatus;
    }

    public String getUserCode() {
        return yhdm;
    }

    public void setUserCode(String yhdm) {
        this.yhdm = yhdm;
    }

    public String getFundAccount() {
        return fundAccount;
    }

    public void setFundAccount(String fundAccount) {
        this.fundAccount = fundAccount;
    }

    public String getMainAccountFlag() {
        return mainAccountFlag;
    }

    public void setMainAccountFlag(String mainAccountFlag) {
        this.mainAccountFlag = mainAccountFlag;
    }

    public String getAvailableFunds() {
        return availableFunds;
    }

    public void setAvailableFunds(String availableFunds) {
        this.availableFunds = availableFunds;
    }
}
