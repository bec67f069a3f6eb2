/*
 * Each test calls CalcFacade, ApiService or CalculationParser directly, with no activity, so only
 * the service and parser paths are exercised. The API is started once for the whole class.
 */
package com.evvato.goodscustcalc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.albeza.common.http.ErrorType;
import com.albeza.common.http.RequestException;
import com.evvato.goodscustcalc.domain.CalcSession;
import com.evvato.goodscustcalc.domain.InvalidCodeException;
import com.evvato.goodscustcalc.domain.NodeNotFoundException;
import com.evvato.goodscustcalc.domain.parser.CalculationParser;

import customsapi.CustomsApiStandIn;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The failure branches of CalcFacade and its parsers, against the customs API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiBranchesTest {

    @BeforeClass
    public static void startApi() {
        CustomsApiStandIn.start();
    }

    @Test(expected = InvalidCodeException.class)
    public void searchWithNothingFoundRaisesInvalidCode() throws Exception {
        // A name search with no hits is reported as an exception rather than an empty result.
        CalcFacade.isValidCode("кофе");
    }

    @Test(expected = NodeNotFoundException.class)
    public void catalogueSearchWithNothingSelectedRaisesNodeNotFound() throws Exception {
        CalcFacade.isMobileNodeValid("9999");
    }

    @Test
    public void unknownCodeMakesCalculationAndInfoFalse() throws Exception {
        // An unknown code makes isCostValid return false instead of throwing.
        assertFalse(CalcFacade.isCostValid("9999999999"));
        // The code is put into CalcSession because isCalculationValid takes no argument and works
        // from the session.
        CalcSession.getInstance().setCode("9999999999");
        assertFalse(CalcFacade.isCalculationValid());
        assertFalse(CalcFacade.isInfoValid(2000)); // a group, not goods
        // Node 7796 is the goods node of 4101201000 used by the screen tests, so it passes where
        // group 2000 fails.
        assertTrue(CalcFacade.isInfoValid(7796));
    }

    @Test
    public void unreachableApiRaisesHostConnectRequestException() {
        // The URL is swapped for this test only; the finally block restores it for the other tests
        // in the class.
        String api = System.getProperty("customs.api.url");
        // Nothing listens on port 1 of loopback, so the connection is refused and the error must
        // come back typed as HOST_CONNECT.
        System.setProperty("customs.api.url", "http://127.0.0.1:1");
        try {
            CalcFacade.isTreeAvailable();
            fail("no RequestException");
        } catch (RequestException e) {
            assertEquals(ErrorType.HOST_CONNECT, e.getType());
        } finally {
            System.setProperty("customs.api.url", api);
        }
    }

    @Test
    public void calculationMissingRequiredFieldIsRejectedWithoutResult() throws Exception {
        // A real answer for 4101201000 is fetched first and shown to parse. The second parse then
        // differs from it only by the removed usd_rate.
        JSONObject answer = new JSONObject(ApiService.calculate("4101201000", null, true, false, null, null));
        assertTrue(CalculationParser.parse(answer.toString()));
        answer.getJSONObject("data").remove("usd_rate");
        assertFalse(CalculationParser.parse(answer.toString()));
        // The failed parse leaves no result in the session, even though the successful parse just
        // before stored one.
        assertNull(CalcSession.getInstance().getResult());
    }
}
