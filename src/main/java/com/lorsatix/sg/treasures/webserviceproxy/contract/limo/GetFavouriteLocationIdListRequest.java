/*
 * Request class declaring no members; an instance carries only its type.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.limo;

public class GetFavouriteLocationIdListRequest {
}
