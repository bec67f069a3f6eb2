/*
 * Network failure tagged with an ErrorType, set in the constructor and read back through getType.
 */
package com.albeza.common.http;

public final class RequestException extends NetworkException {

	private ErrorType type;
	
	public RequestException(ErrorType errorType, String message, Throwable cause) {
		super(message, cause);
		this.type = errorType;
	}

	public final ErrorType getType() {
		return type;
	}
	
}
