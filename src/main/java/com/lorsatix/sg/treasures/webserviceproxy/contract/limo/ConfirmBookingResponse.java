/*
 * Answer to a booking confirmation; its outcome comes only from the inherited GeneralResponse
 * members.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.limo;

import com.alteria.mobilebase.api.wsclient.GeneralResponse;

public class ConfirmBookingResponse extends GeneralResponse {
}
