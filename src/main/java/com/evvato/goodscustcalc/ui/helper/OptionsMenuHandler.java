/*
 * Maps action-bar menu ids to screen changes for the activity it was built with. The up button and
 * the about entry start their target screen directly. The code-tree entry instead runs
 * StartIntentTask, which opens the screen only after the tree check passes. Each handled id
 * returns true, and unknown ids return false so the caller can fall back to default handling.
 */
package com.evvato.goodscustcalc.ui.helper;

import android.app.Activity;
import android.content.Intent;

import com.evvato.goodscustcalc.R;
import com.evvato.goodscustcalc.ui.AboutCompanyActivity;
import com.evvato.goodscustcalc.ui.MainActivity;
import com.evvato.goodscustcalc.ui.TnVedActivity;
import com.evvato.goodscustcalc.ui.task.StartIntentTask;

public final class OptionsMenuHandler
{

    private Activity activity;

    public OptionsMenuHandler(Activity activity)
    {
        this.activity = activity;
    }

    public final boolean handleMenuItem(int itemId)
    {
        Intent intent = null;
        switch (itemId)
        {
        default:
            return false;

        // The action bar's up button.
        case android.R.id.home: 
            intent = new Intent(activity, MainActivity.class);
            // The target starts in a fresh task and the old back stack is dropped.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            return true;

        case R.id.action_tn_ved_ts: 
            // The intent is built here but is started by the task, and only if its check succeeds.
            intent = new Intent(activity, TnVedActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            new StartIntentTask(activity, intent).execute();
            return true;

        case R.id.action_about_company: 
            intent = new Intent(activity, AboutCompanyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            return true;
        }
    }
}
