/*
 * Holds one payment order as a mutable bean: an id, the login id it belongs to, an integer amount,
 * and a creation time and status kept as unparsed strings. The empty constructor leaves the ints
 * at 0 and the strings null.
 */
package com.jalnevo.demo.User.Data;

public class Order
{
    private int Id, LoginId, PayMoney;
    private String PayCreateTime, PayStatus;

    /**
     * Arguments run id, loginId, payCreateTime, payMoney, payStatus, which differs from the field
     * declaration order, so positional callers must follow this list and not the fields.
     */
    public Order(int id, int loginId, String payCreateTime, int payMoney, String payStatus)
    {
        Id = id;
        LoginId = loginId;
        PayCreateTime = payCreateTime;
        PayMoney = payMoney;
        PayStatus = payStatus;
    }

    public Order()
    {

    }

    public int getId()
    {
        return Id;
    }

    public void setId(int id)
    {
        Id = id;
    }

    public int getLoginId()
    {
        return LoginId;
    }

    public void setLoginId(int loginId)
    {
        LoginId = loginId;
    }

    public String getPayCreateTime()
    {
        return PayCreateTime;
    }

    public void setPayCreateTime(String payCreateTime)
    {
        PayCreateTime = payCreateTime;
    }

    public int getPayMoney()
    {
        return PayMoney;
    }

    public void setPayMoney(int payMoney)
    {
        PayMoney = payMoney;
    }

    public String getPayStatus()
    {
        return PayStatus;
    }

    public void setPayStatus(String payStatus)
    {
        PayStatus = payStatus;
    }

    @Override
    public String toString()
    {
        return "Order{" +
                "Id=" + Id +
                ", LoginId=" + LoginId +
                ", PayCreateTime='" + PayCreateTime + '\'' +
                ", PayMoney=" + PayMoney +
                ", PayStatus='" + PayStatus + '\'' +
                '}';
    }
}
