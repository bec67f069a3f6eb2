package com.evvato.goodscustcalc.ui.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evvato.goodscustcalc.service.CalcFacade;
import com.albeza.common.http.RequestException;
import com.albeza.common.widget.ProgressTask;

/**
 * Starts an intent built by the caller, but only after the facade reports the tree is available.
 * Otherwise it shows a toast and stays on the current screen.
 */
public final class StartIntentTask extends ProgressTask
{

    protected Activity activity;

    private RequestException error;

    private Intent intent;

    public StartIntentTask(Activity activity1, Intent intent1)
    {
        error = null;
        activity = activity1;
        intent = intent1;
    }

    /**
     * A request failure is stored and reported as false, so it never escapes the background
     * thread.
     */
    private Boolean runQuery()
    {
        Boolean boolean1;
        try
        {
            boolean1 = Boolean.valueOf(CalcFacade.getInstance().isTreeAvailable().booleanValue());
        }
        catch (RequestException requestexception)
        {
            error = requestexception;
            return Boolean.valueOf(false);
        }
        return boolean1;
    }

    @Override
    public final Context getContext()
    {
        return activity;
    }

    protected final Object doInBackground(Object aobj[])
    {
        return runQuery();
    }

    protected final void onPostExecute(Object obj)
    {
        Boolean boolean1 = (Boolean)obj;
        super.onPostExecute(boolean1);
        if (error != null)
        {
            Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        if (!boolean1.booleanValue())
        {
            Toast.makeText(activity, "\u041F\u0440\u043E\u0438\u0437\u043E\u0448\u043B\u0430 \u043E\u0448\u0438\u0431\u043A\u0430", Toast.LENGTH_LONG).show();
            return;
        } else
        {
            // The intent is used exactly as given, flags included.
            activity.startActivity(intent);
            return;
        }
    }
}
