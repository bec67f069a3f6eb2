/*
 * Forwards a list row tap to the owning old main activity by passing only the row position to its
 * selectItem method. The view and the row id are not used.
 */
package com.evvato.goodscustcalc.ui;

import android.view.View;
import android.widget.AdapterView;

final class OldItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final MainActivityOld activity;

    private OldItemClickListener(MainActivityOld activity)
    {
        this.activity = activity;
    }

    OldItemClickListener(MainActivityOld mainactivity, byte byte0)
    {
        this(mainactivity);
    }

    public final void onItemClick(AdapterView adapterView, View view, int position, long id)
    {
        activity.selectItem(position);
    }
}
