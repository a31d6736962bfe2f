/*
 * Empty request type for account lookup, with no fields and no superclass.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.account;

public class GetAccountRequest {

}
