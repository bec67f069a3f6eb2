/*
 * Reply to a contact request: a status string and a message. ApiService.sendRequest fills it from
 * the server's JSON through Jackson, or sets status "failure" itself when sending or parsing
 * fails.
 */
package com.evvato.goodscustcalc.domain;

public class CalcResponse
{
	private String status;

	private String message;

	/**
	 * @return the message
	 */
	public final String getMessage() {
		return message;
	}

	/**
	 * @return the status
	 */
	public final String getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public final void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @param message the message to set
	 */
	public final void setMessage(String message) {
		this.message = message;
	}
}
