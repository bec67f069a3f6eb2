/*
 * Filter with AFTER order makes Robolectric run the real AbsSpinner.setSelection first and then
 * this method. Only the shadow's own listener call is gated, not the real selection change.
 */
package com.evvato.goodscustcalc;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Filter;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAbsSpinner;

/**
 * Host stand-in, not app code: a Robolectric shadow of AbsSpinner, registered for every run in
 * robolectric.properties. Android's setSelection(int) calls the selection listener only for a valid
 * position (for -1 it reports nothing selected), while ShadowAbsSpinner calls it for any position.
 * This keeps Robolectric's listener call after the real method, but only for positions of 0 or more.
 */
@Implements(AbsSpinner.class)
public class AndroidSpinnerSelectionShadow extends ShadowAbsSpinner {

    @Filter(order = Filter.Order.AFTER)
    @Override
    protected void setSelection(int position) {
        // For -1, which is AdapterView.INVALID_POSITION, the real method has already cleared the
        // selection. Skipping super keeps the listener from receiving a position that names no
        // item, as CalculationTest expects after the country is reset.
        if (position >= 0) {
            super.setSelection(position);
        }
    }
}
