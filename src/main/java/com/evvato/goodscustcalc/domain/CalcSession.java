/*
 * Holds the one shared state of a customs calculation: goods and code, direction, country,
 * certificate flag, numeric parameters, option groups, special prices, dollar rate and last
 * result. Screens fill it through setters and the live maps. CalcFacade.isCalculationValid reads
 * it to build the calculate request, and buildDescription turns it into the text of a contact
 * message. Because getInstance always returns the same object, values persist between calculations
 * until they are overwritten.
 */
package com.evvato.goodscustcalc.domain;

import com.albeza.common.AppContext;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public final class CalcSession
{
	/**
	 * Live map returned by getParams; each key becomes a query argument name in calculate, and
	 * each value's amount becomes its value.
	 */
	private Map<String, CalcParam> params = new HashMap<String, CalcParam>();


	/**
	 * Live map; only groups with a selected option reach the request, see getOptionValues.
	 */
	private Map<String, OptionGroup> optionGroups = new HashMap<String, OptionGroup>();

	private ResultList result;

	private Specials specials = new Specials();

	/**
	 * Defaults to import; calculate sends direction=true for import and false for export.
	 */
	private Direction direction = Direction.IMPORT;

	private Double usdRate;

	private String code;

	private boolean certificate = false;

	private TnvedCode country;

	private Goods goods;

	private String productName;

	private static CalcSession instance = null;

	/**
	 * Exists only to defeat instantiation.
	 */
	protected CalcSession() {
	}

	/**
	 * Lazily creates the one instance; synchronized so two threads cannot both see null and create
	 * two.
	 */
	public static synchronized CalcSession getInstance()
	{
		if (instance == null) {
			instance = new CalcSession();
		}
		return instance;
	}

	/**
	 * @param direction the direction to set
	 */
	public final void setDirection(Direction direction) {
		this.direction = direction;
	}

	/**
	 * @param result the result to set
	 */
	public final void setResult(ResultList result) {
		this.result = result;
	}

	/**
	 * @param country the country to set
	 */
	public final void setCountry(TnvedCode country) {
		this.country = country;
	}

	/**
	 * @param goods the goods to set
	 */
	public final void setGoods(Goods goods) {
		this.goods = goods;
	}

	/**
	 * @param usdRate the dollar rate in roubles to set
	 */
	public final void setUsdRate(Double usdRate) {
		this.usdRate = usdRate;
	}

	/**
	 * @param code the code to set
	 */
	public final void setCode(String code) {
		this.code = code;
	}

	/**
	 * @param certificate the certificate to set
	 */
	public final void setCertificate(boolean certificate) {
		this.certificate = certificate;
	}

	/**
	 * Appends the message prefix, the direction word, the product name and the goods code, then
	 * country and certificate when a country is set, then every parameter as "label amount unit".
	 * Goods must be set, because its text and name are read. productName, which
	 * CalcFacade.isValidCode sets, replaces the goods text when present. Example: two params give
	 * "...: A 5 kg,\nB 3 t", in HashMap order, which is not fixed.
	 */
	public final String buildDescription()
	{
		StringBuilder sb = new StringBuilder();
		sb
		.append(AppContext.getInstance().getMessagePrefix())
		.append(" ")
		.append(direction == Direction.IMPORT ? "импорт" : "экспорт")
		.append(" товара ")
		.append(productName == null ? goods.getText() : productName)
		.append(" с кодом ")
		.append(goods.getName());

		if (country != null) {
			sb.append(", страна ").append(country.getDescription());
			if (certificate) {
				sb.append(", есть сертификат происхождения");
			}
		}

		sb.append(", параметры: ");
		// True only for the first parameter, so the comma and newline go between entries and never
		// before the first one.
		boolean skipSeparator = true;
		for (CalcParam param : params.values()) {
			if (!skipSeparator) {
				sb.append(",").append("\n");
			} else {
				skipSeparator = false;
			}

			sb
			.append(param.getLabel())
			.append(" ")
			.append(param.getAmount())
			.append(" ")
			.append(param.getUnit());
		}
		return sb.toString();
	}

	/**
	 * @param productName the productName to set
	 */
	public final void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * @return the params
	 */
	public final Map<String, CalcParam> getParams() {
		return params;
	}

	/**
	 * @return the certificate
	 */
	public final boolean isCertificate() {
		return certificate;
	}

	/**
	 * @return the specials
	 */
	public final Specials getSpecials() {
		return specials;
	}

	/**
	 * @return the direction
	 */
	public final Direction getDirection() {
		return direction;
	}

	/**
	 * @return the code
	 */
	public final String getCode() {
		return code;
	}

	/**
	 * @return the country
	 */
	public final TnvedCode getCountry() {
		return country;
	}

	/**
	 * @return the dollar rate in roubles
	 */
	public final Double getUsdRate() {
		return usdRate;
	}

	/**
	 * @return the result of calculation
	 */
	public final ResultList getResult() {
		return result;
	}

	/**
	 * @return the optionGroups
	 */
	public final Map<String, OptionGroup> getOptionGroups() {
		return optionGroups;
	}

    public final Goods getGoods()
    {
        return goods;
    }

    /**
     * Flattens params to key and amount; a null amount stays null, and calculate appends it as the
     * text "null".
     */
    public final Map<String, Integer> getParamValues()
    {
        Map<String, Integer> result = new HashMap<String, Integer>();
        for (Entry<String, CalcParam> pair : params.entrySet()) {
            result.put(pair.getKey(), pair.getValue().getAmount());
        }
        return result;
    }

    /**
     * Maps each group key to its selected option's value and skips groups with nothing selected. A
     * selected "no" option from getAllOptions has a null value and is still put.
     */
    public final Map<String, String> getOptionValues()
    {
        Map<String, String> result = new HashMap<String, String>();
        for (Entry<String, OptionGroup> pair : optionGroups.entrySet()) {
            if (pair.getValue().getSelectedOption() != null) {
                result.put(pair.getKey(), pair.getValue().getSelectedOption().getOptionValue());
            }
        }
        return result;
    }
}
