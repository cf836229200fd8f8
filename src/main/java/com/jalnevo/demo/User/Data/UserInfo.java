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

    public UserInfo() {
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
