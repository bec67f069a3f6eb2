/*
 * Each check runs one ApiService call, hands the reply text to the matching parser and returns
 * that parser's verdict as a Boolean. A null reply becomes false without parsing.
 * isCalculationValid takes its arguments from CalcSession, and isValidCode also writes the
 * searched phrase into it.
 */
package com.evvato.goodscustcalc.service;

import com.evvato.goodscustcalc.domain.CalcRequest;
import com.evvato.goodscustcalc.domain.CalcResponse;
import com.evvato.goodscustcalc.domain.CalcSession;
import com.evvato.goodscustcalc.domain.Direction;
import com.evvato.goodscustcalc.domain.InvalidCodeException;
import com.evvato.goodscustcalc.domain.NodeNotFoundException;
import com.evvato.goodscustcalc.domain.parser.CalculationParser;
import com.evvato.goodscustcalc.domain.parser.GoodsSearchParser;
import com.evvato.goodscustcalc.domain.parser.ItemListParser;
import com.evvato.goodscustcalc.domain.parser.RatesParser;
import com.evvato.goodscustcalc.domain.parser.TnvedParser;
import com.google.common.collect.ImmutableMap;
import com.albeza.common.http.RequestException;

public class CalcFacade
{
    private static CalcFacade instance = null;

    @SuppressWarnings("unused")
    private static final String logTag = CalcFacade.class.getSimpleName();

    protected CalcFacade()
    {
        // Exists only to defeat instantiation.
    }

    public static synchronized CalcFacade getInstance()
    {
        if (instance == null) {
            instance = new CalcFacade();
        }
        return instance;
    }

    /**
     * Passes the contact request straight through; the result is never null.
     */
    public static CalcResponse request(CalcRequest data)
    {
        return ApiService.getInstance().sendRequest(data);
    }

	/**
	 * Checks a node by numeric id with ItemListParser; a RequestException from the fetch reaches
	 * the caller.
	 */
	public static Boolean isNodeValid(int nodeId) throws RequestException
	{
		final String response = ApiService.getInstance().fetchNode(nodeId);
		if (response == null) {
			return false;
		}
		return new ItemListParser().parse(response);
	}

	public static Boolean isValidCode(String id) throws InvalidCodeException, RequestException
	{
		// Stored first, so buildDescription later shows this phrase instead of the goods text,
		// even if the search then fails.
		CalcSession.getInstance().setProductName(id);

		final String response = ApiService.getInstance().searchCodes(id);
		if (response == null) {
			return false;
		}
		return new GoodsSearchParser(id).parse(response);
	}

	/**
	 * Sends the session's code, country code (null when no country is set), import flag,
	 * certificate flag, parameter amounts and selected options. The code must be set in the
	 * session, or calculate throws a RuntimeException.
	 */
	public static Boolean isCalculationValid()
	{
		final String response = ApiService.getInstance().calculate(
			CalcSession.getInstance().getCode(),
			CalcSession.getInstance().getCountry() != null ? CalcSession.getInstance().getCountry().getCode() : null,
			CalcSession.getInstance().getDirection() == Direction.IMPORT,
			CalcSession.getInstance().isCertificate(),
			CalcSession.getInstance().getParamValues(),
			CalcSession.getInstance().getOptionValues()
		);
		if (response == null) {
			return false;
		}
		return new CalculationParser().parse(response);
	}

	public static Boolean isCostValid(String id)
	{
		// Asks for a calculation of code id with cost 0 and every other argument null, so the
		// direction defaults to import and no country, preference or specials are sent.
		final String response = ApiService.getInstance().calculate(id, null, null, null, ImmutableMap.<String, Integer>of("cost", 0), null);
		if (response == null) {
			return false;
		}
		return new CalculationParser().parse(response);
	}


	public static Boolean isInfoValid(int id) throws RequestException
	{
		final String response = ApiService.getInstance().fetchInfo(id);
		if (response == null) {
			return false;
		}
		return new RatesParser().parse(response);
	}

	/**
	 * Loads the tree root and parses it with the same ItemListParser used for single nodes.
	 */
	public static Boolean isTreeAvailable() throws RequestException
	{
		final String response = ApiService.getInstance().fetchTree();
		if (response == null) {
			return false;
		}
		return new ItemListParser().parse(response);
	}

	/**
	 * Looks up a node by string code and parses the reply with TnvedParser; NodeNotFoundException
	 * is declared for the caller to handle.
	 */
	public static Boolean isMobileNodeValid(String nodeId) throws NodeNotFoundException, RequestException
    {
        final String response = ApiService.getInstance().fetchMobileNode(nodeId);
        if (response == null) {
            return false;
        }
        return new TnvedParser().parse(response);
    }
}
