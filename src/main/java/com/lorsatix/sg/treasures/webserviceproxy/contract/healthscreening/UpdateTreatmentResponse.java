/*
 * Response with no members of its own; the result is carried only by what GeneralResponse defines.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.healthscreening;

import com.alteria.mobilebase.api.wsclient.GeneralResponse;

public class UpdateTreatmentResponse extends GeneralResponse {
}
