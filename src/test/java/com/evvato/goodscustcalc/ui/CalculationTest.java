/*
 * Each test reaches its screen as a user would: it starts at MainActivity, follows the intents
 * each screen starts and opens every next screen with next. goodsInfo reaches 4101201000 through a
 * catalogue code search, and the chocolate helpers reach 1806310000 through a name search. Amounts
 * are checked against figures worked out from fixed input. The last test prepares the properties
 * database by hand.
 */
package com.evvato.goodscustcalc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.albeza.common.db.PropertiesDbHelper;
import com.evvato.goodscustcalc.R;
import com.evvato.goodscustcalc.domain.CalcSession;
import com.evvato.goodscustcalc.domain.Direction;

import customsapi.CustomsApiStandIn;

import java.text.NumberFormat;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowToast;

/** Goods info, the calculation form, its results and the request sent from them. */
public class CalculationTest extends AppTestCase {

    /** Goods info of 4101201000 "парные", found by its code in the catalogue. */
    private static TnVedGoodsInfoActivity goodsInfo() {
        // A fresh MainActivity each time, so no test depends on screens left open by another.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mTnved).performClick();
        TnVedActivity tnVed = next(main, TnVedActivity.class);
        ((SearchView) tnVed.findViewById(R.id.tvSearchByCode)).setQuery("4101201000", true);
        // Submitting a full code opens a sub-list rather than the info page; its first row is the
        // goods item.
        TnVedSubActivity sub = next(tnVed, TnVedSubActivity.class);
        ListView items = (ListView) sub.findViewById(R.id.tvsFoundList);
        // Clicking row 0, the 4101201000 item, starts the info screen.
        clickItem(items, 0);
        return next(sub, TnVedGoodsInfoActivity.class);
    }

    /** The form of 1806310000, chocolate taxed per kg, chosen from the goods found for "шоколад". */
    private static CalculateGoodsFormActivity chocolateForm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((SearchView) main.findViewById(R.id.mSearchByNameCode)).setQuery("шоколад", true);
        // A name search opens the found-goods list, whose first row is taken to be 1806310000.
        FoundGoodsActivity found = next(main, FoundGoodsActivity.class);
        clickItem((ListView) found.findViewById(R.id.fgGoodsList), 0);
        return next(found, CalculateGoodsFormActivity.class);
    }

    /** Results for 1000 USD and 200 kg of that chocolate. */
    private static CalcResultsActivity chocolateResults() {
        // The cost goes into cgfCostControl and the weight into cgfControl. With both above zero,
        // calculate starts the results screen.
        CalculateGoodsFormActivity form = chocolateForm();
        ((EditText) form.findViewById(R.id.cgfCostControl)).setText("1000");
        ((EditText) form.findViewById(R.id.cgfControl)).setText("200");
        form.findViewById(R.id.cgfCalculate).performClick();
        return next(form, CalcResultsActivity.class);
    }

    /** The row of the rate with the given label. */
    private static ViewGroup rateRow(ViewGroup rows, String name) {
        // Rows are matched on their label text, not their index, so the lookup holds whatever
        // order the rates come in.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.equals(text(row, R.id.tvgItemName))) {
                return (ViewGroup) row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void goodsInfoShowsRatesWithTogglingBlocksAndExportTab() {
        TnVedGoodsInfoActivity info = goodsInfo();
        // The title joins the code and the name with " - ".
        assertEquals("4101201000 - парные", text(info, R.id.tvgGoodsName));

        ViewGroup imports = (ViewGroup) info.findViewById(R.id.tvgImportGroup);
        assertEquals(2, imports.getChildCount()); // EXCISE is "0" with nothing to show
        assertEquals("20", text(rateRow(imports, "НДС"), R.id.tvgItemValue));
        ViewGroup duty = rateRow(imports, "Ввозная пошлина");
        assertEquals("5", text(duty, R.id.tvgItemValue));
        // The special-conditions block starts collapsed; the button toggles it, so a second click
        // hides it again.
        View specials = duty.findViewById(R.id.tvgSpecialConditionsBlock);
        assertEquals(View.GONE, specials.getVisibility());
        duty.findViewById(R.id.tvgItemSpecialConditionsButton).performClick();
        assertEquals(View.VISIBLE, specials.getVisibility());
        ViewGroup specialRows = (ViewGroup) duty.findViewById(R.id.tvgSpecialConditions);
        // Child 0 is passed over, so the first condition row checked is child 1, which begins with
        // its rate 3.75.
        assertTrue(((TextView) specialRows.getChildAt(1)).getText().toString().startsWith("3.75 - "));
        duty.findViewById(R.id.tvgItemSpecialConditionsButton).performClick();
        assertEquals(View.GONE, specials.getVisibility());
        // The import duty row hides its orders button, while the export duty row below shows one.
        assertEquals(View.GONE, duty.findViewById(R.id.tvgItemOrdersButton).getVisibility());

        ((TabHost) info.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // The export group is read after switching to tab 1, where it holds a single row.
        ViewGroup exports = (ViewGroup) info.findViewById(R.id.tvgExportGroup);
        assertEquals(1, exports.getChildCount());
        ViewGroup exportTax = rateRow(exports, "Вывозная пошлина");
        assertEquals("10", text(exportTax, R.id.tvgItemValue));
        // The orders button expands the orders block.
        exportTax.findViewById(R.id.tvgItemOrdersButton).performClick();
        assertEquals(View.VISIBLE, exportTax.findViewById(R.id.tvgOrdersBlock).getVisibility());
    }

    @Test
    public void formShowsGoodsAsksForCostAndReloadsForExport() {
        TnVedGoodsInfoActivity info = goodsInfo();
        info.findViewById(R.id.tvgCalculate).performClick();
        Intent formIntent = started(info, CalculateGoodsFormActivity.class);
        // The controller is kept so that a later intent can be delivered to this same form
        // instance.
        ActivityController<CalculateGoodsFormActivity> controller =
                Robolectric.buildActivity(CalculateGoodsFormActivity.class, formIntent).setup();
        CalculateGoodsFormActivity form = controller.get();
        assertEquals("4101201000", text(form, R.id.cgfTnVedLabel));
        assertEquals("4101201000 - парные", text(form, R.id.cgfGoodsName));
        // The rate line comes from the API answer, and the statistical prices use a space as the
        // thousands separator.
        assertEquals("1 USD = 90.5 руб.", text(form, R.id.cgfCurrencyInfoLabel));
        assertEquals("$1 200", text(form, R.id.cgfMinStatPrice));
        assertEquals("$2 500", text(form, R.id.cgfAvgStatPrice));
        assertEquals("$4 100", text(form, R.id.cgfMaxStatPrice));
        // Import is checked by default, and for import the special-condition label reads НДС.
        assertTrue(((RadioButton) form.findViewById(R.id.cgfDirectionImport)).isChecked());
        assertEquals("НДС", text(form, R.id.cgfSpecialConditionItemLabel));

        // With no cost entered, calculate only shows a toast and starts nothing.
        form.findViewById(R.id.cgfCalculate).performClick();
        assertEquals("Поле \"Стоимость товара\" должно быть больше нуля", ShadowToast.getTextOfLatestToast());

        Spinner countries = (Spinner) form.findViewById(R.id.cgfCountry);
        // Choosing export starts a new intent for the form itself; newIntent hands it to the same
        // instance, which reloads for export.
        form.findViewById(R.id.cgfDirectionExport).performClick();
        controller.newIntent(started(form, CalculateGoodsFormActivity.class));
        assertEquals(Direction.EXPORT, CalcSession.getInstance().getDirection());
        // The reload clears the country. The session holds none, and the spinner sits at
        // INVALID_POSITION without its listener being called.
        assertNull(CalcSession.getInstance().getCountry());
        assertEquals(AdapterView.INVALID_POSITION, countries.getSelectedItemPosition());
        assertTrue(((RadioButton) form.findViewById(R.id.cgfDirectionExport)).isChecked());
        // The special-conditions block is hidden for export.
        assertEquals(View.GONE, form.findViewById(R.id.cgfSpecialConditionsCommonBlock).getVisibility());
        ((EditText) form.findViewById(R.id.cgfCostControl)).setText("300");
        // With a cost of 300 and no country chosen, export still calculates and opens the results.
        form.findViewById(R.id.cgfCalculate).performClick();
        next(form, CalcResultsActivity.class);
    }

    @Test
    public void resultsShowStandInTotalsInRurThenUsdWithTogglingDetails() {
        CalcResultsActivity results = chocolateResults();
        // Expected amounts are formatted with the default-locale NumberFormat, so they compare
        // equal to the screen's formatted text.
        NumberFormat format = NumberFormat.getInstance();
        // fee 775 + duty 200 kg x 0.5 USD = 100 USD + VAT 20 % of 1100 USD = 220 USD, at 90.5
        assertEquals(format.format(29735), text(results, R.id.crTotalPriceRUR));
        // 328.56 is 29735 divided by 90.5, which is 328.563…, rounded to cents.
        assertEquals(format.format(328.56), text(results, R.id.crTotalPriceUSD));
        // Totals start in RUR; the USD total is filled in but hidden.
        assertEquals(View.VISIBLE, results.findViewById(R.id.crTotalPriceRUR).getVisibility());
        assertEquals(View.GONE, results.findViewById(R.id.crTotalPriceUSD).getVisibility());

        ViewGroup payments = (ViewGroup) results.findViewById(R.id.crPaymentsBlock);
        // Three payment rows in the order fee, duty, VAT, so the duty is at index 1.
        assertEquals(3, payments.getChildCount());
        ViewGroup duty = (ViewGroup) payments.getChildAt(1);
        assertEquals("Ввозная пошлина", text(duty, R.id.crPaymentName));
        // 9050 is the 100 USD duty at 90.5.
        assertEquals(format.format(9050), text(duty, R.id.crPaymentAmountRUR));

        RadioGroup currencies = (RadioGroup) results.findViewById(R.id.crCurrencySelectBlock);
        currencies.getChildAt(0).performClick(); // USD
        assertEquals(View.VISIBLE, results.findViewById(R.id.crTotalPriceUSD).getVisibility());
        assertEquals(View.GONE, results.findViewById(R.id.crTotalPriceRUR).getVisibility());
        // Switching currency swaps visibility on each payment row as well as on the totals.
        assertEquals(format.format(100), text(duty, R.id.crPaymentAmountUSD));
        assertEquals(View.VISIBLE, duty.findViewById(R.id.crPaymentAmountUSD).getVisibility());

        View details = duty.findViewById(R.id.crPaymentDetails);
        assertEquals(View.GONE, details.getVisibility());
        // Clicking the row itself toggles its details block.
        duty.performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        duty.performClick();
        assertEquals(View.GONE, details.getVisibility());
    }

    @Test
    public void requestIsPrefilledCheckedSentAndRemembered() throws Exception {
        CalcResultsActivity results = chocolateResults();
        results.findViewById(R.id.crSendRequest).performClick();
        SendRequestActivity send = next(results, SendRequestActivity.class);
        // The prefilled message is kept to compare with what is sent.
        String message = text(send, R.id.srMessage);
        assertTrue(message, message.startsWith("Прошу рассчитать импорт товара шоколад с кодом 1806310000"));

        ((EditText) send.findViewById(R.id.srPerson)).setText("Иван Петров");
        ((EditText) send.findViewById(R.id.srPhone)).setText("+7 495 123-45-67");
        ((EditText) send.findViewById(R.id.srCity)).setText("Москва");
        ((EditText) send.findViewById(R.id.srWeight)).setText("200");
        ((EditText) send.findViewById(R.id.srEmail)).setText("ivan.example.com");
        // An address without @ is refused with a toast, and nothing is sent.
        send.findViewById(R.id.srSendRequest).performClick();
        assertEquals("Неверное значение поля \"E-mail\"", ShadowToast.getTextOfLatestToast());

        ((EditText) send.findViewById(R.id.srEmail)).setText("ivan@example.com");
        ((CheckBox) send.findViewById(R.id.srServiceDelivery)).setChecked(true);
        // The reset means awaitToast can only see the toast from this send.
        ShadowToast.reset();
        // The count of requests the API has already received picks out this send, whatever earlier
        // tests posted.
        int sent = CustomsApiStandIn.received.size();
        send.findViewById(R.id.srSendRequest).performClick();
        // The success toast names the address entered, and the screen finishes after it.
        assertEquals("Заявка принята, мы ответим на ivan@example.com", awaitToast());
        assertTrue(send.isFinishing());
        // The request's data field holds JSON with the person, the chosen services and the
        // message, unchanged from the prefilled text.
        JSONObject data = new JSONObject(CustomsApiStandIn.received.get(sent).get("data"));
        assertEquals("Иван Петров", data.getJSONObject("person").getString("name"));
        // The checked delivery box is sent as the service "delivery".
        assertEquals("delivery", data.getJSONArray("services").getString(0));
        assertEquals(message, data.getString("message"));

        // Clearing close-guard errors first means only cursors left open by the next screen are
        // counted.
        ShadowCloseGuard.reset();
        // A new request screen, opened with no intent, refills the contact fields from what the
        // last send stored.
        SendRequestActivity again = Robolectric.buildActivity(SendRequestActivity.class).setup().get();
        assertEquals("Иван Петров", text(again, R.id.srPerson));
        assertEquals("ivan@example.com", text(again, R.id.srEmail));
        assertEquals("+7 495 123-45-67", text(again, R.id.srPhone));
        assertEquals("Москва", text(again, R.id.srCity));
        // Reading the stored fields must close every cursor it opens.
        assertFalse(ShadowCloseGuard.getErrors().toString().contains("AbstractCursor.close"));
    }

    @Test
    public void propertiesOfAnOlderVersionAreDroppedOnOpen() {
        Context context = RuntimeEnvironment.getApplication();
        // A properties table holding one row is made by hand before the helper ever opens the
        // file.
        SQLiteDatabase old = context.openOrCreateDatabase("properties.db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE properties (key TEXT(70) PRIMARY KEY NOT NULL, value TEXT)");
        ContentValues email = new ContentValues();
        email.put("key", "email");
        email.put("value", "ivan@example.com");
        old.insert("properties", null, email);
        // Version 2 makes the helper treat the file as older than its own schema when it opens it.
        old.setVersion(2);
        old.close();
        PropertiesDbHelper helper = new PropertiesDbHelper(context);
        // Opening drops the old rows: the table still exists but is empty.
        assertEquals(0, DatabaseUtils.queryNumEntries(helper.getWritableDatabase(), "properties"));
        helper.close();
    }
}
