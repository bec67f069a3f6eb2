/*
 * Sends a calculation request to the facade in the background step and reacts to the response. A
 * non-empty message in the response is shown as a toast. A status of exactly "success" then
 * navigates up to the parent screen, so a message and navigation can both happen.
 */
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

public final class GoodsSaveTask extends ProgressTask
{

    protected Activity activity;

    private RequestException error;

    private CalcRequest goodsRecord;

    public GoodsSaveTask(Activity activity, CalcRequest goodsRecord)
    {
        error = null;
        this.activity = activity;
        this.goodsRecord = goodsRecord;
    }

    @Override
    public final Context getContext()
    {
        return activity;
    }

    protected final Object doInBackground(Object[] params)
    {
        return CalcFacade.getInstance().request(goodsRecord);
    }

    protected final void onPostExecute(Object result)
    {
        // The result here is the facade's response object, not a Boolean as in the other tasks.
        CalcResponse response = (CalcResponse) result;
        super.onPostExecute(response);
        if (error != null)
        {
            Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        if (!CommonUtils.isNullOrEmpty(response.getMessage()))
        {
            Toast.makeText(activity, response.getMessage(), Toast.LENGTH_LONG).show();
        }
        // The comparison is exact and case-sensitive. Any other status keeps the user on the
        // current screen.
        if (response.getStatus().equals("success"))
        {
            NavUtils.navigateUpFromSameTask(activity);
        }
    }
}
