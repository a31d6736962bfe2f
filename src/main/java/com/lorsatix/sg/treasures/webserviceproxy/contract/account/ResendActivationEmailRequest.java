/*
 * Carries a single email string; the setter stores any value, null included, unchecked.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.account;

public class ResendActivationEmailRequest {

    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
