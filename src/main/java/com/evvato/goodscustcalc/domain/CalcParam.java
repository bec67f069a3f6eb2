/*
 * Holds one numeric calculation parameter: its name, display label, amount and unit. CalcSession
 * keeps these in its params map, sends each map key with its amount as a query argument through
 * getParamValues, and prints label, amount and unit in buildDescription.
 */
package com.evvato.goodscustcalc.domain;

public class CalcParam
{
	private String name;

	private String label;

	private Integer amount;

	private String unit;

	/**
	 * @return the name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * @param amount the amount to set
	 */
	public final void setAmount(Integer amount) {
		this.amount = amount;
	}

	/**
	 * @param name the name to set
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the label
	 */
	public final String getLabel() {
		return label;
	}

	/**
	 * @param label the label to set
	 */
	public final void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the amount
	 */
	public final Integer getAmount() {
		return amount;
	}

	/**
	 * @param unit the unit to set
	 */
	public final void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * @return the unit
	 */
	public final String getUnit() {
		return unit;
	}
}
