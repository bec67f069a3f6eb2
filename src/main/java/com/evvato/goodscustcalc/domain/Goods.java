/*
 * One goods entry: buildDescription prints name as the code and text as the product wording. As a
 * Labeled item its key is the name. Its label is HTML that bolds the name and highlights regex
 * matches of highlightPattern in the lowercased text.
 */
package com.evvato.goodscustcalc.domain;

import android.text.Html;
import android.util.Log;

import com.albeza.common.widget.Labeled;

import java.util.Locale;

public class Goods implements Labeled {

    private final static String logTag = Goods.class.getSimpleName();

    private String name;

    private String text;

    /**
     * A regular expression, not plain text; null turns highlighting off.
     */
    private String highlightPattern = null;

    /**
     * @return the name
     */
    public final String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * @return the text
     */
    public final String getText() {
        return text;
    }

    /**
     * @param text the text to set
     */
    public final void setText(String text) {
        this.text = text;
    }

    public final CharSequence getUnderlinedName()
    {
        return Html.fromHtml("<u>" + name + "</u>");
    }

    public final void setHighlightPattern(String pattern)
    {
        highlightPattern = pattern;
    }

    @Override
    public final Object getValue()
    {
        return this;
    }

    @Override
    public final Object getKey()
    {
        return name;
    }

    @Override
    public final CharSequence getLabel()
    {
        // Lowercased with a Russian locale before matching, so the pattern has to match lowercase
        // text.
        String tmp = text.toLowerCase(new Locale("ru"));

        // $0 puts the whole match back inside the highlight tags, so the matched text itself is
        // unchanged.
        String colored = "<font size='5' color='#333333'>"
                + (highlightPattern != null ? tmp.replaceAll(highlightPattern, "<font color='#3b6e8f'><b>$0</b></font>") : tmp) + "</font>";

        Log.d(logTag, colored);
        return Html.fromHtml("<strong>" + name + "</strong><br/>" + colored);
    }

    /**
     * Same highlighting as getLabel, but without the name line or the outer font tag.
     */
    public final CharSequence getHighlightedText()
    {
        String tmp = text.toLowerCase(new Locale("ru"));
        return Html.fromHtml(highlightPattern != null ? tmp.replaceAll(highlightPattern, "<font color='#3b6e8f'><b>$0</b></font>") : tmp);
    }
}
