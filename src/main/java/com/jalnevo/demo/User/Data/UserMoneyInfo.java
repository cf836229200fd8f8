/*
 * Pairs a user id with an integer money amount as a mutable bean; the empty constructor leaves
 * both at 0.
 */
package com.jalnevo.demo.User.Data;

public class UserMoneyInfo
{
    private int Id, UserMoney;

    public UserMoneyInfo(int id, int userMoney)
    {
        Id = id;
        UserMoney = userMoney;
    }

    public UserMoneyInfo()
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

    public int getUserMoney()
    {
        return UserMoney;
    }

    public void setUserMoney(int userMoney)
    {
        UserMoney = userMoney;
    }

    @Override
    public String toString()
    {
        // The amount is printed inside single quotes, e.g. id 3 and amount 50 give
        // UserMoneyInfo{Id=3, UserMoney='50'}.
        return "UserMoneyInfo{" +
                "Id=" + Id +
                ", UserMoney='" + UserMoney + '\'' +
                '}';
    }
}
