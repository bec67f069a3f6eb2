/*
 * Collects a contact request (message, weight, chosen services and the person's name, email, phone
 * and city) and turns it into form fields for ApiService.sendRequest. toPayload packs everything
 * into one JSON string under "data", next to a fixed "device" field.
 */
package com.evvato.goodscustcalc.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CalcRequest
{
    private String name;

    private String message;

    /**
     * Created non-null and handed out live by getServices, so callers add service names to this
     * list directly; there is no setter.
     */
    private List<String> services = new ArrayList<String>();

    private String email;

    private String phone;

    private String city;

    /**
     * Kept as text, not a number, and copied into the JSON as a string.
     */
    private String weight;

    /**
     * @return the name
     */
    public final String getName() {
        return name;
    }

    /**
     * @param message the message to set
     */
    public final void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return the email
     */
    public final String getEmail() {
        return email;
    }

    /**
     * @param name the name to set
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * @return the phone
     */
    public final String getPhone() {
        return phone;
    }

    /**
     * @param email the email to set
     */
    public final void setEmail(String email) {
        this.email = email;
    }

    /**
     * @return the city
     */
    public final String getCity() {
        return city;
    }

    /**
     * @param phone the phone to set
     */
    public final void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * @return the services
     */
    public final List<String> getServices() {
        return services;
    }

    /**
     * @param city the city to set
     */
    public final void setCity(String city) {
        this.city = city;
    }

    /**
     * Builds exactly two form fields: device, which is always "android", and data, which holds the
     * JSON text. Example: message "hi", weight "10", services [a, b] and name "N" give data such
     * as {"message":"hi","weight":"10","services":["a","b"],"person":{"name":"N",...}}, though key
     * order inside a JSONObject is not fixed.
     */
    public final Map<String, String> toPayload() throws JSONException
    {
        Map<String, String> result = new HashMap<String, String>();
        result.put("device", "android");
        JSONObject dataObj = new JSONObject();
        dataObj.put("message", message);
        dataObj.put("weight", weight);
        JSONArray servicesObj = new JSONArray();

        // Copies services in list order, so the JSON array keeps the order in which they were
        // added.
        for (String item : services) {
            servicesObj.put(item);
        }

        dataObj.put("services", servicesObj);
        JSONObject personObj = new JSONObject();
        personObj.put("name", name);
        personObj.put("email", email);
        personObj.put("phone", phone);
        personObj.put("city", city);
        dataObj.put("person", personObj);

        result.put("data", dataObj.toString());
        return result;
    }

    public final void setWeight(String weight)
    {
        this.weight = weight;
    }
}
