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

/**
 * Checks in the background that info for the item's id is available. If it is, it opens the
 * goods-info screen with the item's name.
 */
public final class GoodsInfoTask extends ProgressTask
{

    protected Activity activity;

    private RequestException error;

    private TnvedItem item;

    public GoodsInfoTask(Activity activity1, TnvedItem tnvediteminfo)
    {
        error = null;
        activity = activity1;
        item = tnvediteminfo;
    }

    private Boolean runQuery()
    {
        Boolean boolean1;
        try
        {
            // The item id must be non-null, because unboxing happens here on the background
            // thread.
            boolean1 = Boolean.valueOf(CalcFacade.getInstance().isInfoValid(item.getId().intValue()).booleanValue());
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
     * A request error shows its own message, and a plain false gets a generic toast.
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
            Toast.makeText(activity, "\u041F\u0440\u043E\u0438\u0437\u043E\u0448\u043B\u0430 \u043E\u0448\u0438\u0431\u043A\u0430", Toast.LENGTH_LONG).show();
            return;
        } else
        {
            obj = new Intent(activity, TnVedGoodsInfoActivity.class);
            ((Intent) (obj)).putExtra("goods_name", item.getName());
            activity.startActivity(((Intent) (obj)));
            return;
        }
    }
}
