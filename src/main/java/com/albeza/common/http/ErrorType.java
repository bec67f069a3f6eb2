package com.albeza.common.http;

/**
 * Defines type of network issue
 * 
 */
public enum ErrorType {

	/**
	 * Happens when user can't connect to the server itself
	 */
	CONNECTION,
	
	/**
	 * Happens, when user already connected to the server, but
	 * connection was stopped by some reason
	 */
	SOCKET,
	
	/**
	 * Can't connect to the host by some reasons
	 */
	HOST_CONNECT,
	
	/**
	 * User didn't connected to the network
	 */
	NETWORK,
	
	/**
	 * Host with IP not exists
	 */
	UNKNOWN_HOST,
	
	/**
	 * Not specified this error yet.
	 */
	UNKNOWN
	
}
