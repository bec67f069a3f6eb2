/*
 * Holds back a prepared intent until the facade reports, in the background step, that the code
 * tree is available, and then starts it. Otherwise it shows a toast. Callers pass a fully built
 * intent, flags included, and this task adds nothing to it.
 */
package com.evvato.goodscustcalc.ui.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evvato.goodscustcalc.service.CalcFacade;
import com.albeza.common.http.RequestException;
import com.albeza.common.widget.ProgressTask;

public final class StartIntentTask extends ProgressTask
{

    protected Activity activity;

    private RequestException error;

    private Intent intent;

    public StartIntentTask(Activity activity, Intent intent)
    {
        error = null;
        this.activity = activity;
        this.intent = intent;
    }

    /**
     * A request error is stored and reported as false. onPostExecute then shows that error's
     * message rather than the generic one.
     */
    private Boolean runQuery()
    {
        Boolean valid;
        try
        {
            valid = CalcFacade.getInstance().isTreeAvailable();
        }
        catch (RequestException e)
        {
            error = e;
            return false;
        }
        return valid;
    }

    @Override
    public final Context getContext()
    {
        return activity;
    }

    protected final Object doInBackground(Object[] params)
    {
        return runQuery();
    }

    protected final void onPostExecute(Object result)
    {
        Boolean valid = (Boolean) result;
        super.onPostExecute(valid);
        if (error != null)
        {
            Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        if (!valid)
        {
            Toast.makeText(activity, "\u041F\u0440\u043E\u0438\u0437\u043E\u0448\u043B\u0430 \u043E\u0448\u0438\u0431\u043A\u0430", Toast.LENGTH_LONG).show();
            return;
        } else
        {
            // The intent is started exactly as it was given.
            activity.startActivity(intent);
            return;
        }
    }
}
