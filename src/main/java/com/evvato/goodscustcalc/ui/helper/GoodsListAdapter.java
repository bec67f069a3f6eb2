/*
 * Builds list rows for Goods items. It reuses a recycled row view when one is given and inflates a
 * new one otherwise. Each row shows the item's underlined name as the header and its highlighted
 * text as the body. The row carries the item as its tag so that click handlers can read it back.
 */
package com.evvato.goodscustcalc.ui.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvato.goodscustcalc.R;
import com.evvato.goodscustcalc.domain.Goods;
import com.albeza.common.widget.ItemListAdapter;

import java.util.Collection;

public final class GoodsListAdapter extends ItemListAdapter<Goods>
{

    public GoodsListAdapter(Context context, Collection<Goods> collection)
    {
        super(context, collection);
    }

    @Override
    protected final View createView(int position, View view, ViewGroup parent)
    {
        if (view == null)
        {
            view = inflater.inflate(R.layout.fg_list_view_item, parent, false);
        }
        Goods item = getItem(position);
        ((TextView)view.findViewById(R.id.fgItemHeader)).setText(item.getUnderlinedName());
        ((TextView)view.findViewById(R.id.fgItemBody)).setText(item.getHighlightedText());
        view.setTag(item);
        return view;
    }
}
