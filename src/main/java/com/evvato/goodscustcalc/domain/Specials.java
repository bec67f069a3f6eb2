package com.evvato.goodscustcalc.domain;

public final class Specials
{
	private String first;
	private String second;
	private String third;
	private String period;

	/**
	 * @return the first
	 */
	public final String getFirst() {
		return first;
	}

	/**
	 * @param first the first to set
	 */
	public final void setFirst(String first) {
		this.first = first;
	}

	/**
	 * @return the second
	 */
	public final String getSecond() {
		return second;
	}

	/**
	 * @param second the second to set
	 */
	public final void setSecond(String second) {
		this.second = second;
	}

	/**
	 * @return the third
	 */
	public final String getThird() {
		return third;
	}

	/**
	 * @param third the third to set
	 */
	public final void setThird(String third) {
		this.third = third;
	}

	public final void resetDefaults()
	{
		first = "$0";
		second = "$0";
		third = "$0";
		period = "квартал";
	}

	/**
	 * @param period the period to set
	 */
	public final void setPeriod(String period) {
		this.period = period;
	}
}
