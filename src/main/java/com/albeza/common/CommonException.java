/*
 * Checked exception carrying only a message string, with no cause.
 */
package com.albeza.common;

public final class CommonException extends Exception {
	public CommonException(String message) {
		super(message);
	}
}
