/*
 * Unchecked exception that carries a message describing an update failure.
 */
package com.fenbenex.xinlandelive.exception;

public class UpdateException extends RuntimeException {
    public UpdateException(String s) {
        super(s);
    }
}
