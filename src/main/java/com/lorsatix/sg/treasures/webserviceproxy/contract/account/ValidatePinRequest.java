/*
 * Pairs an email with a pin as two plain strings; the setters store each value as passed, null
 * included.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.account;

public class ValidatePinRequest {

    private String email;
    private String pin;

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
}
