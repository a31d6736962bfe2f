/*
 * Answer to a treatment insert; only the inherited GeneralResponse members carry its outcome.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening;

import com.alteria.mobilebase.api.wsclient.GeneralResponse;

public class InsertTreatmentResponse extends GeneralResponse {
}
