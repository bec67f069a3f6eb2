/*
 * Callback that receives the position of a chosen list entry; ListEntry.select calls it.
 */
package com.evvato.goodscustcalc.domain;

public interface ItemSelectionListener
{
	void onItemSelected(int position);
}
