/*
 * Lazily created singleton holding one Android Context, so code without its own Context can reach
 * it and its string resources.
 */
package com.albeza.common;

import android.content.Context;

import com.evvato.goodscustcalc.R;

public final class AppContext {
	protected static AppContext instance = null;
	protected Context context = null;

	protected AppContext() {

	}

	public static AppContext getInstance() {
		if (instance == null) {
			instance = new AppContext();
		}
		return instance;
	}

	public final void setContext(Context context) {
		this.context = context;
	}

	public final Context getContext() {
		return context;
	}

	/**
	 * Needs setContext to have run first, as ExtApplication does at startup.
	 */
	public final String getMessagePrefix() {
		return context.getString(R.string.send_message_msg_pfx);
	}
}
