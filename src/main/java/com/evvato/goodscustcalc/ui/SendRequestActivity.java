/*
 * Collects contact details and the requested services, checks them, and hands a CalcRequest to
 * GoodsSaveTask. onCreate prefills person, phone, email and city from PropertyStore, and puts the
 * CalcSession description into the message field. On send, the fields are read in order, and the
 * first failed check throws CommonException, which is shown as a toast and ends that attempt.
 * Name, city, email and phone are written back to PropertyStore as each passes, so values before a
 * later failure are still kept for the next visit. Menu items go to OptionsMenuHandler first.
 */
package com.evvato.goodscustcalc.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evvato.goodscustcalc.R;
import com.evvato.goodscustcalc.domain.CalcRequest;
import com.evvato.goodscustcalc.domain.CalcSession;
import com.evvato.goodscustcalc.ui.helper.OptionsMenuHandler;
import com.evvato.goodscustcalc.ui.task.GoodsSaveTask;
import com.google.analytics.tracking.android.EasyTracker;
import com.albeza.common.CommonException;
import com.albeza.common.CommonUtils;
import com.albeza.common.db.PropertyStore;

public class SendRequestActivity extends Activity {
	private OptionsMenuHandler menuHandler = new OptionsMenuHandler(this);
	
	CheckBox deliveryCheckBox;

	CheckBox customsCheckBox;

	/**
	 * Reads the EditText with this id. Empty text throws CommonException carrying the
	 * fill-required message formatted with capsFieldName, so an empty city field reports the city
	 * label.
	 */
	private String getRequiredText(int resourceId, String capsFieldName) throws CommonException 
	{
		String text = ((EditText)findViewById(resourceId)).getText().toString();
		if (CommonUtils.isNullOrEmpty(text))
			throw new CommonException(getString(R.string.fill_required_field_msg, capsFieldName));
		return text;
	}

	/**
	 * Prefills a field from PropertyStore under the given key. A missing or empty stored value leaves
	 * the layout's text as it is.
	 */
	private void fillField(String sessionName, int resourceId) {
		// The keys read here must match the ones the send handler writes, or saved values never
		// come back.
		String value = PropertyStore.getInstance().getProperty(sessionName);
		if (!CommonUtils.isNullOrEmpty(value)) {
			((EditText)findViewById(resourceId)).setText(value);
		}		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_send_request);

		fillField("sr_person_name", R.id.srPerson);
		fillField("sr_phone", R.id.srPhone);
		fillField("sr_email", R.id.srEmail);
		fillField("sr_city", R.id.srCity);

		CalcSession.getInstance().getParams().get("weight");

		((TextView)findViewById(R.id.srMessage)).setText(CalcSession
				.getInstance()
				.buildDescription());

		// Kept in fields so the click handler can read their checked state at send time.
		deliveryCheckBox = (CheckBox) findViewById(R.id.srServiceDelivery);
		customsCheckBox = (CheckBox) findViewById(R.id.srServiceCustoms);

		findViewById(R.id.srSendRequest).setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// A new request on each click, so services added during a failed attempt are
					// not carried over.
					CalcRequest request = new CalcRequest();

					try {

						// The message is required even though it is prefilled from the session
						// description; if the user clears it, sending fails here.
						request.setMessage(getRequiredText(
							R.id.srMessage, 
							getString(R.string.message_text_label)));
						
						request.setName(getRequiredText(
							R.id.srPerson,
							getString(R.string.person_name_label)));
						
						PropertyStore.getInstance().setProperty("sr_person_name", request.getName());

						// Weight is required but is not written to PropertyStore, so it is never
						// prefilled.
						request.setWeight(getRequiredText(
							R.id.srWeight,
							getString(R.string.weight_label)));

						request.setCity(getRequiredText(
							R.id.srCity,
							getString(R.string.city_label)));

						PropertyStore.getInstance().setProperty("sr_city", request.getCity());

						String email = getRequiredText(
							R.id.srEmail, 
							getString(R.string.email_label));
						
						// The email must be non-empty and also match Patterns.EMAIL_ADDRESS; it is
						// only saved after both checks pass.
						if (!Patterns.EMAIL_ADDRESS.matcher(email).matches())
							throw new CommonException(getString(R.string.incorrect_field_value_msg,
									getString(R.string.email_label)));
						
						request.setEmail(email);
						
						PropertyStore.getInstance().setProperty("sr_email", request.getEmail());
						
						// Phone is optional: empty text skips the pattern check, and the empty
						// value is still stored, replacing any saved phone.
						request.setPhone(((EditText)findViewById(R.id.srPhone)).getText().toString());
						if (!CommonUtils.isNullOrEmpty(request.getPhone())
							&& !Patterns.PHONE.matcher(request.getPhone()).matches())
							throw new CommonException(getString(R.string.incorrect_field_value_msg, 
									getString(R.string.phone_label)));

						PropertyStore.getInstance().setProperty("sr_phone", request.getPhone());

						// At least one service must be ticked; with both ticked, the list receives
						// "delivery" and then "customs".
						if (!deliveryCheckBox.isChecked() && !customsCheckBox.isChecked())
							throw new CommonException(getString(R.string.sr_err_services));

						if (deliveryCheckBox.isChecked())
							request.getServices().add("delivery");
						if (customsCheckBox.isChecked())
							request.getServices().add("customs");

						// Reached only when every check above has passed.
						new GoodsSaveTask(SendRequestActivity.this, request).execute();
						
					} catch (CommonException e) {
							Toast.makeText(SendRequestActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
					}
					
				}});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.send_request, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Gives the shared handler first chance, and falls back to the framework only if it
		// declines.
		boolean isMenuHandled = menuHandler.handleMenuItem(item.getItemId());
		if (!isMenuHandled)
			isMenuHandled = super.onOptionsItemSelected(item);
		return isMenuHandled;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	    EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}
}
