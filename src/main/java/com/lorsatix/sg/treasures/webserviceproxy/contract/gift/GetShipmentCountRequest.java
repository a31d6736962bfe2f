/*
 * Request type with no fields or methods; an instance carries nothing beyond its type.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.gift;

public class GetShipmentCountRequest {
}
