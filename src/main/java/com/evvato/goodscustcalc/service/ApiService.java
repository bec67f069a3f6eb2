/*
 * Makes all HTTP calls of the calculator against baseUrl and returns the raw response text; only
 * sendRequest maps its reply into an object. The tree, node, info and search lookups log and
 * rethrow RequestException but turn AuthorizationException into null, and CalcFacade reads null as
 * an invalid result. Each call uses a new HttpRequester, and nothing is kept between calls.
 */
package com.evvato.goodscustcalc.service;

import android.net.Uri;
import android.util.Log;

import com.evvato.goodscustcalc.domain.CalcRequest;
import com.evvato.goodscustcalc.domain.CalcResponse;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.albeza.common.CommonUtils;
import com.albeza.common.http.AuthorizationException;
import com.albeza.common.http.HttpRequester;
import com.albeza.common.http.RequestException;

import java.io.IOException;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;

public class ApiService
{
    /**
     * Singleton only in form: every method is static and reads no instance state.
     */
    private static ApiService instance = null;

    private static final String logTag = ApiService.class.getSimpleName();

    protected ApiService()
    {
        // Exists only to defeat instantiation.
    }

    /**
     * The API's base address: the system property customs.api.url, else the customs API itself.
     */
    static String baseUrl()
    {
        return System.getProperty("customs.api.url", "http://customs-api.example");
    }

    public static synchronized ApiService getInstance()
    {
        if (instance == null) {
            instance = new ApiService();
        }
        return instance;
    }

    /**
     * Never returns null. Any failure to build, send or read the reply gives a CalcResponse with
     * status "failure" and a Russian error text. Jackson maps the reply into status and message,
     * and under its default settings a reply with any other field also fails mapping and ends as
     * failure.
     */
    public static CalcResponse sendRequest(CalcRequest request)
    {
        ObjectMapper mapper = new ObjectMapper();

        try {
            Log.d(logTag, request.toPayload().toString());
            String response = new HttpRequester().post(baseUrl() + "/goodsCalculatorRequest.php",
                                                       request.toPayload());
            return mapper.readValue(response, CalcResponse.class);

        } catch (JSONException e) {
            Log.e(logTag, "Can't form request", e);

        } catch (RequestException e) {
            Log.e(logTag, "Connection Timeout", e);

        } catch (JsonParseException e) {
            Log.e(logTag, "JSON parse error", e);

        } catch (JsonMappingException e) {
            Log.e(logTag, "JSON parse error", e);

        } catch (IOException e) {
            // JsonParseException and JsonMappingException are IOException subclasses, so they have
            // to be caught before this general clause.
            Log.e(logTag, "JSON parse error", e);

        }

        // Reached only after a caught exception, because a successful read returns above.
        CalcResponse result = new CalcResponse();
        result.setStatus("failure");
        result.setMessage("Ошибка при отправке запроса");

        return result;
    }

    /**
     * Fetches one tree node by numeric id. A timeout is logged and rethrown to the caller, while
     * an authorization failure returns null.
     */
    public static String fetchNode(int code) throws RequestException
    {
        try {
            String content = new HttpRequester().get(baseUrl() + "/tnved/ajax.php?type=node&id=" + code);
            return content;

        } catch (RequestException e) {
            Log.e(logTag, "Connection Timeout", e);	// On timeout
            throw e;

        } catch (AuthorizationException e) {
            Log.wtf(logTag, "Authorization failed. Connection Timeout", e); // Should never get here
            return null;
        }
    }

    public static String searchCodes(String code) throws RequestException
    {
        try {
            // The phrase is URL-encoded with Uri.encode, so spaces and Cyrillic letters reach the
            // server intact.
            String content = new HttpRequester().get(baseUrl() + "/pages/searchcodes.php?phrase=" + Uri.encode(code));
            return content;

        } catch (RequestException e) {
            Log.e(logTag, "Connection Timeout", e);	// On timeout
            throw e;

        } catch (AuthorizationException e) {
            Log.wtf(logTag, "Authorization failed. Connection Timeout", e); // Should never get here
            return null;
        }
    }

    /**
     * Builds the calculator query and returns the raw reply, or null when the request fails. id
     * must be non-empty, or a RuntimeException is thrown before any network call. Example: id
     * "0101", country null, importDirection false, ini true, params {cost=0} and specials {x=1}
     * give "?code=0101&direction=false&preference_enabled=on&cost=0&specials_x=1".
     */
    public static String calculate(String id, String country, Boolean importDirection, Boolean ini, Map<String, Integer> params, Map<String, String> specials)
    {
        if (CommonUtils.isNullOrEmpty(id)) {
            throw new RuntimeException(logTag + ":calculate: code should be filled");
        }

        StringBuilder requestArgs = new StringBuilder();
        // A null importDirection counts as import (true). preference_enabled is added only when
        // ini is true. Keys and values are appended without URL encoding, in map order.
        requestArgs
        .append("?code=").append(id)
        .append("&direction=").append(importDirection == null ? "true" : importDirection ? "true" : "false")
        .append(ini != null && ini ? "&preference_enabled=on" : "")
        .append(country != null ? "&country_code=" + country : "");

        if (params != null) {
            for (Entry<String, Integer> p: params.entrySet()) {
                requestArgs.append("&").append(p.getKey()).append("=").append(p.getValue());
            }
        }
        if (specials != null) {
            for (Entry<String, String> s: specials.entrySet()) {
                requestArgs.append("&specials_").append(s.getKey()).append("=").append(s.getValue());
            }
        }

        try {

            // Unlike the lookups, both errors are swallowed here and end as null.
            return new HttpRequester().get(baseUrl() + "/pages/calculator.php" + requestArgs.toString());

        } catch (RequestException e) {
            Log.e(logTag, "Connection Timeout", e);	// On timeout

        } catch (AuthorizationException e) {
            Log.wtf(logTag, "Authorization failed. Connection Timeout", e); // Should never get here
        }

        return null;
    }

    /**
     * Fetches the root of the code tree with no arguments; errors are handled as in fetchNode.
     */
    public static String fetchTree() throws RequestException
    {
        try {
            String content = new HttpRequester().get(baseUrl() + "/tnved/ajax.php");
            return content;

        } catch (RequestException e) {
            Log.e(logTag, "Connection Timeout", e);	// On timeout
            throw e;

        } catch (AuthorizationException e) {
            Log.wtf(logTag, "Authorization failed. Connection Timeout", e); // Should never get here
            return null;
        }
    }

    /**
     * Fetches information for a node id; errors are handled as in fetchNode.
     */
    public static String fetchInfo(int id) throws RequestException
    {
        try {
            String content = new HttpRequester().get(baseUrl() + "/tnved/ajax.php?type=info&id=" + id);
            return content;

        } catch (RequestException e) {
            Log.e(logTag, "Connection Timeout", e);	// On timeout
            throw e;

        } catch (AuthorizationException e) {
            Log.wtf(logTag, "Authorization failed. Connection Timeout", e); // Should never get here
            return null;
        }
    }

    /**
     * Like fetchNode, but takes a string code, URL-encodes it and asks for the mobilenode type.
     */
    public static String fetchMobileNode(String code) throws RequestException
    {
        try {
            String content = new HttpRequester().get(baseUrl() + "/tnved/ajax.php?type=mobilenode&id=" + Uri.encode(code));
            return content;

        } catch (RequestException e) {
            Log.e(logTag, "Connection Timeout", e);	// On timeout
            throw e;

        } catch (AuthorizationException e) {
            Log.wtf(logTag, "Authorization failed. Connection Timeout", e); // Should never get here
            return null;
        }
    }
}
