package com.alteria.m2x.webserviceproxy.common.validation;

/**
 * An object that checks its own fields and throws ValidationException on the first bad one.
 */
public interface IValidate {
    void validate() throws ValidationException;
}
