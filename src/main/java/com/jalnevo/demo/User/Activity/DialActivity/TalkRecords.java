/*
 * Plain bean holding one call record. DialActivity builds it with the no-argument constructor and
 * setters: id from the row count, both telephones and ids, the duration in seconds, and the start
 * time as "yyyy-MM-dd HH:mm:ss". It then hands the bean to DataBaseThread. DialActivity never sets
 * oid or token, so those stay null in records it creates.
 */
package com.jalnevo.demo.User.Activity.DialActivity;

/**
 * 通话记录
 */
public class TalkRecords {
    /**
     * Set by DialActivity to the DAO's row count plus one.
     */
    private int id;
    /**
     * Boxed Long, so it can be null, which it is for records DialActivity creates.
     */
    private Long oid;
    //自己的电话号码
    private String selfTelephone;
    //对方的电话号码
    private String otherTelephone;
    //自己的ID
    private int selfId;
    //对方的ID
    private int otherId;
    //通话时长
    private int linktime;
    //通话开始时间
    private String createdate;
    /**
     * Not set by DialActivity, so null in its records.
     */
    private String token;
    /**
     * Assigns every field in parameter order; callers must pass the telephones before the ids, and
     * linktime before createdate.
     */
    public TalkRecords(int id, Long oid, String selfTelephone, String otherTelephone,
            int selfId, int otherId, int linktime, String createdate, String token) {
        this.id = id;
        this.oid = oid;
        this.selfTelephone = selfTelephone;
        this.otherTelephone = otherTelephone;
        this.selfId = selfId;
        this.otherId = otherId;
        this.linktime = linktime;
        this.createdate = createdate;
        this.token = token;
    }
    /**
     * Leaves ints at 0 and references null until the setters run.
     */
    public TalkRecords() {
    }
    public void setId(int id){
        this.id = id;
    }
    public int getId(){
        return id;
    }
    public void setOid(Long oid){
        this.oid = oid;
    }
    public Long getOid(){
        return oid;
    }
    public void setSelfTelephone(String selfTelephone){
        this.selfTelephone = selfTelephone;
    }
    public String getSelfTelephone(){
        return selfTelephone;
    }
    public void setOtherTelephone(String otherTelephone){
        this.otherTelephone = otherTelephone;
    }
    public String getOtherTelephone(){
        return otherTelephone;
    }
    public void setSelfId(int selfId){
        this.selfId = selfId;
    }
    public int getSelfId(){
        return selfId;
    }
    public void setOtherId(int otherId){
        this.otherId = otherId;
    }
    public int getOtherId(){
        return otherId;
    }
    public void setLinktime(int linktime){
        this.linktime = linktime;
    }
    public int getLinktime(){
        return linktime;
    }
    public void setCreatedate(String createdate){
        this.createdate = createdate;
    }
    public String getCreatedate(){
        return createdate;
    }
    public void setToken(String token){
        this.token = token;
    }
    public String getToken(){
        return token;
    }
}
