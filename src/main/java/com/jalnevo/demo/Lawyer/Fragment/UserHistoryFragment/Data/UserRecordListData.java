/*
 * Plain mutable holder for one record row. It has a paired self side and other side, each with a
 * telephone and a numeric id, plus oid, a link time, a creation date string and a token. Every
 * field has a getter and a setter with no checks, so int fields read 0 and String fields read null
 * until set. id is kept as a String while the other identifiers are ints.
 */
package com.jalnevo.demo.Lawyer.Fragment.UserHistoryFragment.Data;

public class UserRecordListData {
    private String id;
    private int oid;
    private String selfTelephone;
    private String otherTelephone;
    private int selfId;
    private int otherId;
    /**
     * linktime is a plain int; this class does no unit conversion on it.
     */
    private int linktime;
    private String createdate;
    private String token;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public int getOid() {
        return this.oid;
    }

    public void setSelfTelephone(String selfTelephone) {
        this.selfTelephone = selfTelephone;
    }

    public String getSelfTelephone() {
        return this.selfTelephone;
    }

    public void setOtherTelephone(String otherTelephone) {
        this.otherTelephone = otherTelephone;
    }

    public String getOtherTelephone() {
        return this.otherTelephone;
    }

    public void setSelfId(int selfId) {
        this.selfId = selfId;
    }

    public int getSelfId() {
        return this.selfId;
    }

    public void setOtherId(int otherId) {
        this.otherId = otherId;
    }

    public int getOtherId() {
        return this.otherId;
    }

    public void setLinktime(int linktime) {
        this.linktime = linktime;
    }

    public int getLinktime() {
        return this.linktime;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getCreatedate() {
        return this.createdate;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return this.token;
    }
}
