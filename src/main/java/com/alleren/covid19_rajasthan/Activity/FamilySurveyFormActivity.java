/*
 * Collects one family member's identity, symptom, illness and travel answers on a single screen
 * and uploads them as a one-element JSON array. Listeners set up in onCreate keep the answers in
 * instance fields: each yes/no radio group writes 1 or 0 into its own int, the spinners store
 * their selected text, and the vehicle group stores the label of its checked button. The
 * add-member button runs validateData, which checks the text fields in a fixed order, and the
 * travel fields as well when travel is marked yes, before it calls CallFamilyFormService. That
 * starts the upload task, which builds the JSON through getJsonArray, posts it off the main thread
 * and shows the server's reply in a dialog.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

/**
 * Every answer is kept in instance fields so that getJsonArray can read them all at submit time,
 * and the inner upload task reaches these fields directly.
 */
public class FamilySurveyFormActivity extends AppCompatActivity {

    Spinner spSex, spRelation;
    String sex_str, relation_str;
    EditText etDate, etFlightNo, etVehicleNo, etCountry, etRajya, etJila, etFamilyJanaadhaarNo, etMemberName, etAddress, etDob, etMobileNumber;
    private int mYear, mMonth, mDay;
    RadioGroup rgFever, rgCough, rgBreathingProblem, rgBpProblem, rgDiabetes, rgTB, rgAsthma, rgHeartProblem, rgYatra, rgBodyPain, rgGalaDard, rgHeadache, rgVehicleType;
    LinearLayout llYartaVivran;
    RecyclerView rvList;
    Button btnAdd, btnAddMember, btnSendOTP;
    ImageButton ibBack;
    PopupWindow popupwindow;
    String mobile_number;
    /**
     * Payload shared with the upload task: onPreExecute fills it on the main thread and
     * doInBackground sends it. It is refreshed only when the activity is still alive at the moment
     * the task starts.
     */
    JSONArray jsonArray;
    private ProgressDialog progressDialog;
    /**
     * Each flag is 1 when its yes button is checked and 0 otherwise, and all start at 0, so an
     * untouched group goes out as 0. yatra_vivran also decides whether validateData requires the
     * travel fields.
     */
    int yatra_vivran = 0, heart_problem = 0, fever = 0, cough = 0, breathing_problem = 0, body_pain = 0, asthma = 0, tb = 0, diabeties = 0, bp = 0, headache = 0, gala_dard = 0;
    CheckBox cbMobileVerified;
    /**
     * Vehicle label sent when the vehicle group is never changed; any change replaces it with the
     * text of the checked button.
     */
    String vehicle_type = "सार्वजनिक वाहन";
    /**
     * Log tag, used only by the exception handler in onPostExecute.
     */
    private static final String TAG = "FamilySurveyFormActivit";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_survey);
        findIDs();

        // Mobile_No in the payload comes from the user stored in preferences, not from the form,
        // and stays null when no user is stored.
        UserInfo userInfo = SharedPrefUtils.getUserInfo(getApplicationContext());

        if (userInfo != null) {
            mobile_number = userInfo.getMOBILENO();
        }

        // Created once here and then shown and dismissed by the upload task. Touching outside the
        // dialog does not close it while an upload runs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.app_name));
        progressDialog.setMessage("Uploading Data.. Please wait!");
        progressDialog.setCanceledOnTouchOutside(false);

        btnSendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        cbMobileVerified.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        // Tapping the date field opens a picker rather than accepting typed text. The value it
        // holds is the travel date that validateData requires when travel is yes.
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate();
            }
        });

        spSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the visible label, which validateData compares with the sex_ string
                // resource to detect the placeholder choice.
                sex_str = spSex.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spRelation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same pattern as the sex spinner, with the label compared against the relaionship
                // string resource.
                relation_str = spRelation.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Every yes/no group below follows one rule: the id of the yes button gives 1 and any
        // other checked id gives 0. For example, checking rbFeverYes and then the other fever
        // button sets fever to 1 and then back to 0.
        rgFever.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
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
                // Takes the checked id from the group and looks the button up by that id, so the
                // label sent is whatever text the layout gives the chosen button.
                int selectedId = rgVehicleType.getCheckedRadioButtonId();
                RadioButton radioButton = findViewById(selectedId);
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
                // Yes shows the travel block and makes validateData require the country, state,
                // district, date and vehicle number.
                if (checkedId == R.id.rbYatraYes) {
                    yatra_vivran = 1;
                    llYartaVivran.setVisibility(View.VISIBLE);
                } else {
                    // No hides the block and empties its fields through resetData(true), so
                    // earlier travel text is not sent. The payload still carries the emptied
                    // travel keys, together with the flag 0.
                    llYartaVivran.setVisibility(View.GONE);
                    resetData(true);
                    yatra_vivran = 0;
                }
            }
        });

        // Nothing is sent until every check in validateData passes.
        btnAddMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    // Clears the travel details; with isReset false also clears the member details
    private void resetData(boolean isReset) {
        etCountry.setText("");
        etRajya.setText("");
        etJila.setText("");
        etDate.setText("");
        etFlightNo.setText("");
        etVehicleNo.setText("");

        // The travel fields above are cleared in both modes; the member fields and spinners are
        // cleared only for a full reset after a successful submit.
        if (!isReset) {

            etFamilyJanaadhaarNo.setText("");
            etMemberName.setText("");
            etDob.setText("");
            etAddress.setText("");
            etMobileNumber.setText("");

            // Both spinners go back to position 0. The stored strings follow only through their
            // selection listeners.
            spSex.setSelection(0);
            spRelation.setSelection(0);

        }
    }

    private void selectDate() {
        // The picker opens on today's date.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1. Picking day 5 with monthOfYear
                        // 2 writes "5-3-" followed by the year, with no zero padding.
                        etDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    }
                }, mYear, mMonth, mDay);
        // The maximum date is the current moment, so a future travel date cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }


    /**
     * Must run after setContentView and before onCreate attaches any listener, because those calls
     * use these fields. The travel date field is bound to the view id tvDate.
     */
    public void findIDs() {
        btnSendOTP = findViewById(R.id.btnSendOTP);
        cbMobileVerified = findViewById(R.id.cbMobileVerified);

        etFlightNo = findViewById(R.id.etFlightNo);
        etVehicleNo = findViewById(R.id.etVehicleNo);

        rgVehicleType = findViewById(R.id.rgVehicleType);

        etCountry = findViewById(R.id.etCountry);
        etDate = findViewById(R.id.tvDate);
        etRajya = findViewById(R.id.etRajya);
        etJila = findViewById(R.id.etJila);

        etFamilyJanaadhaarNo = findViewById(R.id.etFamilyJanaadhaarNo);
        etMemberName = findViewById(R.id.etMemberName);
        etAddress = findViewById(R.id.etAddress);
        etDob = findViewById(R.id.etDob);
        etMobileNumber = findViewById(R.id.etMobileNumber);

        spSex = findViewById(R.id.spSex);
        spRelation = findViewById(R.id.spRelation);

        rgCough = findViewById(R.id.rgCough);
        rgFever = findViewById(R.id.rgFever);
        rgBodyPain = findViewById(R.id.rgBodyPain);
        rgGalaDard = findViewById(R.id.rgGalaDard);
        rgHeadache = findViewById(R.id.rgHeadache);
        rgBreathingProblem = findViewById(R.id.rgBreathingProblem);
        rgBpProblem = findViewById(R.id.rgBpProblem);
        rgDiabetes = findViewById(R.id.rgDiabetes);
        rgTB = findViewById(R.id.rgTB);
        rgAsthma = findViewById(R.id.rgAsthma);
        rgHeartProblem = findViewById(R.id.rgHeartProblem);
        rgYatra = findViewById(R.id.rgYatra);

        llYartaVivran = findViewById(R.id.llYartaVivran);

        ibBack = findViewById(R.id.ibBack);
        btnAddMember = findViewById(R.id.btnAddMember);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * The checks run from top to bottom and stop at the first failure, which is reported in a
     * short toast. The mobile number must be exactly 10 characters after trimming: " 9876543210 "
     * passes, while a 9-character number fails.
     */
    public void validateData() {

        if (TextUtils.isEmpty(etFamilyJanaadhaarNo.getText().toString().trim())) {
            Toast.makeText(this, "Janaadhar / Survey id can't be blank", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etMemberName.getText().toString().trim())) {
            Toast.makeText(this, "Member Name can't be blank", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etDob.getText().toString().trim())) {
            Toast.makeText(this, "Date of birth can't be blank", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etAddress.getText().toString().trim())) {
            Toast.makeText(this, "Address can't be blank", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etMobileNumber.getText().toString().trim())) {
            Toast.makeText(this, "Mobile Number Please enter m", Toast.LENGTH_SHORT).show();
        } else if (etMobileNumber.getText().toString().trim().length() != 10) {
            Toast.makeText(this, "Please enter your valid 10 digit mobile number", Toast.LENGTH_SHORT).show();
        } else if (sex_str.equals(getString(R.string.sex_))) {
            Toast.makeText(this, "Please select gender type", Toast.LENGTH_SHORT).show();
        } else if (relation_str.equals(getString(R.string.relaionship))) {
            Toast.makeText(this, "Please select relation type", Toast.LENGTH_SHORT).show();
        } else {

            // Travel fields are required only when travel is yes. Even then the flight number is
            // never checked.
            if (yatra_vivran == 1) {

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
                    CallFamilyFormService();
                }
            } else {

                CallFamilyFormService();
            }

        }

    }

    public void CallFamilyFormService() {
        // Connectivity is checked once, before the task starts. A request that fails later reaches
        // the user through the task's reply handling.
        if (Helper.isConnected(this)) {
            // A new task instance is made for each submission, because an AsyncTask can be
            // executed only once.
            new setCovidPatientFamily(this).execute();
        } else {
            AlertUtils.showAlert(this, R.string.app_name, "Internet connection not available");
        }
    }

    /**
     * Builds a single object and wraps it in an array. Flags are sent as strings such as "1"
     * rather than as numbers. Every travel value, including the vehicle type, gets a leading
     * space, so an empty country goes out as " ". HOD_MOB carries the number typed in the form,
     * while AGE carries the date-of-birth text as entered.
     */
    public JSONArray getJsonArray() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {

            jsonObject.put("HOD_MOB", etMobileNumber.getText().toString().trim());
            jsonObject.put("MEMBERNAME", etMemberName.getText().toString().trim());
            jsonObject.put("AGE", etDob.getText().toString().trim());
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
            jsonObject.put("TRAVELSTATE", "" + yatra_vivran);
            jsonObject.put("COUNTRY", " " + etCountry.getText().toString().trim());
            jsonObject.put("STATE", " " + etRajya.getText().toString().trim());
            jsonObject.put("DISTRICT", " " + etJila.getText().toString().trim());

            jsonObject.put("FLIGHTNO", " " + etFlightNo.getText().toString().trim());
            jsonObject.put("VEHCLENO", " " + etVehicleNo.getText().toString().trim());
            jsonObject.put("VEHICLETYPE", " " + vehicle_type);

            // The object is added only after every put succeeds.
            jsonArray.put(jsonObject);

        } catch (JSONException e) {
            // If any put throws, the error is printed and the array is returned without the
            // object, so it is empty.
            e.printStackTrace();
        }

        return jsonArray;

    }

    /**
     * An inner, non-static class, so it reads the activity's jsonArray and calls getJsonArray
     * directly. The weak reference is used to check whether the activity still exists before
     * touching its windows.
     */
    class setCovidPatientFamily extends AsyncTask<String, String, String> {
        WeakReference<FamilySurveyFormActivity> ctx;
        public setCovidPatientFamily(FamilySurveyFormActivity context) {
            this.ctx = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (ctx.get() != null) {
                // The progress dialog is shown and the payload is built only while the activity is
                // neither finishing nor destroyed.
                if (ctx.get().isFinishing() != true && ctx.get().isDestroyed() != true) {
                    ctx.get().progressDialog.show();
                    // The payload is built here on the main thread, so doInBackground never reads
                    // the views.
                    jsonArray = getJsonArray();
                }
            }
        }

        @Override
        protected String doInBackground(String... voids) {
            String result = null;
            try {
                // Returns the server's reply text. An IOException leaves result null, and
                // onPostExecute then shows the something_went_wrong message.
                result = new WebService().insetFamilyMembers(jsonArray);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(this.getClass().getName(), "doInBackground: " + e.getMessage());
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                // The progress dialog is dismissed first, whatever the result.
                ctx.get().progressDialog.dismiss();


                if (ctx.get() != null) {
                    // A result dialog is attached only while the activity is neither finishing nor
                    // destroyed, so no dialog opens on a closing window.
                    if (ctx.get().isFinishing() != true && ctx.get().isDestroyed() != true) {
                        // Success is recognised only by the word "successfully" appearing in the
                        // server text. Any other reply except the timeout message is shown to the
                        // user word for word, and a failed request as something_went_wrong.
                        if (s != null && s.contains("successfully")) {
                            // The dialog is built on the outer activity instance, while the
                            // liveness checks above go through the weak reference.
                            new AlertDialog.Builder(FamilySurveyFormActivity.this)
                                    .setTitle("Raj Covid Info")
                                    .setMessage("Your’s family member’s assessment submitted successfully.Do you want to add another family member assessment.")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Yes clears the travel and member fields through
                                            // resetData(false) so another member can be entered.
                                            // The symptom radio groups and their flags keep their
                                            // current values and are sent again unless changed.
                                            resetData(false);
                                        }
                                    }) .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // No closes the screen and returns to the previous one.
                                    finish();
                                }
                            })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                        } else if (ctx.get().getString(R.string.timeout_error).equals(s)) {
                            AlertUtils.showAlert(ctx.get(), R.string.app_name, s);
                        } else {
                            new AlertDialog.Builder(FamilySurveyFormActivity.this)
                                    .setTitle("Raj Covid Info")
                                    .setMessage(s != null ? s : ctx.get().getString(R.string.something_went_wrong))
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                        }
                    }
                }

            } catch (Exception e) {
                // Any exception raised while showing the result is printed and logged under TAG
                // rather than rethrown.
                e.printStackTrace();
                Log.d(TAG, "onPostExecute: " + e.getMessage());
            }
        }
    }


}
