package com.evvato.goodscustcalc.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvato.goodscustcalc.R;
import com.evvato.goodscustcalc.domain.ItemCatalog;
import com.evvato.goodscustcalc.domain.TnvedItem;
import com.evvato.goodscustcalc.ui.helper.OptionsMenuHandler;
import com.evvato.goodscustcalc.ui.task.GoodsInfoTask;
import com.evvato.goodscustcalc.ui.task.SubCategoryItemTask;
import com.albeza.common.ListBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists one level of catalog items under a parent label. Tapping an item opens either the next
 * level or that item's goods info.
 */
public class TnVedSubActivity extends Activity
{

    private List<TnvedItem> tnvedItems;
    
    private OptionsMenuHandler menuHandler;
    
    String parentName;
    
    TextView shortInfoView;
    
    TextView longInfoView;
    
    ImageView detailsButton;
    
    /**
     * The handler keeps this activity to build its intents, so it lives exactly as long as the
     * activity.
     */
    public TnVedSubActivity()
    {
        menuHandler = new OptionsMenuHandler(this);
    }
    
    protected void onCreate(android.os.Bundle savedInstState)
    {
        super.onCreate(savedInstState);
        setContentView(R.layout.a_tn_ved_sub);
        // On re-creation, the list and label come from the saved state rather than the shared
        // catalog, which may hold another level by then.
        if (savedInstState != null)
        {
            tnvedItems = savedInstState.getParcelableArrayList("tnved_items");
            parentName = savedInstState.getString("tnved_parent");
        } else
        {
            // On a fresh start the list is whatever ItemCatalog holds now, so whatever launched
            // this activity must fill the catalog first.
            tnvedItems = ItemCatalog.getInstance().getItems();
            parentName = getIntent().getStringExtra("tnved_parent");
        }
        ((TextView)findViewById(R.id.tvsCategoryInfoShort)).setText(parentName);
        ((TextView)findViewById(R.id.tvsCategoryInfoLong)).setText(parentName);
        ListBinder.bindListView(this, R.id.tvsFoundList, tnvedItems, new android.widget.AdapterView.OnItemClickListener() {

            public final void onItemClick(AdapterView adapterview, View view, int i, long l)
            {
                // Each row is expected to carry its TnvedItem as the tag. A row without one would
                // throw here.
                TnvedItem tnvedItem = (TnvedItem)view.getTag();
                // A selected item opens another sublevel, passing this label as its parent prefix.
                // Any other item opens goods info.
                if (tnvedItem.isSelected())
                {
                    (new SubCategoryItemTask(TnVedSubActivity.this, tnvedItem, parentName)).execute(new Void[0]);
                    return;
                } else
                {
                    (new GoodsInfoTask(TnVedSubActivity.this, tnvedItem)).execute(new Void[0]);
                    return;
                }
            }
        });
        shortInfoView = (TextView)findViewById(R.id.tvsCategoryInfoShort);
        longInfoView = (TextView)findViewById(R.id.tvsCategoryInfoLong);
        shortInfoView.setText(parentName);
        longInfoView.setText(parentName);
        detailsButton = (ImageView)findViewById(R.id.tvsCategoryInfoDetailsBtn);
        findViewById(R.id.tvsCategoryInfoBlock).setOnClickListener(new android.view.View.OnClickListener() {

            public final void onClick(View view)
            {
                // 0 is View.VISIBLE and 8 is View.GONE. Only one of the two labels is shown at a
                // time, and the icon shows which way the next tap switches.
                if (longInfoView.getVisibility() == 0)
                {
                    detailsButton.setImageResource(R.drawable.ic_action_expand);
                    longInfoView.setVisibility(8);
                    shortInfoView.setVisibility(0);
                    return;
                } else
                {
                    detailsButton.setImageResource(R.drawable.ic_action_collapse);
                    longInfoView.setVisibility(0);
                    shortInfoView.setVisibility(8);
                    return;
                }
            }
        });
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.tn_ved_sub, menu);
        return true;
    }

    /**
     * Shared menu actions are tried first. Any id they don't handle falls back to the default.
     */
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        boolean flag = menuHandler.handleMenuItem(menuitem.getItemId());
        if (!flag)
        {
            flag = super.onOptionsItemSelected(menuitem);
        }
        return flag;
    }

    /**
     * The keys must match those read in onCreate. The cast requires the list to be an ArrayList.
     */
    protected void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        bundle.putParcelableArrayList("tnved_items", (ArrayList)tnvedItems);
        bundle.putString("tnved_parent", parentName);
    }

    protected void onStart()
    {
        super.onStart();
    }

    protected void onStop()
    {
        super.onStop();
    }



}
