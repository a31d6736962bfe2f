/*
 * Adds no members, so all it carries is what GeneralResponse itself defines.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.notification;

import com.alteria.mobilebase.api.wsclient.GeneralResponse;

public class UpdateNotificationResponse extends GeneralResponse {
/*
    No Data in Response
 */
}
