/*
 * Unchecked exception that carries a message describing a network failure.
 */
package com.fenbenex.xinlandelive.exception;

public class NetworkException extends RuntimeException {

    public NetworkException(String s) {
        super(s);
    }

}
