/*
 * A CalcParam with an extra count, which can be set but is not read here.
 */
package com.evvato.goodscustcalc.domain;

public final class IntegerParam extends CalcParam
{
	@SuppressWarnings("unused")
	private Integer count;

	/**
	 * @param count the count to set
	 */
	public final void setCount(Integer count) {
		this.count = count;
	}
}
