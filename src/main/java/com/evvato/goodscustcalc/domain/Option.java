/*
 * One selectable choice in an OptionGroup. Its value is what getOptionValues sends as a specials
 * argument, and label is the text shown to users.
 */
package com.evvato.goodscustcalc.domain;

import com.albeza.common.widget.Labeled;

public final class Option implements Labeled
{
    private String key;

    private String value;

    private String label;

    /**
     * Set separately from OptionGroup.selectedOption; nothing here keeps the two in step.
     */
    private boolean selected;

    /**
     * @param key the key to set
     */
    public final void setKey(String key) {
        this.key = key;
    }

    /**
     * @return the value
     */
    public final String getOptionValue() {
        return value;
    }

    /**
     * @param selected the selected to set
     */
    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * @param value the value to set
     */
    public final void setValue(String value) {
        this.value = value;
    }

    /**
     * @return the selected
     */
    public final boolean isSelected() {
        return selected;
    }

    /**
     * @param label the label to set
     */
    public final void setLabel(String label) {
        this.label = label;
    }

    @Override
    public final Object getValue()
    {
        return this;
    }

    /**
     * The Labeled key is the option value, not the key field set by setKey. The "no" option has a
     * null value, so its key is null too.
     */
    @Override
    public final Object getKey()
    {
        return value;
    }

    @Override
    public final CharSequence getLabel()
    {
        return label;
    }
}
