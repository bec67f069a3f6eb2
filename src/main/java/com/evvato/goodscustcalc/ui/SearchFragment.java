/*
 * Builds the search screen. It inflates the layout, sets a fixed title, and wires the search box
 * so that a submitted query starts a FoundGoodsTask. Each time the view is built, it also starts a
 * GoodsInfoTask for a fixed, hard-set item.
 */
package com.evvato.goodscustcalc.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import com.evvato.goodscustcalc.R;
import com.evvato.goodscustcalc.domain.TnvedItem;
import com.evvato.goodscustcalc.ui.task.FoundGoodsTask;
import com.evvato.goodscustcalc.ui.task.GoodsInfoTask;

public final class SearchFragment extends Fragment
{

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.a_main, container, false);
        getActivity().setTitle("Поиск товара");
        ((SearchView)view.findViewById(R.id.mSearchByNameCode)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            // Typing alone starts nothing, and returning false leaves text changes to the search
            // view's default handling.
            public final boolean onQueryTextChange(String newText)
            {
                return false;
            }

            // Each submit starts a new task with the raw query text, and returning true marks the
            // submit as handled.
            public final boolean onQueryTextSubmit(String goodsName)
            {
                new FoundGoodsTask(getActivity(), goodsName).execute();
                return true;
            }

        });
        TnvedItem item = new TnvedItem();
        item.setId(7796);
        item.setName("4101201000 - парные");
        item.setSelected(false);
        new GoodsInfoTask(getActivity(), item).execute();
        return view;
    }
}
