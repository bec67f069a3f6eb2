/*
 * A named, numbered item that can be selected and passed between Android components as a Parcel.
 * Unlike the other Labeled types, its key is the object itself.
 */
package com.evvato.goodscustcalc.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.albeza.common.widget.Labeled;

public class TnvedItem implements Labeled, Parcelable {

    private String name;
    private Integer id;
    private boolean selected;

    public TnvedItem() {
    }

	/**
	 * Reads fields in the order writeToParcel writes them: id, name, then selected as an int where
	 * 1 means true.
	 */
	public TnvedItem(Parcel in) {
		this.id = in.readInt();
		this.name = in.readString();
		this.selected = in.readInt() == 1;
	}

	public static final Parcelable.Creator<TnvedItem> CREATOR = new Parcelable.Creator<TnvedItem>() {
		@Override
		public TnvedItem createFromParcel(Parcel src) {
			return new TnvedItem(src);
		}

		@Override
		public TnvedItem[] newArray(int size) {
			return new TnvedItem[size];
		}
	};

	/**
	 * Nothing special such as file descriptors is written, so no content flags are set.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * The order must match the Parcel constructor. writeInt unboxes id, so id must be set before
	 * parceling or a NullPointerException follows.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(id);
		out.writeString(name);
		out.writeInt(selected ? 1 : 0);
	}

    @Override
    public final Object getValue()
    {
        return this;
    }

    @Override
    public final Object getKey()
    {
        return this;
    }

    @Override
    public final CharSequence getLabel()
    {
        return name;
    }
    /**
     * @return the id
     */
    public final Integer getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public final void setId(Integer id) {
        this.id = id;
    }


    /**
     * @param text the text to set
     */
    public final void setName(String text) {
        this.name = text;
    }

    /**
     * @param selected the selected to set
     */
    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * @return the text
     */
    public final String getName() {
        return name;
    }

    /**
     * @return the selected
     */
    public final boolean isSelected() {
        return selected;
    }
}
