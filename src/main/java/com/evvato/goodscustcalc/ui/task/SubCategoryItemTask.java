package com.evvato.goodscustcalc.ui.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evvato.goodscustcalc.domain.TnvedItem;
import com.evvato.goodscustcalc.service.CalcFacade;
import com.evvato.goodscustcalc.ui.TnVedSubActivity;
import com.albeza.common.CommonUtils;
import com.albeza.common.http.RequestException;
import com.albeza.common.widget.ProgressTask;

/**
 * Loads the sublevel under a selected item and opens another TnVedSubActivity for it.
 */
public final class SubCategoryItemTask extends ProgressTask
{

    protected Activity activity;

    private RequestException error;

    private TnvedItem item;

    private String parentLabel;

    public SubCategoryItemTask(Activity activity1, TnvedItem tnvediteminfo, String s)
    {
        error = null;
        activity = activity1;
        item = tnvediteminfo;
        // The label grows by one level per step. Parent "A" with item "B" gives "A / B", and a
        // null or empty parent gives just "B".
        parentLabel = new StringBuilder()
    .append(CommonUtils.isNullOrEmpty(s) ? "" : (new StringBuilder()).append(s).append(" / ").toString())
    .append(tnvediteminfo.getName()).toString();
    }

    private Boolean runQuery()
    {
        Boolean boolean1;
        try
        {
            // The item id must be non-null, because unboxing happens here on the background
            // thread.
            boolean1 = Boolean.valueOf(CalcFacade.getInstance().isNodeValid(item.getId().intValue()).booleanValue());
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
     * A request error shows its message and a plain false gets a generic toast. Only true opens
     * the next level.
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
            // The new activity starts fresh and takes its list from ItemCatalog, so the catalog
            // must hold this level by now.
            obj = new Intent(activity, TnVedSubActivity.class);
            ((Intent) (obj)).putExtra("tnved_parent", parentLabel);
            activity.startActivity(((Intent) (obj)));
            return;
        }
    }
}
