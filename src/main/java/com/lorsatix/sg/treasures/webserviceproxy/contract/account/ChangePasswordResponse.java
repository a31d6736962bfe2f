/*
 * Password-change response type that adds no fields to GeneralResponse.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.account;

import com.alteria.mobilebase.api.wsclient.GeneralResponse;

public class ChangePasswordResponse extends GeneralResponse {

}
