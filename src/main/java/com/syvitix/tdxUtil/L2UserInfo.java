/*
 * Holds one user record as string fields that all start as "" and take any value, null included,
 * through their setters. Only uno, date, limits and expire can be read back.
 */
package com.syvitix.tdxUtil;

public class L2UserInfo {

    private String uid = "";
    private String uno = "";
    private String name = "";
    private String date = "";
    private String limits = "";
    private String mixDate = "";
    private String expire = "";

    public void setUid(String mL2Uid) {
        this.uid = mL2Uid;
    }

    public String getUno() {
        return uno;
    }

    public void setUno(String mL2Uno) {
        this.uno = mL2Uno;
    }

    public void setName(String mL2Name) {
        this.name = mL2Name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String mL2Date) {
        this.date = mL2Date;
    }

    public String getLimits() {
        return limits;
    }

    public void setLimits(String mL2limits) {
        this.limits = mL2limits;
    }

    public void setMixDate(String mL2MixDate) {
        this.mixDate = mL2MixDate;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String mL2Expire) {
        this.expire = mL2Expire;
    }

}
