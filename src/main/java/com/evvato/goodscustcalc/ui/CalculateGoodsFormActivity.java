/*
 * Builds the customs calculation form from the shared CalcSession singleton and writes the user's
 * edits back into it. initViews fills the labels, the direction radios, the country spinner and
 * the certificate switch, then populateOtherOptions and populateSpecialConditions inflate rows
 * from the session's params and option groups. Numeric fields are kept in otherOptionViews, each
 * tagged with its param name, and saveInputValues copies their texts into the matching CalcParam.
 * Every handler that starts OpenCalcFormTask or CalcResultsTask calls saveInputValues first, so
 * typed amounts survive the rebuild or reach the calculation. onNewIntent runs initViews again,
 * which is why both populate methods empty their containers before refilling.
 */
package com.evvato.goodscustcalc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.evvato.goodscustcalc.R;
import com.evvato.goodscustcalc.domain.CalcParam;
import com.evvato.goodscustcalc.domain.CalcSession;
import com.evvato.goodscustcalc.domain.CountryCatalog;
import com.evvato.goodscustcalc.domain.Direction;
import com.evvato.goodscustcalc.domain.Option;
import com.evvato.goodscustcalc.domain.OptionGroup;
import com.evvato.goodscustcalc.domain.TnvedCode;
import com.evvato.goodscustcalc.ui.helper.OptionsMenuHandler;
import com.evvato.goodscustcalc.ui.task.CalcResultsTask;
import com.evvato.goodscustcalc.ui.task.OpenCalcFormTask;
import com.albeza.common.widget.ItemAdapter;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.HashSet;
import java.util.Locale;
import java.util.Map.Entry;
import java.util.Set;

public class CalculateGoodsFormActivity extends Activity {

	static final String logTag = CalculateGoodsFormActivity.class
			.getSimpleName();
	private OptionsMenuHandler optionsMenuHelper = new OptionsMenuHandler(this);
	/**
	 * Holds the cost field and every inflated param field. populateOtherOptions clears it before
	 * refilling, so after a rebuild saveInputValues reads only the current views.
	 */
	private Set<TextView> otherOptionViews = new HashSet<TextView>();

	/**
	 * These three views are toggled together by the goods info block's click handler.
	 */
	TextView goodsNameView;
	View goodsNameDelimiter;
	ImageView goodsInfoMoreButton;

	/*
	 * --------------------------------------------------------- ------------
	 * Initialization procedures I N I T I A L I Z A T I O N P R O C E D U R E S
	 * ------------ ---------------------------------------------------------
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_calculate_goods_form);
		// initViews looks views up by id, so it must run after setContentView.
		initViews();

		findViewById(R.id.cgfCalculate).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Copies all field texts into the params first, because the focus
						// listeners only save a field when it loses focus, and the field still
						// focused would otherwise be checked with its old amount.
						saveInputValues();

						// Every param, cost included, must be above zero. An empty field was saved
						// as 0, so it blocks too. The first failing param shows a toast with its
						// label and returns, and no calculation starts.
						for (CalcParam param : CalcSession.getInstance()
								.getParams().values()) {
							if (param.getAmount() <= 0) {
								Toast.makeText(CalculateGoodsFormActivity.this,
										"Поле \"" + param.getLabel()
												+ "\" должно быть больше нуля",
										Toast.LENGTH_LONG).show();
								return;
							}
						}

						// Reached only when every param passed the check above.
						new CalcResultsTask(CalculateGoodsFormActivity.this)
								.execute();
					}
				});

	}

	/**
	 * Reads all state from CalcSession. It is called from onCreate and again from onNewIntent.
	 */
	private void initViews() {
		((TextView) findViewById(R.id.cgfTnVedLabel)).setText(CalcSession
				.getInstance().getGoods().getName());

		goodsNameView = (TextView) findViewById(R.id.cgfGoodsName);
		// Lowercases with a Russian locale, so case mapping of the goods text follows Russian
		// rules rather than the device default.
		goodsNameView.setText(CalcSession.getInstance().getGoods().getText()
				.toLowerCase(new Locale("ru")));

		goodsNameDelimiter = findViewById(R.id.cgfGoodsNameDelimiter);

		((TextView) findViewById(R.id.cgfCurrencyInfoLabel))
				.setText("1 USD = " + CalcSession.getInstance().getUsdRate()
						+ " руб.");
		((TextView) findViewById(R.id.cgfMinStatPrice)).setText(CalcSession
				.getInstance().getSpecials().getMinPrice());
		((TextView) findViewById(R.id.cgfAvgStatPrice)).setText(CalcSession
				.getInstance().getSpecials().getAvgPrice());
		((TextView) findViewById(R.id.cgfMaxStatPrice)).setText(CalcSession
				.getInstance().getSpecials().getMaxPrice());

		((RadioButton) findViewById(((CalcSession.getInstance().getDirection() == Direction.IMPORT) ? R.id.cgfDirectionImport
				: R.id.cgfDirectionExport))).setChecked(true);
		// A click on the direction already in the session does nothing. Otherwise the direction is
		// stored, the typed amounts are saved, and OpenCalcFormTask reloads the form for the new
		// direction.
		findViewById(R.id.cgfDirectionImport).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (Direction.IMPORT != CalcSession.getInstance()
								.getDirection()) {
							CalcSession.getInstance()
									.setDirection(Direction.IMPORT);
							saveInputValues();
							new OpenCalcFormTask(CalculateGoodsFormActivity.this)
									.execute();
						}
					}
				});
		// Mirror of the import handler, for EXPORT.
		findViewById(R.id.cgfDirectionExport).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (Direction.EXPORT != CalcSession.getInstance()
								.getDirection()) {
							CalcSession.getInstance()
									.setDirection(Direction.EXPORT);
							saveInputValues();
							new OpenCalcFormTask(CalculateGoodsFormActivity.this)
									.execute();
						}
					}
				});

		Spinner countrySelector = (Spinner) findViewById(R.id.cgfCountry);
		final ItemAdapter<TnvedCode> adapter = new ItemAdapter<TnvedCode>(this,
				R.layout.fr_cgf_spinner_item, CountryCatalog.getInstance()
						.getCountries());
		adapter.useSpinnerLayout();
		countrySelector.setAdapter(adapter);

		// With no country in the session the spinner selection is set to -1. Otherwise the
		// position is found through adapter.indexOf using the country's key.
		if (CalcSession.getInstance().getCountry() == null) {
			countrySelector.setSelection(-1);
		} else {
			countrySelector.setSelection(adapter.indexOf(CalcSession
					.getInstance().getCountry().getKey()));
		}
		countrySelector.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				TnvedCode country = (TnvedCode) parent
						.getAdapter().getItem(pos);
				// An entry whose toLong() is 0 is stored as a null country, so picking it clears
				// the session country rather than saving that entry.
				if (country.toLong() == 0) {
					country = null;
				}
				CalcSession.getInstance().setCountry(country);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// do nothing
			}

		});

		// The switch starts from the session flag and writes every toggle straight back, with no
		// reload of the form.
		Switch certificateSwitch = (Switch) findViewById(R.id.cgfCertificate);
		certificateSwitch.setChecked(CalcSession.getInstance()
				.isCertificate());
		certificateSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Log.d(logTag, "Certificate toggled");
						CalcSession.getInstance().setCertificate(isChecked);
					}
				});

		populateOtherOptions();

		populateSpecialConditions();

		goodsInfoMoreButton = (ImageView) findViewById(R.id.cgfGoodsInfoMoreBtn);
		findViewById(R.id.cgfGoodsInfoBlock).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Collapsed state hides the name and delimiter and shows the expand icon.
						// Expanded state shows both and the collapse icon.
						if (goodsNameView.getVisibility() == View.VISIBLE) {
							goodsInfoMoreButton
									.setImageResource(R.drawable.ic_action_expand);
							goodsNameView.setVisibility(View.GONE);
							goodsNameDelimiter.setVisibility(View.GONE);
						} else {
							goodsInfoMoreButton
									.setImageResource(R.drawable.ic_action_collapse);
							goodsNameView.setVisibility(View.VISIBLE);
							goodsNameDelimiter.setVisibility(View.VISIBLE);
						}

					}
				});

	}

	/**
	 * Adds one labelled spinner row per option group. The block is emptied first, so a second call
	 * from onNewIntent does not duplicate rows.
	 */
	private void populateSpecialConditions() {
		LayoutInflater inflater = getLayoutInflater();
		ViewGroup conditionsDiv = (ViewGroup) findViewById(R.id.cgfSpecialConditionsBlock);
		conditionsDiv.removeAllViews();

		// The whole special conditions section is hidden when the session has no option groups.
		findViewById(R.id.cgfSpecialConditionsCommonBlock).setVisibility(
				CalcSession.getInstance().getOptionGroups().isEmpty() ? View.GONE
						: View.VISIBLE);

		// A delimiter goes before every row but the first. For three groups the block gets row,
		// delimiter, row, delimiter, row.
		boolean first = true;
		for (Entry<String, OptionGroup> e : CalcSession.getInstance()
				.getOptionGroups().entrySet()) {
			if (first) {
				first = false;
			} else {
				inflater.inflate(R.layout.fr_horizontal_delimiter,
						conditionsDiv);
			}
			// The row is inflated without a parent and added to the block at the end of the loop.
			ViewGroup option = (ViewGroup) inflater.inflate(
					R.layout.fr_cgf_special_cond_item, null);

			TextView optionLabel = (TextView) option
					.findViewById(R.id.cgfSpecialConditionItemLabel);
			// The label resource name is the group key plus "_label". For key "x" the string
			// resource "x_label" is used, so every group key needs a matching string resource.
			int resId = getResources().getIdentifier(e.getKey() + "_label",
					"string", getPackageName());
			optionLabel.setText(getString(resId));

			Spinner specCondSelector = (Spinner) option
					.findViewById(R.id.cgfSpecialConditionControl);
			final ItemAdapter<Option> adapter = new ItemAdapter<Option>(this,
					R.layout.fr_cgf_spinner_item, e.getValue().getAllOptions());
			adapter.useSpinnerLayout();
			specCondSelector.setAdapter(adapter);

			// With nothing selected the first entry is shown. Otherwise the stored option is
			// located by its key.
			if (e.getValue().getSelectedOption() == null) {
				specCondSelector.setSelection(0);
			} else {
				specCondSelector.setSelection(adapter.indexOf(e.getValue()
						.getSelectedOption().getKey()));
			}

			// Stores the group key on the spinner, so the listener can find its OptionGroup in the
			// session map when the event fires.
			specCondSelector.setTag(R.id.tag_spec_condition_type, e.getKey());

			specCondSelector
					.setOnItemSelectedListener(new OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int pos, long id) {

							OptionGroup optionGroup = CalcSession.getInstance()
									.getOptionGroups()
									.get(parent.getTag(R.id.tag_spec_condition_type));
							Option option = (Option) parent
									.getAdapter().getItem(pos);
							// An option with a null key stands for no selection and is stored as
							// null.
							if (option.getKey() == null) {
								option = null;
							}

							// Compared by reference. Only a change stores the option and rebuilds
							// the form through OpenCalcFormTask, so a callback that reports the
							// already stored option triggers nothing.
							if (optionGroup.getSelectedOption() != option) {
								optionGroup.setSelectedOption(option);

								// Refresh dependent controls
								saveInputValues();
								new OpenCalcFormTask(
										CalculateGoodsFormActivity.this)
										.execute();
							}

						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
							// do nothing
						}
					});

			conditionsDiv.addView(option);
		}

	}

	/**
	 * Fills the cost field, which is fixed in the layout, and inflates one labelled field with a
	 * unit suffix for each other param.
	 */
	private void populateOtherOptions() {
		otherOptionViews.clear();

		LayoutInflater inflater = getLayoutInflater();
		ViewGroup optionsDiv = (ViewGroup) findViewById(R.id.cgfOtherOptionsBlock);
		// Then the block is hidden when there are no params, or when the only one is "cost",
		// because cost has its own field outside this block.
		optionsDiv.removeAllViews();

		// Exclude goods cost
		optionsDiv
				.setVisibility(CalcSession.getInstance().getParams().isEmpty()
						|| ((CalcSession.getInstance().getParams().size() == 1) && CalcSession
								.getInstance().getParams().containsKey("cost")) ? View.GONE
						: View.VISIBLE);
		// Only inflated rows count toward delimiters, so the cost field never adds one.
		boolean first = true;
		for (CalcParam calcParam : CalcSession.getInstance().getParams()
				.values()) {
			TextView control;
			ViewGroup option = null;
			if (calcParam.getName().equals("cost")) {
				((TextView) findViewById(R.id.cgfCostLabel)).setText(calcParam
						.getLabel());
				control = (TextView) findViewById(R.id.cgfCostControl);
				// A zero amount is shown as an empty field. saveInputValues turns empty back into
				// 0, so the value round-trips.
				control.setText(calcParam.getAmount() == 0 ? "" : String
						.valueOf(calcParam.getAmount()));
			} else {
				option = (ViewGroup) inflater.inflate(
						R.layout.fr_cgf_calc_params_edittext, null);

				((TextView) option.findViewById(R.id.cgfLabel))
						.setText(calcParam.getLabel());
				((TextView) option.findViewById(R.id.cgfSuffix))
						.setText(calcParam.getUnit());

				control = (TextView) option.findViewById(R.id.cgfControl);
				control.setText(calcParam.getAmount() == 0 ? "" : String
						.valueOf(calcParam.getAmount()));
			}

			otherOptionViews.add(control);

			OnFocusChangeListener listener = new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View control, boolean hasFocus) {
					// On focus loss the text is parsed into the param whose name is the view's
					// tag. Empty text becomes 0, and a tag with no matching param is skipped.
					if (!hasFocus) {
						String input = ((TextView) control).getText()
								.toString();
						CalcParam param = CalcSession.getInstance().getParams()
								.get(control.getTag());
						if (param != null)
							param.setAmount(input.isEmpty() ? 0 : Integer.valueOf(input));
					}
				}
			};

			control.setOnFocusChangeListener(listener);
			// The tag is set after the listener, but the listener reads it only when the event
			// fires, so the order is harmless.
			control.setTag(calcParam.getName());

			// Only inflated rows are added to the block. The cost control is already part of the
			// layout.
			if (option != null) {
				if (first) {
					first = false;
				} else {
					inflater.inflate(R.layout.fr_horizontal_delimiter,
							optionsDiv);
				}
				optionsDiv.addView(option);
			}
		}

	}

	/*
	 * --------------------------------------------------------- ------------
	 * View handlers V I E W H A N D L E R S ------------
	 * ---------------------------------------------------------
	 */

	private final CompoundButton.OnCheckedChangeListener specialConditionListener = new CompoundButton.OnCheckedChangeListener() {

		// The group is found from the tag_spec_condition_type tag, and the Option itself is taken
		// from the plain tag. A change is applied only when the button becomes checked and its
		// option differs by reference from the group's current one.
		@Override
		public void onCheckedChanged(CompoundButton toggleBtn, boolean checked) {
			OptionGroup optGroup = CalcSession
					.getInstance()
					.getOptionGroups()
					.get(toggleBtn.getTag(R.id.tag_spec_condition_type));
			if (checked
					&& (toggleBtn.getTag() != CalcSession.getInstance()
							.getOptionGroups()
							.get(toggleBtn
									.getTag(R.id.tag_spec_condition_type))
							.getSelectedOption())) {
				optGroup.setSelectedOption((Option) toggleBtn.getTag());

				// Refresh dependent controls
				saveInputValues();
				new OpenCalcFormTask(CalculateGoodsFormActivity.this).execute();
			}
		}
	};

	/**
	 * Bulk form of the focus listener. It reads every tracked field, turns empty text into 0, and
	 * skips views whose tag has no param.
	 */
	final void saveInputValues() {
		for (TextView control : otherOptionViews) {
			String input = control.getText().toString();
			CalcParam param = CalcSession.getInstance().getParams()
					.get(control.getTag());
			if (param != null)
				param.setAmount(input.isEmpty() ? 0 : Integer.valueOf(input));
		}
	}

	/*
	 * --------------------------------------------------------- ------------
	 * Common UI handlers C O M M O N U I H A N D L E R S ------------
	 * ---------------------------------------------------------
	 */

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Rebuilds every view from the session's current state. The populate methods clear their
		// containers first, so rows are not duplicated.
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.calculate_goods_form, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The shared menu handler gets the first chance. The superclass handles only items it
		// reports as unhandled.
		boolean result = optionsMenuHelper.handleMenuItem(item.getItemId());
		if (!result)
			result = super.onOptionsItemSelected(item);
		return result;
	}

	/*
	 * --------------------------------------------------------- ------------
	 * Analytics and tracking A N A L Y T I C S A N D T R A C K I N G
	 * ------------ ---------------------------------------------------------
	 */

	@Override
	protected void onStart() {
		super.onStart();
		// Pairs with activityStop in onStop, so analytics sees each visible period of this screen.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
