package com.jalnevo.demo.Common.Register.RegisterData;

/**
 * A row of zl_login; field names are the server's keys.
 */
public class UserData {
    private int Id;
    private String LoginTelephone;
    private String LoginPasswd;
    private String LoginJusttalk;
    private String LoginRole;
    private String LoginStatus;

    public UserData() {
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getLoginTelephone() {
        return LoginTelephone;
    }

    public void setLoginTelephone(String loginTelephone) {
        LoginTelephone = loginTelephone;
    }

    public String getLoginPasswd() {
        return LoginPasswd;
    }

    public void setLoginPasswd(String loginPasswd) {
        LoginPasswd = loginPasswd;
    }

    public String getLoginJusttalk() {
        return LoginJusttalk;
    }

    public void setLoginJusttalk(String loginJusttalk) {
        LoginJusttalk = loginJusttalk;
    }

    public String getLoginRole() {
        return LoginRole;
    }

    public void setLoginRole(String loginRole) {
        LoginRole = loginRole;
    }

    public String getLoginStatus() {
        return LoginStatus;
    }

    public void setLoginStatus(String loginStatus) {
        LoginStatus = loginStatus;
    }
}
