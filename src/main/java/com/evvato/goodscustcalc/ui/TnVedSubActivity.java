/*
 * Shows one level of the goods-code tree as a list, under a header that names the parent path. On
 * first creation the items come from the shared ItemCatalog; after recreation they come from the
 * saved state, so the list survives rotation without a new request. Tapping a row either opens the
 * next level through SubCategoryItemTask or opens goods details through GoodsInfoTask, depending
 * on the item's selected flag. Tapping the header block switches between its short and long label,
 * and options menu choices go through OptionsMenuHandler.
 */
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

public class TnVedSubActivity extends Activity
{

    /**
     * Backing list for the view. onSaveInstanceState casts it to ArrayList, so it must be an
     * ArrayList at save time or that cast fails.
     */
    private List<TnvedItem> tnvedItems;
    
    private OptionsMenuHandler menuHandler;
    
    /**
     * Header text, taken from the intent extra or the saved state. It is passed on as the parent
     * label when a child level is opened, so each level adds one path segment.
     */
    String parentName;
    
    TextView shortInfoView;
    
    TextView longInfoView;
    
    ImageView detailsButton;
    
    public TnVedSubActivity()
    {
        menuHandler = new OptionsMenuHandler(this);
    }
    
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_tn_ved_sub);
        // A non-null bundle means the activity is being recreated. The saved list and label are
        // used so the shown level does not depend on what the catalog holds at that moment.
        if (savedInstanceState != null)
        {
            tnvedItems = savedInstanceState.getParcelableArrayList("tnved_items");
            parentName = savedInstanceState.getString("tnved_parent");
        } else
        {
            tnvedItems = ItemCatalog.getInstance().getItems();
            parentName = getIntent().getStringExtra("tnved_parent");
        }
        ((TextView)findViewById(R.id.tvsCategoryInfoShort)).setText(parentName);
        ((TextView)findViewById(R.id.tvsCategoryInfoLong)).setText(parentName);
        // The click handler reads each row view's tag back as its TnvedItem, so every row view
        // must carry its item as its tag.
        ListBinder.bindListView(this, R.id.tvsFoundList, tnvedItems, new android.widget.AdapterView.OnItemClickListener() {

            public final void onItemClick(AdapterView adapterView, View view, int position, long id)
            {
                TnvedItem tnvedItem = (TnvedItem)view.getTag();
                // A selected item opens the next level with the current header as parent. Any
                // other item opens goods info for that item.
                if (tnvedItem.isSelected())
                {
                    new SubCategoryItemTask(TnVedSubActivity.this, tnvedItem, parentName).execute();
                    return;
                } else
                {
                    new GoodsInfoTask(TnVedSubActivity.this, tnvedItem).execute();
                    return;
                }
            }
        });
        // These views are kept as fields because the header click handler switches their
        // visibility later.
        shortInfoView = (TextView)findViewById(R.id.tvsCategoryInfoShort);
        longInfoView = (TextView)findViewById(R.id.tvsCategoryInfoLong);
        shortInfoView.setText(parentName);
        longInfoView.setText(parentName);
        detailsButton = (ImageView)findViewById(R.id.tvsCategoryInfoDetailsBtn);
        findViewById(R.id.tvsCategoryInfoBlock).setOnClickListener(new android.view.View.OnClickListener() {

            public final void onClick(View view)
            {
                // Only one of the two labels is shown at a time, and the icon shows which way the
                // next tap switches.
                if (longInfoView.getVisibility() == View.VISIBLE)
                {
                    detailsButton.setImageResource(R.drawable.ic_action_expand);
                    longInfoView.setVisibility(View.GONE);
                    shortInfoView.setVisibility(View.VISIBLE);
                    return;
                } else
                {
                    detailsButton.setImageResource(R.drawable.ic_action_collapse);
                    longInfoView.setVisibility(View.VISIBLE);
                    shortInfoView.setVisibility(View.GONE);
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

    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Menu ids the handler knows are consumed here. Any other id falls through to the default
        // activity handling.
        boolean isMenuHandled = menuHandler.handleMenuItem(item.getItemId());
        if (!isMenuHandled)
        {
            isMenuHandled = super.onOptionsItemSelected(item);
        }
        return isMenuHandled;
    }

    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate, or a recreated screen loses its
        // list and header.
        outState.putParcelableArrayList("tnved_items", (ArrayList<TnvedItem>) tnvedItems);
        outState.putString("tnved_parent", parentName);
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
