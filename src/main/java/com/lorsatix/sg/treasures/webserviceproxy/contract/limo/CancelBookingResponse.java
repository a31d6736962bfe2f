/*
 * Response with no members of its own, extending GeneralResponse through its full package name.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.limo;

public class CancelBookingResponse extends com.alteria.mobilebase.api.wsclient.GeneralResponse{
}
