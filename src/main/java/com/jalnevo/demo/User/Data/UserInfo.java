/*
 * Holds one user's profile. The six-argument constructor fills every field, while the empty one
 * leaves them at 0 and null. Five getters read the values back; the class has no setters and no
 * getter for Id.
 */
package com.jalnevo.demo.User.Data;

/**
 * A row of zl_user_info; field names are the server's keys.
 */
public class UserInfo {
    private int Id;
    private String UserName;
    private int UserAge;
    private String UserEmail;
    private String UserAddress;
    private String UserTelephone;

    /**
     * Getters return null or 0 until something outside this class fills the fields.
     */
    public UserInfo() {
    }

    public UserInfo(int id, String userName, int userAge, String userEmail, String userAddress, String userTelephone) {
        Id = id;
        UserName = userName;
        UserAge = userAge;
        UserEmail = userEmail;
        UserAddress = userAddress;
        UserTelephone = userTelephone;
    }

    public String getUserName() {
        return UserName;
    }

    public int getUserAge() {
        return UserAge;
    }

    public String getUserEmail() {
        return UserEmail;
    }

    public String getUserAddress() {
        return UserAddress;
    }

    public String getUserTelephone() {
        return UserTelephone;
    }
}
