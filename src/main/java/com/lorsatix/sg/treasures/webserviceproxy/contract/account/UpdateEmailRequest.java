/*
 * Holds four strings, email, oldEmail, password and base, each stored by its setter exactly as
 * passed. Nothing here compares email with oldEmail or requires any of the four.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.account;

public class UpdateEmailRequest {

    private String email;
    private String oldEmail;
    private String password;
    /**
     * Kept as a plain string like the others; this class gives it no format.
     */
    private String base;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOldEmail() {
        return oldEmail;
    }

    public void setOldEmail(String oldEmail) {
        this.oldEmail = oldEmail;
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
