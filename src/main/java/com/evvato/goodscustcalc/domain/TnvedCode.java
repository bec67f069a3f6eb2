/*
 * A code and its description; lists show it by description and key it by the code string.
 */
package com.evvato.goodscustcalc.domain;

import com.albeza.common.widget.Labeled;

public final class TnvedCode implements Labeled
{
    private String code;

    private String description;

    /**
     * @return the code
     */
    public final String getCode() {
        return code;
    }

    /**
     * @param code the code to set
     */
    public final void setCode(String code) {
        this.code = code;
    }

    /**
     * @return the description
     */
    public final String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public final void setDescription(String description) {
        this.description = description;
    }

    /**
     * Strips leading zeros, then parses the rest: "0101" gives 101, and "000" becomes an empty
     * string that is parsed as 0. Codes with non-digits, or beyond the long range, make
     * Long.parseLong throw NumberFormatException, and a null code throws before that.
     */
    public final long toLong()
    {
        String tmp = code.replaceFirst("^0+", "");
        return Long.parseLong(tmp.isEmpty() ? "0" : tmp);
    }

    @Override
    public final Object getValue()
    {
        return this;
    }

    @Override
    public final Object getKey()
    {
        return code;
    }

    @Override
    public final CharSequence getLabel()
    {
        return description;
    }

}
