/*
 * Checks with the facade in the background step whether the chosen tree node is valid. If it is,
 * the task opens another sub-level screen whose header is the path down to that node. The path
 * label is built once in the constructor, so the parent label given there decides what the next
 * screen shows.
 */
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

public final class SubCategoryItemTask extends ProgressTask
{

    protected Activity activity;

    private RequestException error;

    private TnvedItem item;

    private String parentLabel;

    public SubCategoryItemTask(Activity activity, TnvedItem item, String parentLabel)
    {
        error = null;
        this.activity = activity;
        this.item = item;
        // For example, parent "A" and item name "B" give "A / B", while a null or empty parent
        // gives just "B". Because the sub-level screen passes its own header as the parent, each
        // level adds one segment this way.
        this.parentLabel = (CommonUtils.isNullOrEmpty(parentLabel) ? "" : parentLabel + " / ") + item.getName();
    }

    private Boolean runQuery()
    {
        Boolean valid;
        try
        {
            valid = CalcFacade.getInstance().isNodeValid(item.getId());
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
            Intent intent = new Intent(activity, TnVedSubActivity.class);
            // The new screen reads this extra as both its header and its parent name.
            intent.putExtra("tnved_parent", parentLabel);
            activity.startActivity(intent);
            return;
        }
    }
}
