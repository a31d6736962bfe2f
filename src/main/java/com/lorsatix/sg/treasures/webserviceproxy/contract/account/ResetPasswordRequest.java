/*
 * Holds three separate strings, an email, a pin and a password. Each setter stores its argument as
 * given, so null or empty values are kept, and nothing links the three.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.account;

public class ResetPasswordRequest {

    private String email;
    private String pin;
    private String password;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
