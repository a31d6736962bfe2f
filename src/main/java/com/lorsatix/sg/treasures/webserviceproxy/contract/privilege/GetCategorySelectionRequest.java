/*
 * Declares no members, so an instance holds no data and only its type tells it apart.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.privilege;

public class GetCategorySelectionRequest {
}
