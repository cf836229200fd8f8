/*
 * Pairs a lawyer record id with an integer money amount as a mutable bean. The empty constructor
 * leaves both fields at 0, and toString prints them unquoted, e.g. id 3 and amount 50 give
 * LawyerMoneyInfo{Id=3, LawyerMoney=50}.
 */
package com.jalnevo.demo.User.Data;

public class LawyerMoneyInfo
{
    private int Id;
    private int LawyerMoney;

    public LawyerMoneyInfo(int id, int lawyerMoney)
    {
        Id = id;
        LawyerMoney = lawyerMoney;
    }

    public LawyerMoneyInfo()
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

    public int getLawyerMoney()
    {
        return LawyerMoney;
    }

    public void setLawyerMoney(int lawyerMoney)
    {
        LawyerMoney = lawyerMoney;
    }

    @Override
    public String toString()
    {
        return "LawyerMoneyInfo{" +
                "Id=" + Id +
                ", LawyerMoney=" + LawyerMoney +
                '}';
    }
}
