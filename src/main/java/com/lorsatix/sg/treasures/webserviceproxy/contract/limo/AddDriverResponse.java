/*
 * Empty subclass of GeneralResponse, named by its full package path rather than through an import.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.limo;

public class AddDriverResponse extends com.alteria.mobilebase.api.wsclient.GeneralResponse{
}
