/*
 * Looks up a tree node by code through the facade in the background step and opens the sub-level
 * screen for it. Failures are kept in two kinds: a request error keeps the exception, while a
 * node-not-found error keeps only its message. After a true result, the task also checks the
 * shared ItemCatalog, which the sub-level screen reads on first creation. If the catalog has
 * items, it opens that screen with the catalog's path as the header.
 */
package com.evvato.goodscustcalc.ui.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evvato.goodscustcalc.domain.ItemCatalog;
import com.evvato.goodscustcalc.domain.NodeNotFoundException;
import com.evvato.goodscustcalc.service.CalcFacade;
import com.evvato.goodscustcalc.ui.TnVedSubActivity;
import com.albeza.common.http.RequestException;
import com.albeza.common.widget.ProgressTask;

public final class SubCategoryTask extends ProgressTask
{

    protected Activity activity;

    private String categoryCode;

    private RequestException error;

    private String messageText;

    /**
     * The task holds only the code. The items and path it reads later come from the catalog
     * singleton.
     */
    public SubCategoryTask(Activity activity, String categoryCode)
    {
        error = null;
        messageText = null;
        this.activity = activity;
        this.categoryCode = categoryCode;
    }

    /**
     * Request errors and node-not-found errors are kept apart. Each stores its message and
     * reports false.
     */
    private Boolean runQuery()
    {
        Boolean valid;
        try
        {
            valid = CalcFacade.getInstance().isMobileNodeValid(categoryCode);
        }
        catch (RequestException e)
        {
            error = e;
            return false;
        }
        catch (NodeNotFoundException e)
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

    /**
     * Checks run in this order: request error, node-not-found message, plain false, then empty
     * catalog. An empty catalog gets its own toast instead of opening an empty list.
     */
    protected final void onPostExecute(Object result)
    {
        Boolean valid = (Boolean) result;
        super.onPostExecute(valid);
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
            Toast.makeText(activity, "\u041F\u0440\u043E\u0438\u0437\u043E\u0448\u043B\u0430 \u043E\u0448\u0438\u0431\u043A\u0430", Toast.LENGTH_LONG).show();
            return;
        }
        // The catalog is read here, after the background step has finished. The sub-level screen
        // reads the same singleton in its onCreate, so both see the same list.
        if (ItemCatalog.getInstance().getItems().isEmpty())
        {
            Toast.makeText(activity, "\u041D\u0438\u0447\u0435\u0433\u043E \u043D\u0435 \u043D\u0430\u0439\u0434\u0435\u043D\u043E", Toast.LENGTH_LONG).show();
            return;
        } else
        {
            Intent intent = new Intent(activity, TnVedSubActivity.class);
            // This path becomes the next screen's header and parent name, and later taps on that
            // screen append to it.
            intent.putExtra("tnved_parent", ItemCatalog.getInstance().getPath());
            activity.startActivity(intent);
            return;
        }
    }
}
