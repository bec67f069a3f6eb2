/*
 * Asks the facade in the background step whether the current calculation is valid. If it is, the
 * task opens the calculation form; otherwise it shows a generic error toast. Unlike the code-based
 * form task, it takes no goods code and relies on the state the facade singleton already holds.
 */
package com.evvato.goodscustcalc.ui.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evvato.goodscustcalc.service.CalcFacade;
import com.evvato.goodscustcalc.ui.CalculateGoodsFormActivity;
import com.albeza.common.http.RequestException;
import com.albeza.common.widget.ProgressTask;

public final class OpenCalcFormTask extends ProgressTask
{

    protected Activity activity;

    private RequestException error;

    public OpenCalcFormTask(Activity activity)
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
        // The base step runs before the branch, so it happens on every outcome.
        super.onPostExecute(valid);
        if (error != null)
        {
            Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        // A false result stops here with a fixed toast; only a true result starts the form.
        if (!valid)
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
