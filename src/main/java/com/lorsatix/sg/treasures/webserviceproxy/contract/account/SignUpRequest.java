/*
 * Holds the values for a sign-up: four strings (clientId, validateId, email and password) and a
 * list of Phone objects. Each setter stores its argument as given, with no checks, and each getter
 * hands the same value back.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.account;

import com.lorsatix.sg.treasures.model.Phone;

import java.util.List;

public class SignUpRequest {

    private String clientId;
    private String validateId;
    private String email;
    private String password;
    private List<Phone> phoneList;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getValidateId() {
        return validateId;
    }

    public void setValidateId(String validateId) {
        this.validateId = validateId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public List<Phone> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<Phone> phoneList) {
        // Keeps the caller's list itself, not a copy, so later changes to that list show in this
        // request.
        this.phoneList = phoneList;
    }
}
