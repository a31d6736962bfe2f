/*
 * Adds no members, so all it carries is what GeneralResponse itself defines.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.privilege;

import com.alteria.mobilebase.api.wsclient.GeneralResponse;

public class UpdateCategorySelectionResponse extends GeneralResponse {
/*
    No Data in Response
 */
}
