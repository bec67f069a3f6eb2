/*
 * A labelled list row that forwards its selection to a listener; its key and label are both the
 * label text.
 */
package com.evvato.goodscustcalc.domain;

import com.albeza.common.widget.Labeled;

public final class ListEntry implements Labeled
{
	private String label;

	private ItemSelectionListener listener;

    public ListEntry(String label, ItemSelectionListener listener)
    {
        super();
        this.label = label;
        this.listener = listener;
    }

    /**
     * Passes the position straight to the listener given in the constructor, which therefore must
     * not be null.
     */
    public final void select(int position)
	{
		listener.onItemSelected(position);
	}

    @Override
    public final Object getValue()
    {
        return this;
    }

    @Override
    public final Object getKey()
    {
        return label;
    }

    @Override
    public final CharSequence getLabel()
    {
        return label;
    }
}
