/*
 * A named set of options with at most one selected; that selection feeds
 * CalcSession.getOptionValues.
 */
package com.evvato.goodscustcalc.domain;

import java.util.ArrayList;
import java.util.List;

public final class OptionGroup {

    private String key;

    private Option selectedOption = null;

    private List<Option> options = new ArrayList<Option>();

    /**
     * @return the options
     */
    public final List<Option> getOptions() {
        return options;
    }

    /**
     * @param selectedOption the selectedOption to set
     */
    public final void setSelectedOption(Option selectedOption) {
        this.selectedOption = selectedOption;
    }

    /**
     * Returns a new list on each call: first a "no" option labelled "нет" with a null value, then
     * the real options. The real options are shared, but the "no" option is a fresh object every
     * time, so compare it by value and not by identity.
     */
    public final List<Option> getAllOptions()
    {
        Option optionNo = new Option();
        optionNo.setKey(key);
        optionNo.setValue(null);
        optionNo.setLabel("нет");

        List<Option> allOptions = new ArrayList<Option>();
        allOptions.add(optionNo);
        allOptions.addAll(options);

        return allOptions;
    }

    /**
     * @return the selectedOption
     */
    public final Option getSelectedOption() {
        return selectedOption;
    }
}
