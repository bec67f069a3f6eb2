/*
 * A lazily created singleton holds one BasicHttpContext. Its cookie store is attached once, in the
 * constructor, so every caller of getContext reads and writes the same cookies.
 */
package com.albeza.common.http;

import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Holds the one HttpContext that every request shares. Its cookie store keeps the cookies the
 * server sets, so they are sent on later requests although each request builds a new client.
 */
public final class HttpContextProvider {

	private static HttpContextProvider instance = null;

	private final HttpContext context = new BasicHttpContext();

	protected HttpContextProvider() {
		// HttpClient looks up the cookie store under this attribute whenever this context is
		// passed with a request.
		context.setAttribute(ClientContext.COOKIE_STORE, new BasicCookieStore());
	}

	/**
	 * Synchronized so that two threads making the first call at once still create only one context
	 * and one cookie store.
	 */
	public static synchronized HttpContextProvider getInstance() {
		if (instance == null) {
			instance = new HttpContextProvider();
		}
		return instance;
	}

	public final HttpContext getContext() {
		return context;
	}
}
