/*
 * AsyncTask base that shows a non-cancelable spinner dialog with loadingMessage before the
 * background work and dismisses it when the task finishes or is cancelled; subclasses supply the
 * Context the dialog is built on.
 */
package com.albeza.common.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public abstract class ProgressTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {
	private ProgressDialog progressDialog;
	protected String loadingMessage = "Данные загружаются";

	abstract public Context getContext();

	@Override
	protected void onCancelled() {
		progressDialog.dismiss();
		super.onCancelled();
	}

	/**
	 * Overrides keep the dismissal only if they call super.
	 */
	protected void onPostExecute(Result result) {
		progressDialog.dismiss();
	}

	protected void onPreExecute() {
		super.onPreExecute();
		this.progressDialog = new ProgressDialog(getContext());
		this.progressDialog.setMessage(loadingMessage);
		this.progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.setCancelable(false);
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.show();
	}
}
