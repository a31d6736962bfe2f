/*
 * Response type for rating a driver that adds nothing to GeneralResponse.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.limo;

import com.alteria.mobilebase.api.wsclient.GeneralResponse;

public class RateDriverResponse extends GeneralResponse {
}
