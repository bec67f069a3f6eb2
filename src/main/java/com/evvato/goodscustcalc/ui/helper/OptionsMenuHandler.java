package com.evvato.goodscustcalc.ui.helper;

import android.app.Activity;
import android.content.Intent;

import com.evvato.goodscustcalc.R;
import com.evvato.goodscustcalc.ui.AboutCompanyActivity;
import com.evvato.goodscustcalc.ui.MainActivity;
import com.evvato.goodscustcalc.ui.TnVedActivity;
import com.evvato.goodscustcalc.ui.task.StartIntentTask;

/**
 * Menu actions shared by several activities. Returns false for unknown ids so the caller can fall
 * back.
 */
public final class OptionsMenuHandler
{

    private Activity activity;

    public OptionsMenuHandler(Activity activity1)
    {
        activity = activity1;
    }

    public final boolean handleMenuItem(int i)
    {
        Intent intent = null;
        switch (i)
        {
        default:
            return false;

        // This is android.R.id.home, the action bar's up button.
        case 16908332: 
            intent = new Intent(activity, MainActivity.class);
            // 0x10008000 is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK. The target starts
            // in a fresh task and the old back stack is dropped.
            intent.setFlags(0x10008000);
            activity.startActivity(intent);
            return true;

        case R.id.action_tn_ved_ts: 
            intent = new Intent(activity, TnVedActivity.class);
            intent.setFlags(0x10008000);
            (new StartIntentTask(activity, intent)).execute(new Void[0]);
            return true;

        case R.id.action_about_company: 
            intent = new Intent(activity, AboutCompanyActivity.class);
            intent.setFlags(0x10008000);
            activity.startActivity(intent);
            return true;
        }
    }
}
