/*
 * Carries one talk record to TalkRecordsListAdapter as a plain mutable bean with only the default
 * constructor. The record's own id is a String while oid and the party ids are ints, so the two
 * kinds of id are not interchangeable.
 */
package com.jalnevo.demo.User.Fragment.HistoryFragment.Data;

public class TalkRecordListData {

    private String id;

    private int oid;

    private String selfTelephone;

    private String otherTelephone;

    private int selfId;

    /**
     * Read by the adapter as the lawyer id for both view tags and for the name and icon lookups;
     * left at the default 0, those lookups still run with id 0.
     */
    private int otherId;

    /**
     * Shown by the adapter as the bare integer, with no unit conversion.
     */
    private int linktime;

    /**
     * Kept as an unparsed string; nothing here checks its format.
     */
    private String createdate;

    private String token;

    public void setId(String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return id;
    }

    public void setOid(int oid)
    {
        this.oid = oid;
    }

    public int getOid()
    {
        return oid;
    }

    public void setSelfTelephone(String selfTelephone)
    {
        this.selfTelephone = selfTelephone;
    }

    public String getSelfTelephone()
    {
        return selfTelephone;
    }

    public void setOtherTelephone(String otherTelephone)
    {
        this.otherTelephone = otherTelephone;
    }

    public String getOtherTelephone()
    {
        return otherTelephone;
    }

    public void setSelfId(int selfId)
    {
        this.selfId = selfId;
    }

    public int getSelfId()
    {
        return selfId;
    }

    public void setOtherId(int otherId)
    {
        this.otherId = otherId;
    }

    public int getOtherId()
    {
        return otherId;
    }

    public void setLinktime(int linktime)
    {
        this.linktime = linktime;
    }

    public int getLinktime()
    {
        return linktime;
    }

    public void setCreatedate(String createdate)
    {
        this.createdate = createdate;
    }

    public String getCreatedate()
    {
        return createdate;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public String getToken()
    {
        return token;
    }
}
