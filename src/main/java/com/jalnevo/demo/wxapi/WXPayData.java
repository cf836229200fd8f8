/*
 * Carries a prepay answer's values as plain strings: six are read through getters and never set in
 * this class, while mpackage can only be set.
 */
package com.jalnevo.demo.wxapi;

/**
 * The server's answer to a prepay order; field names are its keys. mpackage is set by the app.
 */
public class WXPayData {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;
    /**
     * Write-only here: no method of this class reads it back.
     */
    private String mpackage;

    public WXPayData() {
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setMpackage(String mpackage) {
        this.mpackage = mpackage;
    }
}
