/*
 * Collects one family member's details and yes/no health answers on a form, checks them, and posts
 * them to a web service as a JSON array holding one object. Listeners attached in onCreate keep
 * int flags (1 for yes, 0 otherwise) and the spinner and vehicle-type strings current as the user
 * edits, so getJsonArray reads stored state and view text only at submission time. The add button
 * runs validateData, then CallFamilyFormService, which checks connectivity and starts the
 * setCovidPatientFamily task. That task's onPreExecute builds the payload on the UI thread,
 * doInBackground sends it, and onPostExecute shows a dialog for the outcome. After a successful
 * upload, answering Yes clears the member fields for another entry, while No closes the screen.
 */
package com.alleren.covid19_rajasthan.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alleren.covid19_rajasthan.R;
import com.alleren.covid19_rajasthan.pojo.UserInfo;
import com.alleren.covid19_rajasthan.utils.AlertUtils;
import com.alleren.covid19_rajasthan.utils.Helper;
import com.alleren.covid19_rajasthan.utils.SharedPrefUtils;
import com.alleren.covid19_rajasthan.utils.WebService;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyMemberAssessmentActivity extends AppCompatActivity {

	/**
	 * Log tag used when onPostExecute catches an exception.
	 */
	private static final String TAG = "FamilyMemberAssessmentA";
	Button btnAddMember, btnAdd;
	ImageButton ibBack;
	RadioGroup rgCough, rgFever, rgBodyPain, rgGalaDard, rgHeadache, rgBreathingProblem, rgBpProblem, rgDiabetes;
	RadioGroup rgTB, rgAsthma, rgHeartProblem, rgYatra, rgVehicleType;
	EditText etFlightNo, etVehicleNo, etCountry, etDate, etRajya, etJila, etName, etAge, etMobileNumber;
	Spinner spSex, spRelation;
	RecyclerView rvList;
	LinearLayout llYartaVivran;

	/**
	 * mobile_number comes from the saved UserInfo and is sent as Mobile_No; sex_str and
	 * relation_str hold the spinners' current item text, which validateData compares against
	 * placeholder string resources.
	 */
	String mobile_number, relation_str, sex_str;
	/**
	 * Each flag is 1 while its Yes button is checked and 0 otherwise; all start at 0, so
	 * unanswered questions are submitted as 0.
	 */
	int yatra_vivran = 0, heart_problem = 0, fever = 0, cough = 0, breathing_problem = 0, body_pain = 0, asthma = 0, tb = 0;
	int diabeties = 0, bp = 0, headache = 0, gala_dard = 0;
	/**
	 * Vehicle type text sent until the user checks a button in rgVehicleType, after which it holds
	 * that button's label.
	 */
	String vehicle_type = "सार्वजनिक वाहन";

	private ProgressDialog progressDialog;
	/**
	 * Payload assigned in onPreExecute on the UI thread and read by doInBackground, so the
	 * background thread never touches the views.
	 */
	JSONArray jsonArray;
	PopupWindow popupwindow;
	/**
	 * Filled with today's date each time the picker opens and used as its initial selection.
	 */
	private int mYear, mMonth, mDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questions_form);

		// Must run before any listener is attached, because every view field is null until findIDs
		// binds it.
		findIDs();
		UserInfo userInfo = SharedPrefUtils.getUserInfo(getApplicationContext());
		// Without saved user info mobile_number stays null, and org.json's put with a null value
		// leaves Mobile_No out of the payload.
		if (userInfo != null) {
			mobile_number = userInfo.getMOBILENO();
		}


		// One dialog is created here and reused by every submission of this screen.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getString(R.string.app_name));
		progressDialog.setMessage("Uploading Data.. Please wait!");
		// Keeps a stray tap outside the dialog from hiding it while the upload runs.
		progressDialog.setCanceledOnTouchOutside(false);

		etDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				selectDate();
			}
		});
		spSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Stores the item text rather than its position, so validation works by string
				// comparison against R.string.sex_.
				sex_str = spSex.getSelectedItem().toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		spRelation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				relation_str = spRelation.getSelectedItem().toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		rgFever.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other checked id, including the No button, resets the flag to 0; the same
				// pattern repeats for each symptom group below.
				if (checkedId == R.id.rbFeverYes) {
					fever = 1;
				} else {
					fever = 0;
				}
			}
		});

		rgVehicleType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked button's label becomes VEHICLETYPE in the payload, prefixed with a
				// space by getJsonArray.
				int selectedId = rgVehicleType.getCheckedRadioButtonId();
				RadioButton radioButton = (RadioButton) findViewById(selectedId);
				vehicle_type = radioButton.getText().toString();

			}
		});
		rgBodyPain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rbBodyPainYes) {
					body_pain = 1;
				} else {
					body_pain = 0;
				}
			}
		});

		rgGalaDard.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rbGalaDardYes) {
					gala_dard = 1;
				} else {
					gala_dard = 0;
				}
			}
		});
		rgHeadache.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rbHeadacheYes) {
					headache = 1;
				} else {
					headache = 0;
				}
			}
		});
		rgCough.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rbCoughYes) {
					cough = 1;
				} else {
					cough = 0;
				}
			}
		});
		rgBreathingProblem.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rbBreathingProblemYes) {
					breathing_problem = 1;
				} else {
					breathing_problem = 0;
				}
			}
		});
		rgBpProblem.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rbBpProblemYes) {
					bp = 1;
				} else {
					bp = 0;
				}
			}
		});
		rgDiabetes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rbDiabetesYes) {
					diabeties = 1;
				} else {
					diabeties = 0;
				}
			}
		});
		rgTB.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rbTBYes) {
					tb = 1;
				} else {
					tb = 0;
				}
			}
		});
		rgAsthma.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rbAsthmaYes) {
					asthma = 1;
				} else {
					asthma = 0;
				}
			}
		});
		rgHeartProblem.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rbHeartProblemYes) {
					heart_problem = 1;
				} else {
					heart_problem = 0;
				}
			}
		});
		rgYatra.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Yes reveals the travel section; No hides it and clears its inputs through
				// resetData(true), so travel text typed earlier is not sent alongside TRAVELSTATE
				// 0.
				if (checkedId == R.id.rbYatraYes) {
					yatra_vivran = 1;
					llYartaVivran.setVisibility(View.VISIBLE);
				} else {
					llYartaVivran.setVisibility(View.GONE);
					resetData(true);
					yatra_vivran = 0;
				}
			}
		});
		btnAddMember.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submission is reachable only through validation, which decides whether the
				// upload starts.
				validateData();
			}
		});
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * With isReset true only the travel inputs are cleared; with false the name, age and mobile
	 * fields are also emptied and both spinners return to their first item. Radio groups and their
	 * flags are not touched in either case.
	 */
	private void resetData(boolean isReset) {
		etCountry.setText("");
		etRajya.setText("");
		etJila.setText("");
		etDate.setText("");
		etFlightNo.setText("");
		etVehicleNo.setText("");
		if (!isReset) {
			etName.setText("");
			etAge.setText("");
			etMobileNumber.setText("");
			spSex.setSelection(0);
			spRelation.setSelection(0);
		}

	}

	/**
	 * True between onResume and onPause; onPreExecute consults it when deciding whether to show
	 * the progress dialog.
	 */
	boolean isActive = true;

	@Override
	protected void onResume() {
		super.onResume();
		isActive = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActive = false;
	}

	private void selectDate() {

		// Get Current Date
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);


		// The listener writes the picked date back into etDate, which validateData requires when
		// travel is marked yes.
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
 int monthOfYear, int dayOfMonth) {

						// monthOfYear is zero-based, so one is added; picking monthOfYear 2 and
						// dayOfMonth 5 gives text starting "5-3-" followed by the year, with no
						// zero padding.
						etDate.setText(dayOfMonth + "-"
								+ (monthOfYear + 1) + "-" + year);

					}
				}, mYear, mMonth, mDay);
		// Capping the picker at the current time keeps future dates from being chosen.
		datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		datePickerDialog.show();
	}

	public void findIDs() {
		etFlightNo = (EditText) findViewById(R.id.etFlightNo);
		etVehicleNo = (EditText) findViewById(R.id.etVehicleNo);
		rgVehicleType = (RadioGroup) findViewById(R.id.rgVehicleType);
		etCountry = (EditText) findViewById(R.id.etCountry);
		etDate = (EditText) findViewById(R.id.tvDate);
		etRajya = (EditText) findViewById(R.id.etRajya);
		etJila = (EditText) findViewById(R.id.etJila);
		etName = (EditText) findViewById(R.id.etName);
		etAge = (EditText) findViewById(R.id.etAge);
		etMobileNumber = (EditText) findViewById(R.id.etMobileNumber);
		spSex = (Spinner) findViewById(R.id.spSex);
		spRelation = (Spinner) findViewById(R.id.spRelation);
		rgCough = (RadioGroup) findViewById(R.id.rgCough);
		rgFever = (RadioGroup) findViewById(R.id.rgFever);
		rgBodyPain = (RadioGroup) findViewById(R.id.rgBodyPain);
		rgGalaDard = (RadioGroup) findViewById(R.id.rgGalaDard);
		rgHeadache = (RadioGroup) findViewById(R.id.rgHeadache);
		rgBreathingProblem = (RadioGroup) findViewById(R.id.rgBreathingProblem);
		rgBpProblem = (RadioGroup) findViewById(R.id.rgBpProblem);
		rgDiabetes = (RadioGroup) findViewById(R.id.rgDiabetes);
		rgTB = (RadioGroup) findViewById(R.id.rgTB);
		rgAsthma = (RadioGroup) findViewById(R.id.rgAsthma);
		rgHeartProblem = (RadioGroup) findViewById(R.id.rgHeartProblem);
		rgYatra = (RadioGroup) findViewById(R.id.rgYatra);
		llYartaVivran = (LinearLayout) findViewById(R.id.llYartaVivran);
		ibBack = (ImageButton) findViewById(R.id.ibBack);
		btnAddMember = (Button) findViewById(R.id.btnAddMember);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Checks run in a fixed order; the first failing one shows a Toast and nothing is sent. The
	 * mobile number must be exactly 10 characters after trimming, so 9 or 11 characters fail.
	 */
	public void validateData() {
		if (TextUtils.isEmpty(etName.getText().toString().trim())) {
			Toast.makeText(this, "Name can't be blank", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(etAge.getText().toString().trim())) {
			Toast.makeText(this, "Age can't be blank", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(etMobileNumber.getText().toString().trim())) {
			Toast.makeText(this, getString(R.string.please_enter_your_mobile_number), Toast.LENGTH_SHORT).show();
		} else if (etMobileNumber.getText().toString().trim().length() != 10) {
			Toast.makeText(this, "Please enter your valid 10 digit mobile number", Toast.LENGTH_SHORT).show();
		} else if (sex_str.equals(getString(R.string.sex_))) {
			Toast.makeText(this, "Please select gender type", Toast.LENGTH_SHORT).show();
		} else if (relation_str.equals(getString(R.string.relaionship))) {
			Toast.makeText(this, "Please select relation type", Toast.LENGTH_SHORT).show();
		} else if (yatra_vivran == 1) {
			if (TextUtils.isEmpty(etCountry.getText().toString().trim())) {
				Toast.makeText(this, "Country can't be blank", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(etRajya.getText().toString().trim())) {
				Toast.makeText(this, "State can't be blank", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(etJila.getText().toString().trim())) {
				Toast.makeText(this, "District can't be blank", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(etDate.getText().toString().trim())) {
				Toast.makeText(this, "Please select date", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(etVehicleNo.getText().toString().trim())) {
				Toast.makeText(this, "Vehicle number can't be blank", Toast.LENGTH_SHORT).show();
			} else {
				/* submit details with travel details to server */
				CallFamilyFormService();
			}
		} else {
			/* submit details to server */
			CallFamilyFormService();
		}
	}

	/**
	 * When Helper.isConnected reports no connection an alert is shown instead and no task is
	 * started.
	 */
	public void CallFamilyFormService() {
		if (Helper.isConnected(this)) {
			/* get all data and post to servicce */
			new setCovidPatientFamily(FamilyMemberAssessmentActivity.this).execute();
		} else {
			AlertUtils.showAlert(this, R.string.app_name, "Internet connection not available");
		}
	}

	/**
	 * Builds one object from the current views and flags and wraps it in a new array. Flags become
	 * strings such as "1" or "0", and travel values get a leading space even when empty, so a
	 * blank country is sent as " ". HOD_MOB carries the number typed into the form, while
	 * Mobile_No carries the number from saved user info. If a put throws, the array returned is
	 * empty.
	 */
	public JSONArray getJsonArray() {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			jsonObject.put("HOD_MOB", etMobileNumber.getText().toString().trim());
			jsonObject.put("MEMBERNAME", etName.getText().toString().trim());
			jsonObject.put("AGE", etAge.getText().toString().trim());
			jsonObject.put("Mobile_No", mobile_number);
			jsonObject.put("SEX", sex_str);
			jsonObject.put("RELATION", relation_str);
			jsonObject.put("COUGH", "" + cough);
			jsonObject.put("FEVER", "" + fever);
			jsonObject.put("BODYPAIN", "" + body_pain);
			jsonObject.put("THROAT", "" + gala_dard);
			jsonObject.put("HEADACHE", "" + headache);
			jsonObject.put("BREATHING", "" + breathing_problem);
			jsonObject.put("BP", "" + bp);
			jsonObject.put("SUGAR", "" + diabeties);
			jsonObject.put("TB", "" + tb);
			jsonObject.put("ASTHMA", "" + asthma);
			jsonObject.put("HEART", "" + heart_problem);
			jsonObject.put("TRAVELSTATE", "" + yatra_vivran); // 0-no, 1-yes
			jsonObject.put("COUNTRY", " " + etCountry.getText().toString().trim());
			jsonObject.put("STATE", " " + etRajya.getText().toString().trim());
			jsonObject.put("DISTRICT", " " + etJila.getText().toString().trim());
			jsonObject.put("FLIGHTNO", " " + etFlightNo.getText().toString().trim());
			jsonObject.put("VEHCLENO", " " + etVehicleNo.getText().toString().trim());
			jsonObject.put("VEHICLETYPE", " " + vehicle_type);
			jsonArray.put(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * Holds the activity through a WeakReference, but as an inner class it also reads the outer
	 * progressDialog and jsonArray fields directly.
	 */
	class setCovidPatientFamily extends AsyncTask<String, String, String> {

		WeakReference<FamilyMemberAssessmentActivity> ctx;

		public setCovidPatientFamily(FamilyMemberAssessmentActivity ctx) {
			this.ctx = new WeakReference<FamilyMemberAssessmentActivity>(ctx);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// The dialog is shown when the activity is neither finishing nor destroyed, or
				// when isActive is true, because && binds tighter than ||.
				if (ctx.get() != null)
					if (!ctx.get().isFinishing() && !ctx.get().isDestroyed() || ctx.get().isActive)
						progressDialog.show();
				// The payload is built here so all view reads happen on the UI thread before
				// doInBackground starts.
				jsonArray = getJsonArray();
			} catch (Exception e) {

			}
		}

		@Override
		protected String doInBackground(String... params) {
			// Returns the service's response text, or null after an IOException; onPostExecute
			// shows the something_went_wrong string for null.
			WebService webService = null;
			String response;
			try {
				webService = new WebService();
				response = webService.insetFamilyMembers(jsonArray);
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(getClass().getName(), "doInBackground: " + e.getMessage());
				return null;
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				ctx.get().progressDialog.dismiss();
				if (ctx.get() != null)
					if (!ctx.get().isFinishing() && !ctx.get().isDestroyed()) {
						// Success is recognised only by the word "successfully" appearing
						// somewhere in the response text.
						if (result != null && result.contains("successfully")) {
							new AlertDialog.Builder(FamilyMemberAssessmentActivity.this)
									.setTitle("Raj Covid Info")
									.setMessage("Your’s family member’s assessment submitted successfully.Do you want to add another family member assessment.")
									.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											// Clears the member and travel fields for the next
											// entry; symptom answers and their flags carry over
											// unchanged.
											resetData(false);
										}
									})
									.setNegativeButton("No", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											// Choosing No closes the activity and returns to the
											// previous screen.
											finish();
										}
									})
									.setIcon(android.R.drawable.ic_dialog_alert)
									.show();

						} else if (result != null && ctx.get().getString(R.string.timeout_error).equals(result))
						{
							// A response equal to the timeout_error string is shown through
							// AlertUtils instead of the generic dialog.
							AlertUtils.showAlert(ctx.get(), R.string.app_name, result);
						} else {
							// Any other non-null response is shown as the message word for word; a
							// null result shows the something_went_wrong string.
							new AlertDialog.Builder(FamilyMemberAssessmentActivity.this)
									.setTitle("Raj Covid Info")
									.setMessage(result != null ? result : ctx.get().getString(R.string.something_went_wrong))
									.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									})
									.setIcon(android.R.drawable.ic_dialog_alert)
									.show();
						}
					}


			} catch (Exception e) {
				// Exceptions raised while handling the result are only printed and logged, so the
				// user may see no dialog.
				e.printStackTrace();
				Log.d(TAG, "onPostExecute: " + e.getMessage());
			}

		}
	}

}
