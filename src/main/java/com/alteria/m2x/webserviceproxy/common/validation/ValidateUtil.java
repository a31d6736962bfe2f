/*
 * Static helpers for request checks. Failures go through validateError, which throws
 * ValidationException, and IValidate values and lists hand off to each object's own validate().
 * The string helpers map null to a default rather than failing.
 */
package com.alteria.m2x.webserviceproxy.common.validation;

import java.util.List;

public class ValidateUtil
{
    public static void validateRequired(Object value) throws ValidationException
    {
        if(value == null)
        {
            validateError("Value is required");
        }
    }

    /**
     * A null value passes without error; only a non-null one has its validate() run, so this
     * overload does not enforce presence.
     */
    public static <T extends IValidate> void validateRequired(T value) throws ValidationException {
        if(value == null) {
            return;
        }
        value.validate();
    }

    /**
     * Removes every non-digit character and maps null to "", so "(555) 123-4567" returns
     * "5551234567", and input with no digits yields "".
     */
    public static String validatePhoneList(String value) throws ValidationException {
        if(value == null) {
            value = "";
        }

        value = value.replaceAll("[^\\d]","");
        return value;
    }

    public static void validateList(List<? extends IValidate> list) throws ValidationException {
        if(list == null) {
            return;
        }
        IValidate validate;
        for (IValidate validateTemp : list) {
            validate = validateTemp;
            validate.validate();
        }

    }

    /**
     * A null list fails in validateRequired; a list shorter than count fails, so two entries with
     * count 3 throw while three pass.
     */
    public static void validateListStringWithCount(List<String> value, int count) throws ValidationException {
        validateRequired(value);

        if(value.size() < count)   {
            validateError("List size should be greater than expected range");
        }
        String s;
        for (String stringTemp : value) {
            s = stringTemp;
        }
    }

    /**
     * Always throws, prefixing the message with "Custom validation error: ".
     */
    public static void validateError(String message) throws ValidationException
    {
        throw new ValidationException(String.format("Custom validation error: %s", message));
    }

    public static String validateStringWithDefault(String value) throws ValidationException
    {
        if(value == null)
        {
            return "";
        }

        return value;
    }

    public static String validateStringWithDefault(String value, String defaultValue) throws ValidationException
    {
        if(value == null)
        {
            return defaultValue;
        }

        return value;
    }

}
