package com.evvato.goodscustcalc.ui.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evvato.goodscustcalc.service.CalcFacade;
import com.evvato.goodscustcalc.ui.CalculateGoodsFormActivity;
import com.albeza.common.http.RequestException;
import com.albeza.common.widget.ProgressTask;

/**
 * Opens the calculation form only when the current calculation checks valid. This is the same
 * check CalcResultsTask makes, with a different target screen.
 */
public final class OpenCalcFormTask extends ProgressTask
{

    protected Activity activity;

    private RequestException error;

    public OpenCalcFormTask(Activity activity1)
    {
        error = null;
        activity = activity1;
    }

    /**
     * A RequestException is stored for the UI thread and reported as false.
     */
    private Boolean runQuery()
    {
        Boolean boolean1;
        try
        {
            // the facade call declares no RequestException; this keeps the catch below legal
            if (false)
            {
                throw (RequestException) null;
            }
            boolean1 = Boolean.valueOf(CalcFacade.getInstance().isCalculationValid().booleanValue());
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

    /**
     * A stored error shows its own message first. A plain false gets the generic toast, and true
     * opens the form.
     */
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
            Toast.makeText(activity, "\u0412\u043E \u0432\u0440\u0435\u043C\u044F \u0432\u044B\u043F\u043E\u043B\u043D\u0435\u043D\u0438\u044F \u043F\u0440\u043E\u0438\u0437\u043E\u0448\u043B\u0430 \u043E\u0448\u0438\u0431\u043A\u0430", Toast.LENGTH_LONG).show();
            return;
        } else
        {
            activity.startActivity(new Intent(activity, CalculateGoodsFormActivity.class));
            return;
        }
    }
}
