package com.albeza.common.http;

/**
 * Thrown when the server answers that the user is not authorized.
 * 
 */
public final class AuthorizationException extends NetworkException {

    /**
     * Checked exception; get throws it for a 401 response without declaring it, so callers can
     * catch it only through Exception or Throwable.
     */
    public AuthorizationException() {
        super();
    }

    public AuthorizationException(String message) {
        super(message);
    }
}
