package com.albeza.common.http;

/**
 * Thrown when the server answers that the user is not authorized.
 * 
 */
public final class AuthorizationException extends NetworkException {

    /**
     * Checked exception; get declares it and throws it for a 401 response.
     */
    public AuthorizationException() {
        super();
    }

    public AuthorizationException(String message) {
        super(message);
    }
}
