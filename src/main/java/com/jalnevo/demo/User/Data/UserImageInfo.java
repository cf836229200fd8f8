/*
 * Holds the image paths stored for one user id, UserHeadIcon, UserIdcardB and UserIdcardZ, as
 * plain strings that nothing here checks or resolves. It is a mutable bean with a full constructor
 * and an empty one that leaves the id at 0 and every path null.
 */
package com.jalnevo.demo.User.Data;

public class UserImageInfo
{
    private int Id;
    private String UserHeadIcon;
    private String UserIdcardB;
    private String UserIdcardZ;

    public UserImageInfo(int id, String userHeadIcon, String userIdcardB, String userIdcardZ)
    {
        Id = id;
        UserHeadIcon = userHeadIcon;
        UserIdcardB = userIdcardB;
        UserIdcardZ = userIdcardZ;
    }

    public UserImageInfo()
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

    public String getUserHeadIcon()
    {
        return UserHeadIcon;
    }

    public void setUserHeadIcon(String userHeadIcon)
    {
        UserHeadIcon = userHeadIcon;
    }

    public String getUserIdcardB()
    {
        return UserIdcardB;
    }

    public void setUserIdcardB(String userIdcardB)
    {
        UserIdcardB = userIdcardB;
    }

    public String getUserIdcardZ()
    {
        return UserIdcardZ;
    }

    public void setUserIdcardZ(String userIdcardZ)
    {
        UserIdcardZ = userIdcardZ;
    }

    @Override
    public String toString()
    {
        // Each path is wrapped in single quotes, so an empty path prints as '' while a null one
        // prints as 'null'.
        return "UserImageInfo{" +
                "Id=" + Id +
                ", UserHeadIcon='" + UserHeadIcon + '\'' +
                ", UserIdcardB='" + UserIdcardB + '\'' +
                ", UserIdcardZ='" + UserIdcardZ + '\'' +
                '}';
    }
}
