/*
 * Verification-email resend request that adds no fields to GeneralRequest.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.account;

import com.alteria.mobilebase.api.wsclient.GeneralRequest;

public class ResendVerificationEmailRequest extends GeneralRequest {

}
