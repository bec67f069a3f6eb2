/*
 * Asks the facade in the background step whether the current calculation is valid. If it is, the
 * task opens the results screen; if not, it shows a fixed error toast. The task takes no input of
 * its own, so the outcome depends on whatever state the facade singleton holds when it runs.
 */
package com.evvato.goodscustcalc.ui.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evvato.goodscustcalc.service.CalcFacade;
import com.evvato.goodscustcalc.ui.CalcResultsActivity;
import com.albeza.common.http.RequestException;
import com.albeza.common.widget.ProgressTask;

public final class CalcResultsTask extends ProgressTask
{

    protected Activity activity;

    private RequestException error;

    public CalcResultsTask(Activity activity)
    {
        error = null;
        this.activity = activity;
    }

    /**
     * The facade reports a failed request as false and throws no RequestException, so nothing is
     * stored in error here.
     */
    private Boolean runQuery()
    {
        return CalcFacade.getInstance().isCalculationValid();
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
        // The base step runs first, before the branch on the result, so it happens on every
        // outcome.
        super.onPostExecute(valid);
        if (error != null)
        {
            Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        // A false result ends with a fixed toast and no navigation.
        if (!valid)
        {
            Toast.makeText(activity, "\u0412\u043E \u0432\u0440\u0435\u043C\u044F \u0432\u044B\u043F\u043E\u043B\u043D\u0435\u043D\u0438\u044F \u043F\u0440\u043E\u0438\u0437\u043E\u0448\u043B\u0430 \u043E\u0448\u0438\u0431\u043A\u0430", Toast.LENGTH_LONG).show();
            return;
        } else
        {
            activity.startActivity(new Intent(activity, CalcResultsActivity.class));
            return;
        }
    }
}
