/*
 * Sends GET and form-encoded POST requests through Apache HttpClient and returns the response body
 * as a string. Each call builds a fresh client in createClient from the per-instance timeouts,
 * executes with the context from HttpContextProvider, and reads the entity stream into text.
 * Timeouts, connection refusals and unknown hosts become RequestException with an ErrorType, and a
 * 401 on GET becomes AuthorizationException. Other failures are logged and end in a null result.
 * Both public methods wrap their body in a catch-all that rethrows through sneakyThrow.
 */
package com.albeza.common.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpRequester {

    /**
     * Tag for every Log call here, including those in the static readStream.
     */
    private static final String TAG = HttpRequester.class.getSimpleName();

    /**
     * Default timeout for the connection establishing
     */
    public static int defaultConnectTimeout = 15 * 1000;

    /**
     * Default timeout for the data transfer
     */
    public static int defaultReadTimeout = 60 * 1000;

    /**
     * Copied from the static default when the instance is created, so changing
     * defaultConnectTimeout later only affects requesters built afterwards; the value is in
     * milliseconds, 15 * 1000 = 15000 by default.
     */
    private int connectTimeout = defaultConnectTimeout;
    /**
     * In milliseconds, 60 * 1000 = 60000 by default; createClient applies it as the socket
     * timeout, so it bounds each wait for incoming data, not the whole transfer.
     */
    private int readTimeout = defaultReadTimeout;

    /**
     * Appends the system line separator after every line, the last one included, so body "a\nb"
     * yields "a" + sep + "b" + sep and an empty stream yields ""; the bytes are decoded with the
     * platform default charset.
     */
    private static String readStream(InputStream is) throws IOException {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuffer buf = new StringBuffer("");
        String line = null;
        final String br = System.getProperty("line.separator");
        try {
            while ((line = reader.readLine()) != null) {
                buf.append(line + br);
            }
        } finally {
            // The stream is closed even when reading fails; a failed close is only logged, so the
            // read result or the read exception still reaches the caller.
            try {
                is.close();
            } catch (IOException e) {
                Log.w(TAG, "Can't close stream.", e);
            }
        }
        return buf.toString();
    }

    /**
     * Creates client needed for the connection
     * 
     * @return created client
     */
    private HttpClient createClient() {
        BasicHttpParams httpParameters = new BasicHttpParams();
        // A timeout of zero or less is left unset, so the HttpClient default applies instead.
        if (connectTimeout > 0) {
            HttpConnectionParams.setConnectionTimeout(httpParameters, connectTimeout);
        }
        if (readTimeout > 0) {
            HttpConnectionParams.setSoTimeout(httpParameters, readTimeout);
        }
        // A new client with its own connection manager is built for every get and post call.
        return new DefaultHttpClient(httpParameters);
    }

    /**
     * Sends GET request and returns response from server
     * 
     * @param url
     *            URL of the server
     * @return string response for given URL
     * @throws AuthorizationException
     *             if user gets 401 error
     * @throws RequestException
     *             if any connection issues occurred
     */
    public final String get(String url) throws RequestException, AuthorizationException {
        // The outer catch passes every throwable through sneakyThrow unchanged, so the declared
        // exceptions below reach the caller as they are.
        try {
            final HttpClient client = createClient();
            final HttpGet request = new HttpGet();
            try {
                // A malformed URL throws URISyntaxException here, which is logged below and makes
                // get return null.
                request.setURI(new URI(url));
                // Both get and post execute with the context from the HttpContextProvider
                // singleton.
                final HttpResponse response = client.execute(request, HttpContextProvider.getInstance().getContext());
                // The status is checked before the body is read; AuthorizationException is not an
                // IOException, so no catch below takes it and it leaves through the outer catch.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                    throw new AuthorizationException("Authorization needed");
                }
                // readStream closes the entity stream itself and never returns null, so a
                // successful read always returns here.
                final String stringResponse = readStream(response.getEntity().getContent());
                if (stringResponse != null) {
                    return stringResponse;
                }
            } catch (ConnectTimeoutException e) {
                // Each of the four mapped types is a subclass of IOException, so these catches
                // must stay ahead of the IOException catch, which would otherwise make them
                // unreachable.
                throw new RequestException(ErrorType.CONNECTION,
                        "\u041d\u0435\u0432\u043e\u0437\u043c\u043e\u0436\u043d\u043e \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u0441\u043e\u0435\u0434\u0438\u043d\u0435\u043d\u0438\u0435 \u0441 \u0441\u0435\u0440\u0432\u0435\u0440\u043e\u043c", e);
            } catch (SocketTimeoutException e) {
                throw new RequestException(ErrorType.SOCKET,
                        "\u0421\u043e\u0435\u0434\u0438\u043d\u0435\u043d\u0438\u0435 \u0441 \u0441\u0435\u0440\u0432\u0435\u0440\u043e\u043c \u043e\u0431\u043e\u0440\u0432\u0430\u043d\u043e", e);
            } catch (HttpHostConnectException e) {
                throw new RequestException(ErrorType.HOST_CONNECT,
                        "\u041d\u0435\u0432\u043e\u0437\u043c\u043e\u0436\u043d\u043e \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u0441\u043e\u0435\u0434\u0438\u043d\u0435\u043d\u0438\u0435 \u0441 \u0441\u0435\u0440\u0432\u0435\u0440\u043e\u043c", e);
            } catch (UnknownHostException e) {
                throw new RequestException(ErrorType.UNKNOWN_HOST,
                        "\u041d\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043d\u044b\u0439 \u0445\u043e\u0441\u0442", e);
            } catch (IOException e) {
                // Any other I/O failure, one while reading the body included, is logged and get
                // returns null.
                Log.e(TAG, "Can't parse response", e);
            } catch (URISyntaxException e) {
                Log.e(TAG, "Incorrect URL provided: " + url, e);
            }
            // Reached only after a logged IOException or URISyntaxException.
            return null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Sends POST request to specified URL with given parameters and returns
     * response from server
     * 
     * @param url
     *            URL of the server
     * @param params
     *            parameters to encode to the URL
     * @return server response
     */
    public final String post(String url, Map<String, String> params) throws RequestException {
        try {
            String response = null;
            try {
                // Create new HTTP Client
                HttpClient httpClient = createClient();
                // Setup the request:
                HttpPost httpPost = new HttpPost(url);
                // A null map becomes an empty list, so the form body is then empty; names and
                // values are encoded as UTF-8.
                httpPost.setEntity(new UrlEncodedFormEntity(toNameValuePairs(params), "UTF-8"));
                httpPost.setHeader("Content-type", "application/x-www-form-urlencoded");
                // Execute the POST request
                HttpResponse responseObj = httpClient.execute(httpPost, HttpContextProvider.getInstance().getContext());
                // Unlike readStream, lines are joined with no separator, so body "a\nb" comes back
                // as "ab".
                BufferedReader rd = new BufferedReader(new InputStreamReader(responseObj.getEntity().getContent()));
                String line = "";
                StringBuffer lastResponses = new StringBuffer("");
                while ((line = rd.readLine()) != null) {
                    lastResponses.append(line);
                }
                rd.close();
                response = lastResponses.toString();
                // The whole response body is written to the debug log.
                Log.d(TAG, "Response received: " + response);
            } catch (ConnectTimeoutException e) {
                // Same mapping as in get; these catches must come before the Exception catch
                // below, which would otherwise take them.
                throw new RequestException(ErrorType.CONNECTION,
                        "\u041d\u0435\u0432\u043e\u0437\u043c\u043e\u0436\u043d\u043e \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u0441\u043e\u0435\u0434\u0438\u043d\u0435\u043d\u0438\u0435 \u0441 \u0441\u0435\u0440\u0432\u0435\u0440\u043e\u043c", e);
            } catch (SocketTimeoutException e) {
                throw new RequestException(ErrorType.SOCKET,
                        "\u0421\u043e\u0435\u0434\u0438\u043d\u0435\u043d\u0438\u0435 \u0441 \u0441\u0435\u0440\u0432\u0435\u0440\u043e\u043c \u043e\u0431\u043e\u0440\u0432\u0430\u043d\u043e", e);
            } catch (HttpHostConnectException e) {
                throw new RequestException(ErrorType.HOST_CONNECT,
                        "\u041d\u0435\u0432\u043e\u0437\u043c\u043e\u0436\u043d\u043e \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u0441\u043e\u0435\u0434\u0438\u043d\u0435\u043d\u0438\u0435 \u0441 \u0441\u0435\u0440\u0432\u0435\u0440\u043e\u043c", e);
            } catch (UnknownHostException e) {
                throw new RequestException(ErrorType.UNKNOWN_HOST,
                        "\u041d\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043d\u044b\u0439 \u0445\u043e\u0441\u0442", e);
            } catch (Exception e) {
                // Everything else, including failures while building the request or reading the
                // body, is logged and leaves response null.
                Log.e(TAG, "Can't send POST request to server.", e);
            }
            // Null after a logged failure, otherwise the joined body, which may be empty.
            return response;
        } catch (Throwable t) {
            // RequestException thrown from the catches above passes through here unchanged.
            throw sneakyThrow(t);
        }
    }

    /**
     * Copies the entries in the map's iteration order and returns an empty list for null, so post
     * always has a list to encode.
     */
    private static List<NameValuePair> toNameValuePairs(Map<String, String> params) {
        List<NameValuePair> result = null;
        if (params != null) {
            result = new ArrayList<NameValuePair>(params.size());
            for (Map.Entry<String, String> entry : params.entrySet()) {
                result.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        } else {
            result = new ArrayList<NameValuePair>();
        }
        return result;
    }

    /**
     * Rethrows any throwable as it is, checked ones included.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is; the
        // RuntimeException return type lets callers write throw sneakyThrow(t), which the compiler
        // sees as ending the branch.
        throw (T) thrown;
    }
}
