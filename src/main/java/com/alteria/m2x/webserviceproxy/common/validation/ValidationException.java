package com.alteria.m2x.webserviceproxy.common.validation;

/**
 * Thrown by ValidateUtil and IValidate when a value fails a check.
 */
public class ValidationException extends Exception {
    public ValidationException(String message) {
        super(message);
    }
}
