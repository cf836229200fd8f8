/*
 * Holds one business record as a plain mutable bean: a no-argument constructor plus getters and
 * setters for every field, and an all-fields constructor for building one in code. Nothing here
 * validates or converts values, so the creation time stays as a string and the amount as an int,
 * exactly as given.
 */
package com.jalnevo.demo.Lawyer.Data;

public class BusinessRecord {
    private int BusinessId;
    private int Id;
    private int LoginId;
    /**
     * Kept as the raw text given, and no date parsing happens in this class.
     */
    private String RecordCreateTime;
    private String RecordExplain;
    private int RecordMoney;
    private String RecordName;

    /**
     * Leaves every int at 0 and every String at null until a setter runs.
     */
    public BusinessRecord() {
    }

    public BusinessRecord(int businessId, int id, int loginId, String recordCreateTime, String recordExplain, int recordMoney, String recordName) {
        BusinessId = businessId;
        Id = id;
        LoginId = loginId;
        RecordCreateTime = recordCreateTime;
        RecordExplain = recordExplain;
        RecordMoney = recordMoney;
        RecordName = recordName;
    }

    public int getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getLoginId() {
        return LoginId;
    }

    public void setLoginId(int loginId) {
        LoginId = loginId;
    }

    public String getRecordCreateTime() {
        return RecordCreateTime;
    }

    public void setRecordCreateTime(String recordCreateTime) {
        RecordCreateTime = recordCreateTime;
    }

    public String getRecordExplain() {
        return RecordExplain;
    }

    public void setRecordExplain(String recordExplain) {
        RecordExplain = recordExplain;
    }

    public int getRecordMoney() {
        return RecordMoney;
    }

    public void setRecordMoney(int recordMoney) {
        RecordMoney = recordMoney;
    }

    public String getRecordName() {
        return RecordName;
    }

    public void setRecordName(String recordName) {
        RecordName = recordName;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null value appears as 'null' and an
        // empty one as '', which tells the two apart in logs.
        return "BusinessRecord{" +
                "BusinessId=" + BusinessId +
                ", Id=" + Id +
                ", LoginId=" + LoginId +
                ", RecordCreateTime='" + RecordCreateTime + '\'' +
                ", RecordExplain='" + RecordExplain + '\'' +
                ", RecordMoney=" + RecordMoney +
                ", RecordName='" + RecordName + '\'' +
                '}';
    }
}
