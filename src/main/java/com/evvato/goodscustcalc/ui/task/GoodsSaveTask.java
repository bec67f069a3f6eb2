package com.evvato.goodscustcalc.ui.task;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.NavUtils;
import android.widget.Toast;

import com.evvato.goodscustcalc.domain.CalcRequest;
import com.evvato.goodscustcalc.domain.CalcResponse;
import com.evvato.goodscustcalc.service.CalcFacade;
import com.albeza.common.CommonUtils;
import com.albeza.common.http.RequestException;
import com.albeza.common.widget.ProgressTask;

/**
 * Sends a CalcRequest through CalcFacade in the background, then shows any message the response
 * carries.
 */
public final class GoodsSaveTask extends ProgressTask
{

    protected Activity activity;

    private RequestException error;

    private CalcRequest goodsRecord;

    public GoodsSaveTask(Activity activity1, CalcRequest calcrequest)
    {
        error = null;
        activity = activity1;
        goodsRecord = calcrequest;
    }

    @Override
    public final Context getContext()
    {
        return activity;
    }

    protected final Object doInBackground(Object aobj[])
    {
        // request is static and the result of getInstance is discarded. That call still runs
        // first.
        CalcFacade.getInstance();
        return CalcFacade.request(goodsRecord);
    }

    protected final void onPostExecute(Object obj)
    {
        obj = (CalcResponse)obj;
        super.onPostExecute(obj);
        if (error != null)
        {
            Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        // A toast appears only when the response carries a non-empty message.
        if (!CommonUtils.isNullOrEmpty(((CalcResponse) (obj)).getMessage()))
        {
            Toast.makeText(activity, ((CalcResponse) (obj)).getMessage(), Toast.LENGTH_LONG).show();
        }
        if (((CalcResponse) (obj)).getStatus().equals("success"))
        {
            NavUtils.navigateUpFromSameTask(activity);
        }
    }
}
