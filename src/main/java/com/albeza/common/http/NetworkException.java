/*
 * Checked base exception for network failures, with optional message and cause, extended by
 * AuthorizationException and RequestException.
 */
package com.albeza.common.http;

public class NetworkException extends Exception {
    public NetworkException() {
        super();
    }

    public NetworkException(String message) {
        super(message);
    }
    
    public NetworkException(String message, Throwable cause) {
    	super(message, cause);
    }
}
