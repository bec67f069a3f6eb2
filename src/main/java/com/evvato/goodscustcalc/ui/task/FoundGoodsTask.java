/*
 * Sends a search text to the facade in the background step and opens the found-goods screen if the
 * facade accepts it. Failures are kept in two kinds: a request error keeps the exception, while an
 * invalid-code error keeps only its message. Either kind makes the query report false. After the
 * background step, the toast shown depends on which field was set, checked in a fixed order.
 */
package com.evvato.goodscustcalc.ui.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evvato.goodscustcalc.domain.InvalidCodeException;
import com.evvato.goodscustcalc.service.CalcFacade;
import com.evvato.goodscustcalc.ui.FoundGoodsActivity;
import com.albeza.common.http.RequestException;
import com.albeza.common.widget.ProgressTask;

public final class FoundGoodsTask extends ProgressTask
{

    protected Activity activity;

    private RequestException error;

    private String messageText;

    private String searchText;

    public FoundGoodsTask(Activity activity, String searchText)
    {
        error = null;
        messageText = null;
        this.activity = activity;
        this.searchText = searchText;
    }

    /**
     * At most one of error and messageText is set per run, because each catch returns at once.
     */
    private Boolean runQuery()
    {
        Boolean valid;
        try
        {
            valid = CalcFacade.getInstance().isValidCode(searchText);
        }
        catch (RequestException e)
        {
            error = e;
            return false;
        }
        catch (InvalidCodeException e)
        {
            messageText = e.getMessage();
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
        // The order matters: a stored error or message replaces the generic search-failed toast
        // that a bare false would give.
        if (error != null)
        {
            Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        if (messageText != null)
        {
            Toast.makeText(activity, messageText, Toast.LENGTH_LONG).show();
            return;
        }
        if (!valid)
        {
            Toast.makeText(activity, "\u0412\u043E \u0432\u0440\u0435\u043C\u044F \u043F\u043E\u0438\u0441\u043A\u0430 \u043F\u0440\u043E\u0438\u0437\u043E\u0448\u043B\u0430 \u043E\u0448\u0438\u0431\u043A\u0430", Toast.LENGTH_LONG).show();
            return;
        } else
        {
            activity.startActivity(new Intent(activity, FoundGoodsActivity.class));
            return;
        }
    }
}
