package com.lorsatix.sg.treasures.webserviceproxy.contract.account;

public class ChangePasswordRequest {

    private String oldPassword;
    private String password;
    private String base;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }
}
