package com.lorsatix.sg.treasures.webserviceproxy.contract.account;

public class LogoutRequest {

    private String username;
    private int accType;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getAccType() {
        return accType;
    }

    public void setAccType(int accType) {
        this.accType = accType;
    }
}
