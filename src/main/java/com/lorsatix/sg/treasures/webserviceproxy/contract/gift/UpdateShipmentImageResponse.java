/*
 * Response that adds nothing to GeneralResponse, so only its inherited fields carry the outcome.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.gift;

public class UpdateShipmentImageResponse  extends com.alteria.mobilebase.api.wsclient.GeneralResponse {
}
