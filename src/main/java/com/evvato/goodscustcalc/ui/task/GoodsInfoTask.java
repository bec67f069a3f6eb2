/*
 * Asks the facade in the background step whether details exist for the given item's id. On success
 * it opens the goods-info screen with the item's name as an extra; otherwise it shows a toast. A
 * request error is kept, and its message is shown instead of the generic one.
 */
package com.evvato.goodscustcalc.ui.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evvato.goodscustcalc.domain.TnvedItem;
import com.evvato.goodscustcalc.service.CalcFacade;
import com.evvato.goodscustcalc.ui.TnVedGoodsInfoActivity;
import com.albeza.common.http.RequestException;
import com.albeza.common.widget.ProgressTask;

public final class GoodsInfoTask extends ProgressTask
{

    protected Activity activity;

    private RequestException error;

    private TnvedItem item;

    public GoodsInfoTask(Activity activity, TnvedItem item)
    {
        error = null;
        this.activity = activity;
        this.item = item;
    }

    /**
     * A caught request error is stored and turned into false. onPostExecute checks error first,
     * which is how it tells that case apart from a plain false.
     */
    private Boolean runQuery()
    {
        Boolean valid;
        try
        {
            valid = CalcFacade.getInstance().isInfoValid(item.getId());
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
            Intent intent = new Intent(activity, TnVedGoodsInfoActivity.class);
            // Only the item's name is passed as an extra; its id is not passed on.
            intent.putExtra("goods_name", item.getName());
            activity.startActivity(intent);
            return;
        }
    }
}
