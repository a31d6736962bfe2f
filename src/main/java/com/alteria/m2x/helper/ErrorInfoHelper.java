/*
 * Lists client-side error codes, each a negative int with a fixed message, grouped by range: down
 * to -11 for request and network failures, the -100s for app metadata, the -200s for device data,
 * the -300s for user data, and -9999 for unknown. Each constant can print as "code: message" or
 * become a GeneralResponse whose meta carries its code.
 */
package com.alteria.m2x.helper;

import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;
import com.alteria.m2x.webserviceproxy.model.ResponseStatus;

public enum ErrorInfoHelper {

    NULL_REQUEST(-1, "Request is Null"),
    NETWORK_ERROR(-10, "Network Error"),
    NETWORK_SOCKET_TIMEOUT(-11, "Network Socket Timeout"),

    //Level 1 - App Meta Info Check
    ENVIRONMENT_IS_EMPTY(-100, "Environment is empty"),
    APP_VERSION_ID_IS_EMPTY(-101, "App Version ID is Empty"),
    APP_ID_IS_EMPTY(-102, "App ID is Empty"),

    //Level 2 - Device Info Check
    PUSHUID_IS_EMPTY(-201, "PushUID is empty"),

    //Level 3 - User Info Check
    LOGINID_IS_EMPTY(-301, "Login ID is empty"),
    EMAIL_IS_EMPTY(-302, "Email is empty"),
    PROVIDER_IS_EMPTY(-303, "Provider is empty"),
    USER_IS_EMPTY(-304, "UserInfo is empty"),
    USER1_IS_EMPTY(-305, "UserInfo 1 is empty"),
    USER2_IS_EMPTY(-306, "UserInfo 2 is empty"),

    UNKNOWN(-9999, "Unknown Error")

    ;

    private final int errorCode;
    private final String errorMessage;

    ErrorInfoHelper(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * For example NETWORK_SOCKET_TIMEOUT prints "-11: Network Socket Timeout".
     */
    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }

    /**
     * Builds a new response on every call; because the code is negative it never equals 200, so
     * handleMessage treats the result as a failure.
     */
    public GeneralResponse toM2GeneralResponse()
    {
        GeneralResponse dto = new GeneralResponse();
        ResponseStatus status = new ResponseStatus();
        dto.meta = status;
        dto.meta.setCode(errorCode);
        dto.meta.setErrorDetail(errorMessage);

        return dto;
    }

    /**
     * Keeps this constant's code but replaces the message with errorMsg.
     */
    public GeneralResponse toM2GeneralResponse(String errorMsg)
    {
        GeneralResponse dto = new GeneralResponse();
        ResponseStatus status = new ResponseStatus();
        dto.meta = status;
        dto.meta.setCode(errorCode);
        dto.meta.setErrorDetail(errorMsg);

        return dto;
    }

    public int getErrorCode() {

        return this.errorCode;
    }
}
