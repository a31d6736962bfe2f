/*
 * Declares eight private string fields for a merchant's code, company, addresses, registration
 * number, level, website and contact; only the default constructor exists.
 */
package com.lorsatix.sg.treasures.model.ecommerce;

public class Merchant {

    private String merchantCode;
    private String companyName;
    private String businessAddress;
    private String maillingAddress;
    private String businessRegistrationNumber;
    private String level;
    private String website;
    private String contactInfo;
}
