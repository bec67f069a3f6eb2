/*
 * Stores the application Context in the AppContext singleton when the application is created, then
 * logs startup.
 */
package com.albeza.common;

import android.app.Application;
import android.util.Log;

public class ExtApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		AppContext.getInstance().setContext(getApplicationContext());
		Log.i(ExtApplication.class.getSimpleName(), "Application started");
	}

}
