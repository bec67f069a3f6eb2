/*
 * Checked exception that carries only a message, passed to the superclass.
 */
package com.albeza.common;

public final class AppException extends Exception {
	public AppException(String message) {
		super(message);
	}
}
