/*
 * Checks in the background step whether the facade accepts the given goods code for a cost
 * calculation. On success it opens the calculation form; on failure it shows a toast. The stored
 * activity serves both as the context returned to the base progress task and as the screen that
 * starts the form.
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

public final class CalcFormTask extends ProgressTask
{

    protected Activity activity;

    private RequestException error;

    private String goodsCode;

    public CalcFormTask(Activity activity, String goodsCode)
    {
        error = null;
        this.activity = activity;
        this.goodsCode = goodsCode;
    }

    /**
     * The facade reports a failed request as false and throws no RequestException, so nothing is
     * stored in error here.
     */
    private Boolean runQuery()
    {
        return CalcFacade.getInstance().isCostValid(goodsCode);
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
        // The cast matches the Boolean from runQuery. The base post-execute step runs before any
        // toast or navigation.
        Boolean valid = (Boolean) result;
        super.onPostExecute(valid);
        // This is checked before the result so that a request error's own message wins over the
        // generic toast.
        if (error != null)
        {
            Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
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
