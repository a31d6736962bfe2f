package com.lorsatix.sg.treasures.webserviceproxy.contract.gift;

import com.alteria.mobilebase.api.wsclient.GeneralResponse;

/**
 * Answer to a new gift request; only the members inherited from GeneralResponse describe the
 * outcome.
 */
public class InsertShipmentResponse extends GeneralResponse {
}
