/*
 * Collects one person's rapid test details in a form and sends them to a web service on a
 * background task. The form can start prefilled from a FamilySearchModel passed in the launching
 * Intent. onCreate builds the district spinner from AppData.District_data and sets default values
 * for the string fields (area, test_result, is_quarantine, quarantine_category, selected_region).
 * It then registers listeners that keep those strings in step with the radio groups and spinners.
 * Submitting runs validateData, which either shows the first failed check as a Toast or calls
 * callRapidTest, and that method packs 45 strings by position into SaveRapidTest. After a
 * successful response, a dialog either clears the form with resetData("all") for another member of
 * the same family or finishes the activity.
 */
package com.alleren.covid19_rajasthan.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alleren.covid19_rajasthan.R;
import com.alleren.covid19_rajasthan.adapter.DistrictAdpater;
import com.alleren.covid19_rajasthan.pojo.District;
import com.alleren.covid19_rajasthan.pojo.FamilySearchModel;
import com.alleren.covid19_rajasthan.pojo.UserInfo;
import com.alleren.covid19_rajasthan.utils.AlertUtils;
import com.alleren.covid19_rajasthan.utils.AppData;
import com.alleren.covid19_rajasthan.utils.Helper;
import com.alleren.covid19_rajasthan.utils.SharedPrefUtils;
import com.alleren.covid19_rajasthan.utils.WebService;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are bound by ButterKnife in onCreate, so no bound field may be used before
 * ButterKnife.bind runs. Form state that is not read straight from a view lives in plain String
 * fields, which the listeners registered in onCreate update.
 */
public class RapidTestFormActivity extends AppCompatActivity {
    private static final String TAG = "RapidTestFormActivity";
    @BindView(R.id.ibBack)
    ImageButton ibBack;

    @BindView(R.id.spDistrictID)
    Spinner spDistrictID;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etAge)
    EditText etAge;

    @BindView(R.id.etMobileNumber)
    EditText etMobileNumber;
    @BindView(R.id.etDob)
    EditText etDob;
    @BindView(R.id.etAddress)
    EditText etAddress;

    @BindView(R.id.etDateOfTest)
    EditText etDateOfTest;
    /**
     * Text of the selected spSex item. It starts as the R.string.sex_ text, and callRapidTest maps
     * it to Male, Female or Other by its first letter.
     */
    String str_sex;

    @BindView(R.id.spSpreadCategory)
    Spinner spSpreadCategory;
    @BindView(R.id.spPersonCategory)
    Spinner spPersonCategory;
    @BindView(R.id.spSex)
    Spinner spSex;

    /**
     * Filled from the current date each time selectDate runs and used only as the picker's initial
     * day.
     */
    private int mYear, mMonth, mDay;

    /**
     * Position 0 holds a placeholder with code "-1", followed by the districts sorted by name. The
     * spinner adapter is built from this same list, so a spinner position indexes straight into
     * it.
     */
    ArrayList<District> districts;

    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    /**
     * Single click handler for the back button, submit, and every date field; each date field
     * opens a picker that writes back into that field.
     */
    @OnClick({R.id.ibBack, R.id.btnSubmit, R.id.etDob, R.id.etDateOfTest, R.id.etFromDate, R.id.etToDate, R.id.etDateContactWithCoidPerson, R.id.etDateArrivalState, R.id.etDateArrivalIndia})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibBack:
                finish();
                break;
            case R.id.btnSubmit:
                validateData();
                break;
            case R.id.etDob:
                selectDate(etDob);
                break;
            case R.id.etDateOfTest:
                selectDate(etDateOfTest);
                break;
            case R.id.etFromDate:
                selectDate(etFromDate);
                break;
            case R.id.etToDate:
                // The To date picker only opens after a From date has been entered; otherwise a
                // Toast asks for the From date first.
                if (!TextUtils.isEmpty(etFromDate.getText().toString().trim()))
                    selectDate(etToDate);
                else
                    Toast.makeText(this, "From date can't be blank", Toast.LENGTH_SHORT).show();
                break;
            case R.id.etDateContactWithCoidPerson:
                selectDate(etDateContactWithCoidPerson);
                break;
            case R.id.etDateArrivalState:
                selectDate(etDateArrivalState);
                break;
            case R.id.etDateArrivalIndia:
                selectDate(etDateArrivalIndia);
                break;
        }
    }

    /**
     * Opens a DatePickerDialog that starts on today and writes the chosen day into the field
     * matching txt as dd/MM/yyyy.
     */
    private void selectDate(EditText txt) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, the same base DatePickerDialog expects, so these values
        // can be passed to it unchanged.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String date = String.valueOf(dayOfMonth);
                        // DatePicker reports months from 0, so 1 is added. For example, 5 March
                        // 2020 arrives as monthOfYear 2 and becomes "05/03/2020" after the zero
                        // padding below.
                        String month = String.valueOf(monthOfYear + 1);
                        // Pads the day and month to two digits so every stored date has the same
                        // fixed width.
                        if (date.length() == 1) {
                            date = "0" + date;
                        }
                        if (month.length() == 1) {
                            month = "0" + month;
                        }
                        // The target field is chosen by comparing txt's id with each known date
                        // field.
                        if (txt.getId() == R.id.etDob) {
                            etDob.setText(date + "/" + month + "/" + year);
                        } else if (txt.getId() == R.id.etFromDate) {
                            etFromDate.setText(date + "/" + month + "/" + year);
                        } else if (txt.getId() == R.id.etToDate) {
                            etToDate.setText(date + "/" + month + "/" + year);
                        } else if (txt.getId() == R.id.etDateContactWithCoidPerson) {
                            etDateContactWithCoidPerson.setText(date + "/" + month + "/" + year);
                        } else if (txt.getId() == R.id.etDateArrivalIndia) {
                            etDateArrivalIndia.setText(date + "/" + month + "/" + year);
                        } else if (txt.getId() == R.id.etDateArrivalState) {
                            etDateArrivalState.setText(date + "/" + month + "/" + year);
                        } else
                            etDateOfTest.setText(date + "/" + month + "/" + year);
                    }
                }, mYear, mMonth, mDay);
        // The quarantine To date can only be today or later; every other date (birth, test,
        // arrival, contact, From) is capped at today.
        if (txt.getId() == R.id.etToDate)
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        else
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        datePickerDialog.show();
    }


    /**
     * Its hint switches between field and institutional wording as rgSample changes, and its text
     * is required by validateData.
     */
    @BindView(R.id.etOrganizationAndAreaName)
    EditText etOrganizationAndAreaName;
    @BindView(R.id.rgSample)
    RadioGroup rgSample;
    @BindView(R.id.rgCough)
    RadioGroup rgCough;
    @BindView(R.id.rgAsthma)
    RadioGroup rgAsthma;
    @BindView(R.id.rgTB)
    RadioGroup rgTB;
    @BindView(R.id.rgBpProblem)
    RadioGroup rgBpProblem;
    @BindView(R.id.rgBreathingProblem)
    RadioGroup rgBreathingProblem;
    @BindView(R.id.rgDiabetes)
    RadioGroup rgDiabetes;
    @BindView(R.id.rgGalaDard)
    RadioGroup rgGalaDard;
    @BindView(R.id.rgHeadache)
    RadioGroup rgHeadache;
    @BindView(R.id.rgBodyPain)
    RadioGroup rgBodyPain;
    @BindView(R.id.rgArea)
    RadioGroup rgArea;
    @BindView(R.id.rgHeartProblem)
    RadioGroup rgHeartProblem;
    @BindView(R.id.rgFever)
    RadioGroup rgFever;

    @BindView(R.id.etTestKit)
    EditText etTestKit;
    @BindView(R.id.rgTestResult)
    RadioGroup rgTestResult;
    @BindView(R.id.rgIsQuarantine)
    RadioGroup rgIsQuarantine;
    @BindView(R.id.etFromDate)
    EditText etFromDate;
    @BindView(R.id.etToDate)
    EditText etToDate;


    /**
     * Only one of the three region panels is visible at a time, chosen by the rgQuarantineRegion
     * listener.
     */
    @BindView(R.id.llVisitedCoronaEffectedCountry)
    LinearLayout llVisitedCoronaEffectedCountry;
    @BindView(R.id.llVisitedCoronaEffectedState)
    LinearLayout llVisitedCoronaEffectedState;

    @BindView(R.id.rgQuarantineRegion)
    RadioGroup rgQuarantineRegion;
    @BindView(R.id.etSourceCountry)
    EditText etSourceCountry;
    @BindView(R.id.etDateArrivalIndia)
    EditText etDateArrivalIndia;
    @BindView(R.id.etSourceState)
    EditText etSourceState;
    @BindView(R.id.etDateArrivalState)
    EditText etDateArrivalState;

    @BindView(R.id.llContactWithPositive)
    LinearLayout llContactWithPositive;
    @BindView(R.id.etNameCoidPerson)
    EditText etNameCoidPerson;
    @BindView(R.id.etMobileNumberCoidPerson)
    EditText etMobileNumberCoidPerson;
    @BindView(R.id.etDateContactWithCoidPerson)
    EditText etDateContactWithCoidPerson;

    @BindView(R.id.etQuarantineLoc)
    EditText etQuarantineLoc;

    /**
     * These region buttons have no listeners of their own; their effect comes through
     * rgQuarantineRegion.
     */
    @BindView(R.id.rbVisitEffectedCountry)
    RadioButton rbVisitEffectedCountry;
    @BindView(R.id.rbVisitEffectedState)
    RadioButton rbVisitEffectedState;
    @BindView(R.id.rbContactWithPositive)
    RadioButton rbContactWithPositive;
    /**
     * mobile_no is the logged-in user's number from SharedPrefUtils and stays null when no
     * UserInfo is stored. is_quarantine is "0" or "1". quarantine_category holds the checked
     * button's label, "HOSPITAL", or "".
     */
    String mobile_no, is_quarantine, quarantine_category;
    @BindView(R.id.llIsQuarantine)
    LinearLayout llIsQuarantine;
    @BindView(R.id.rgQuarantineCategory)
    RadioGroup rgQuarantineCategory;
    @BindView(R.id.etJanaadhar)
    EditText etJanaadhar;
    /**
     * Either "URBAN" or "RURAL", kept in step with rgArea.
     */
    String area;
    /**
     * A positive or negative string resource, or the literal "None".
     */
    String test_result;
    /**
     * Code of the selected district. The placeholder gives "-1".
     */
    String district_cd;
    /**
     * Created in onCreate and shown and dismissed by SaveRapidTest around the upload.
     */
    private ProgressDialog progressDialog;
    /**
     * rbFSample selects field sampling; any other checked button in rgSample counts as
     * institutional.
     */
    @BindView(R.id.rbFSample)
    RadioButton rbFSample;
    @BindView(R.id.rbISample)
    RadioButton rbISample;

    @BindView(R.id.rbFeverNo)
    RadioButton rbFeverNo;
    @BindView(R.id.rbFeverYes)
    RadioButton rbFeverYes;
    @BindView(R.id.rbCoughNo)
    RadioButton rbCoughNo;
    @BindView(R.id.rbCoughYes)
    RadioButton rbCoughYes;
    @BindView(R.id.rbBreathingProblemNo)
    RadioButton rbBreathingProblemNo;
    @BindView(R.id.rbBreathingProblemYes)
    RadioButton rbBreathingProblemYes;
    @BindView(R.id.rbHeadacheNo)
    RadioButton rbHeadacheNo;
    @BindView(R.id.rbHeadacheYes)
    RadioButton rbHeadacheYes;
    @BindView(R.id.rbAsthmaNo)
    RadioButton rbAsthmaNo;
    @BindView(R.id.rbAsthmaYes)
    RadioButton rbAsthmaYes;
    @BindView(R.id.rbHeartProblemNo)
    RadioButton rbHeartProblemNo;
    @BindView(R.id.rbHeartProblemYes)
    RadioButton rbHeartProblemYes;
    @BindView(R.id.rbBodyPainNo)
    RadioButton rbBodyPainNo;
    @BindView(R.id.rbBodyPainYes)
    RadioButton rbBodyPainYes;
    @BindView(R.id.rbTBNo)
    RadioButton rbTBNo;
    @BindView(R.id.rbTBYes)
    RadioButton rbTBYes;
    @BindView(R.id.rbDiabetesNo)
    RadioButton rbDiabetesNo;
    @BindView(R.id.rbDiabetesYes)
    RadioButton rbDiabetesYes;
    @BindView(R.id.rbBpProblemNo)
    RadioButton rbBpProblemNo;
    @BindView(R.id.rbBpProblemYes)
    RadioButton rbBpProblemYes;
    @BindView(R.id.rbGalaDardNo)
    RadioButton rbGalaDardNo;
    @BindView(R.id.rbGalaDardYes)
    RadioButton rbGalaDardYes;
    /**
     * The Yes/No buttons here are read by resetData; the rgIsQuarantine listener drives
     * is_quarantine.
     */
    @BindView(R.id.rbIsQuarantineYes)
    RadioButton rbIsQuarantineYes;
    @BindView(R.id.rbIsQuarantineNo)
    RadioButton rbIsQuarantineNo;
    @BindView(R.id.rbAreaUrban)
    RadioButton rbAreaUrban;
    @BindView(R.id.rbAreaRural)
    RadioButton rbAreaRural;

    @BindView(R.id.rbTestResultPositive)
    RadioButton rbTestResultPositive;
    @BindView(R.id.rbTestResultNegative)
    RadioButton rbTestResultNegative;
    /**
     * Checking this button in resetData("all") makes rgTestResult's listener set test_result back
     * to "None".
     */
    @BindView(R.id.rbTestResultNone)
    RadioButton rbTestResultNone;
    @BindView(R.id.rbQuarantineCategory)
    RadioButton rbQuarantineCategory;
    @BindView(R.id.rbQuarantineCategoryHome)
    RadioButton rbQuarantineCategoryHome;
    @BindView(R.id.rbQuarantineCategoryHospital)
    RadioButton rbQuarantineCategoryHospital;
    /**
     * One of "VisitEffectedCountry", "VisitEffectedState" or "ContactWithPositive", or "" when no
     * region applies.
     */
    String selected_region;
    /**
     * Set from the launching Intent. When not null, it supplies the Janaadhar and member IDs sent
     * by callRapidTest.
     */
    FamilySearchModel familySearchModel;
    boolean isNewMemberAdded = false;


    /**
     * Order matters here: views are bound first, the district adapter is set, and the defaults are
     * assigned before setData prefills fields and before any listener is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rapid_test_form);
        ButterKnife.bind(this);

        // Reused across submissions. Touches outside the dialog do not dismiss it while the upload
        // runs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.app_name));
        progressDialog.setMessage("Uploading Data.. Please wait!");
        progressDialog.setCanceledOnTouchOutside(false);

        JsonElement jsonElement = JsonParser.parseString(AppData.District_data);
        JSONArray districtArray = null;
        try {
            // AppData.District_data is expected to hold a JSON array of district objects.
            districtArray = new JSONArray(AppData.District_data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Defaults that match the form's initial state, so a form submitted untouched still sends
        // valid values.
        area = "URBAN";
        test_result = "None";
        district_cd = "";
        is_quarantine = "0";
        quarantine_category = "";
        selected_region = "";
        str_sex = getString(R.string.sex_);
        districts = new ArrayList<>();

        // The placeholder goes first so the spinner opens on a prompt. Its code "-1" is what
        // validateData rejects.
        District district = new District();
        district.setDISTRICTCode("-1");
        district.setDISTRICTName("-----जिला-----");
        districts.add(district);

        Gson gson = new Gson();
        // Gson maps each array element onto District through a TypeToken, because the generic list
        // type is erased at runtime.
        ArrayList<District> districtList = gson.fromJson(districtArray.toString(), new TypeToken<List<District>>() {
        }.getType());
        // Sorts by name with String.compareTo, which is case-sensitive code-point order, so names
        // that start in capitals sort before those that start in lower case.
        Collections.sort(districtList, new Comparator<District>() {
            @Override
            public int compare(District item, District t1) {
                String s1 = item.getDISTRICTName();
                String s2 = t1.getDISTRICTName();
                return s1.compareTo(s2);
            }
        });
        districts.addAll(districtList);
        // Both the adapter and districts use the same list, so the spinner position read elsewhere
        // indexes districts directly.
        spDistrictID.setAdapter(new DistrictAdpater(this, R.layout.district_spinner_item, R.id.title, districts));
        // Spinner selects position 0 when a non-empty adapter is set, so this starts district_cd
        // as the placeholder's "-1".
        district_cd = districts.get(spDistrictID.getSelectedItemPosition()).getDISTRICTCode();

        // Prefills after the spinners have adapters, because setData may call spSex.setSelection.
        setData(getIntent());
        UserInfo userInfo = SharedPrefUtils.getUserInfo(this);
        if (userInfo != null) {
            mobile_no = userInfo.getMOBILENO();
        }

        // Matches the else branch of the rgSample listener below, which covers every choice other
        // than field sampling.
        etOrganizationAndAreaName.setHint(R.string.institutional_h);

        // Only the hint changes here; the sample category itself is read from rgSample again in
        // callRapidTest.
        rgSample.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int i) {
                int id = rg.getCheckedRadioButtonId();
                if (rg.getCheckedRadioButtonId() == R.id.rbFSample) {
                    etOrganizationAndAreaName.setHint(R.string.field_h);
                } else {
                    etOrganizationAndAreaName.setHint(R.string.institutional_h);
                }
            }
        });

        // On Yes the quarantine section is shown and resetData("IsQuarantine") clears it, blanking
        // selected_region and quarantine_category. Only after that are they given
        // "VisitEffectedCountry" and "HOSPITAL", so the defaults survive the reset. On No the
        // section is hidden and the same fields are cleared.
        rgIsQuarantine.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int i) {
                int id = rg.getCheckedRadioButtonId();
                if (id == R.id.rbIsQuarantineYes) {
                    llIsQuarantine.setVisibility(View.VISIBLE);
                    is_quarantine = "1";
                    resetData("IsQuarantine");
                    selected_region = "VisitEffectedCountry";
                    quarantine_category = "HOSPITAL";
                } else {
                    llIsQuarantine.setVisibility(View.GONE);
                    is_quarantine = "0";
                    resetData("IsQuarantine");
                }
            }
        });


        // Positive and negative come from string resources, so the value sent follows those
        // resources. Any other checked id gives the literal "None".
        rgTestResult.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int i) {
                int id = rg.getCheckedRadioButtonId();
                RadioButton rb = findViewById(id);
                if (rgTestResult.getCheckedRadioButtonId() == R.id.rbTestResultPositive) {
                    test_result = getString(R.string.Positive_e);
                } else if (rgTestResult.getCheckedRadioButtonId() == R.id.rbTestResultNegative) {
                    test_result = getString(R.string.Negative_e);
                } else {
                    test_result = "None";
                }
            }
        });


        //quarantine change listener
        rgQuarantineCategory.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int i) {
                int id = rg.getCheckedRadioButtonId();
                RadioButton rb = findViewById(id);
                quarantine_category = rb.getText().toString();
            }
        });

        // Any choice other than rbAreaRural is treated as urban, the same as the default.
        rgArea.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int i) {
                int id = rg.getCheckedRadioButtonId();
                RadioButton rb = findViewById(id);
                if (id == R.id.rbAreaRural) {
                    area = "RURAL";
                } else {
                    area = "URBAN";
                }
            }
        });

        // Shows one panel and hides the other two. resetData("Region") clears the text in all
        // three panels, so a switch never sends details left over from a panel now hidden.
        // selected_region is not touched by that reset, so setting it before or after the call
        // gives the same result.
        rgQuarantineRegion.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int i) {
                int id = rg.getCheckedRadioButtonId();
                RadioButton rb = findViewById(id);
                if (id == R.id.rbVisitEffectedCountry) {
                    llVisitedCoronaEffectedCountry.setVisibility(View.VISIBLE);
                    llVisitedCoronaEffectedState.setVisibility(View.GONE);
                    llContactWithPositive.setVisibility(View.GONE);
                    selected_region = "VisitEffectedCountry";
                    resetData("Region");
                } else if (id == R.id.rbVisitEffectedState) {
                    llVisitedCoronaEffectedCountry.setVisibility(View.GONE);
                    llVisitedCoronaEffectedState.setVisibility(View.VISIBLE);
                    llContactWithPositive.setVisibility(View.GONE);
                    resetData("Region");
                    selected_region = "VisitEffectedState";
                } else {
                    llVisitedCoronaEffectedCountry.setVisibility(View.GONE);
                    llVisitedCoronaEffectedState.setVisibility(View.GONE);
                    llContactWithPositive.setVisibility(View.VISIBLE);
                    resetData("Region");
                    selected_region = "ContactWithPositive";
                }
            }
        });

        // Keeps str_sex equal to the selected item's text, including the prompt at position 0,
        // which validateData rejects by position.
        spSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                str_sex = spSex.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The position indexes districts directly because the adapter was built from that list;
        // choosing the placeholder gives "-1".
        spDistrictID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                district_cd = districts.get(position).getDISTRICTCode();
                Log.d(TAG, "spDistrictID: " + district_cd);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
//method to reset data in fields
    public void resetData(String type) {
        // "Region" clears only the three region panels' fields and leaves the quarantine dates,
        // location, selected_region and quarantine_category as they are.
        if (type.equals("Region")) {
            etSourceCountry.setText("");
            etDateArrivalIndia.setText("");
            etSourceState.setText("");
            etDateArrivalState.setText("");
            etNameCoidPerson.setText("");
            etMobileNumberCoidPerson.setText("");

            etDateContactWithCoidPerson.setText("");
        } else if (type.equals("IsQuarantine")) {
            etSourceCountry.setText("");
            etDateArrivalIndia.setText("");
            etSourceState.setText("");
            etDateArrivalState.setText("");
            etNameCoidPerson.setText("");
            etMobileNumberCoidPerson.setText("");
            etFromDate.setText("");
            etToDate.setText("");
            etQuarantineLoc.setText("");
            selected_region = "";
            quarantine_category = "";
        } else {//"all"
            etSourceCountry.setText("");
            etDateArrivalIndia.setText("");
            etSourceState.setText("");
            etDateArrivalState.setText("");
            etNameCoidPerson.setText("");
            etMobileNumberCoidPerson.setText("");

            etDateContactWithCoidPerson.setText("");
            etFromDate.setText("");
            etToDate.setText("");
            etQuarantineLoc.setText("");

            etName.setText("");
            etDob.setText("");

            etAddress.setText("");
            etMobileNumber.setText("");
            // These setSelection(0) calls can trigger the spinner listeners, which set str_sex to
            // the prompt text and district_cd to "-1".
            spSex.setSelection(0);
            spDistrictID.setSelection(0);
            etDateOfTest.setText("");


            etTestKit.setText("");
            rbTestResultNone.setChecked(true);
            // Checking No fires the rgIsQuarantine listener when it changes the group, which hides
            // the quarantine section and sets is_quarantine to "0".
            rbIsQuarantineNo.setChecked(true);
            selected_region = "";
            quarantine_category = "";

            etAge.setText("");
            etOrganizationAndAreaName.setText("");
            spSpreadCategory.setSelection(0);
            spPersonCategory.setSelection(0);

            rbFeverNo.setChecked(true);
            rbCoughNo.setChecked(true);
            rbBreathingProblemNo.setChecked(true);
            rbBodyPainNo.setChecked(true);
            rbGalaDardNo.setChecked(true);
            rbHeadacheNo.setChecked(true);
            rbDiabetesNo.setChecked(true);
            rbBpProblemNo.setChecked(true);
            rbHeartProblemNo.setChecked(true);
            rbAsthmaNo.setChecked(true);
            rbTBNo.setChecked(true);

            // Assigned directly as well, because the listener only fires if the checked button
            // actually changed.
            test_result = "None";

           area = "URBAN";

            // Re-enables the name, age and birth date fields that setData may have locked for a
            // prefilled member. The Janaadhar field stays as it was.
            edittextEnabled(etName);

            edittextEnabled(etAge);
            buttonEnabled(etDob);
        }
    }

    /**
     * Copies each non-empty value from the FamilySearchModel in the Intent extras into the form.
     * Janaadhar ID, name, birth date and age are locked once filled, while address and mobile stay
     * editable.
     */
    private void setData(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing extra or a missing model leaves the whole form empty and editable.
                familySearchModel = bundle.getParcelable(AppData.Family_Search_Model);
                if (familySearchModel != null) {

                    if (!TextUtils.isEmpty(familySearchModel.getJANAADHARFAMILYID())) {
                        edittextDisabled(etJanaadhar);
                        etJanaadhar.setText(familySearchModel.getJANAADHARFAMILYID());

                    }

                    if (!TextUtils.isEmpty(familySearchModel.getADDRESS())) {
                        etAddress.setText(familySearchModel.getADDRESS());

                    }

                    if (!TextUtils.isEmpty(familySearchModel.getNAME())) {
                        etName.setText(familySearchModel.getNAME());
                        edittextDisabled(etName);
                    }

                    if (!TextUtils.isEmpty(familySearchModel.getDOB())) {
                        etDob.setText(familySearchModel.getDOB());
                        buttonDisabled(etDob);
                    }

                    if (!TextUtils.isEmpty(String.valueOf(familySearchModel.getAGE()))) {
                        // "%.0f" rounds the numeric age to a whole number, so 34.6 is shown as
                        // "35" and 34.0 as "34".
                        String result = String.format("%.0f", familySearchModel.getAGE());
                        etAge.setText(result + "");
                        edittextDisabled(etAge);

                    }

                    if (!TextUtils.isEmpty(familySearchModel.getMOBILENO())) {
                        etMobileNumber.setText(familySearchModel.getMOBILENO());

                    }

                    // Maps gender by its first letter, ignoring case: "m" selects position 1, "f"
                    // position 2, and anything else position 3. An empty gender leaves the prompt
                    // at position 0, which validateData rejects.
                    if (!TextUtils.isEmpty(familySearchModel.getGENDER())) {
                        if (familySearchModel.getGENDER().toLowerCase().startsWith("m")) {
                            spSex.setSelection(1);
                        } else if (familySearchModel.getGENDER().toLowerCase().startsWith("f")) {
                            spSex.setSelection(2);
                        } else {
                            spSex.setSelection(3);
                        }
                    } else {
                        spSex.setSelection(0);
                    }
                }

            }
        }
    }

    public void edittextEnabled(EditText editText) {
        editText.setEnabled(true);
    }

    public void edittextDisabled(EditText editText) {
        editText.setEnabled(false);
    }

    /**
     * Keeps the field unfocusable with a hidden cursor, so a tap acts as a click that opens the
     * date picker instead of the keyboard.
     */
    public void buttonEnabled(EditText editText) {
        editText.setClickable(true);
        editText.setFocusable(false);
        editText.setCursorVisible(false);
        editText.setEnabled(true);
    }

    /**
     * Unlike edittextDisabled, this also clears clickability, so a prefilled birth date cannot
     * reopen the picker.
     */
    public void buttonDisabled(EditText editText) {
        editText.setClickable(false);
        editText.setFocusable(false);
        editText.setCursorVisible(false);
        editText.setEnabled(false);
    }

    /**
     * Checks run in a fixed order and only the first failure is reported; callRapidTest runs only
     * when every check passes. Dates, radio groups and region details are not checked.
     */
    public void validateData() {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.member_name_blank), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etAge.getText().toString().trim())) {

            Toast.makeText(RapidTestFormActivity.this, getString(R.string.age_not_blank), Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(etAge.getText().toString().trim()) > 120) {
            Toast.makeText(RapidTestFormActivity.this, getString(R.string.valid_age), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etAddress.getText().toString().trim())) {
            Toast.makeText(RapidTestFormActivity.this, getString(R.string.please_enter_your_address), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etMobileNumber.getText().toString().trim())) {
            Toast.makeText(RapidTestFormActivity.this, getString(R.string.please_enter_your_mobile_number), Toast.LENGTH_SHORT).show();
        } else if (etMobileNumber.getText().toString().trim().length() != 10) {
            Toast.makeText(this, getString(R.string.please_enter_valid_mobile_number), Toast.LENGTH_SHORT).show();
        } else if (spSex.getSelectedItemPosition() == 0) {
            Toast.makeText(RapidTestFormActivity.this, getString(R.string.select_gender_type), Toast.LENGTH_SHORT).show();
        } else if (spPersonCategory.getSelectedItemPosition() == 0) {
            Toast.makeText(this, R.string.Please_select_person_category, Toast.LENGTH_SHORT).show();
        } else if (spSpreadCategory.getSelectedItemPosition() == 0) {
            Toast.makeText(this, R.string.Please_select_spread_category, Toast.LENGTH_SHORT).show();
        } else if (districts.get(spDistrictID.getSelectedItemPosition()).getDISTRICTCode().equals("-1")) {
            Toast.makeText(this, getString(R.string.please_select_district), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etOrganizationAndAreaName.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.organization_area_blank), Toast.LENGTH_SHORT).show();
        } else {
            callRapidTest();
        }

    }

    //save Rapid Test Details
    public void callRapidTest() {
        // With no connection, only an alert is shown and nothing is sent.
        if (Helper.isConnected(this)) {

            // Location comes from stored preferences rather than a fresh fix, so it is whatever
            // SharedPrefUtils last saved.
            String latitude = SharedPrefUtils.getLat(this);
            String longitude = SharedPrefUtils.getLng(this);

            String janadhar_id = "", member_id = "";
            try {
                // A prefilled model takes priority over the typed Janaadhar ID. member_id stays ""
                // when there is no model.
                if (familySearchModel != null)
                    janadhar_id = familySearchModel.getJANAADHARFAMILYID();
                else
                    janadhar_id = etJanaadhar.getText().toString();

                if (familySearchModel != null)
                    member_id = familySearchModel.getMEMBERID();

                String gender;
                // Same first-letter rule as setData, applied to the selected spinner text.
                if (str_sex.toLowerCase().startsWith("m")) {
                    gender = "Male";
                } else if (str_sex.toLowerCase().startsWith("f")) {
                    gender = "Female";
                } else {
                    gender = "Other";
                }

                // Every date goes through Helper.getDateFormat, including fields left empty.
                String str_dob = Helper.getDateFormat(etDob.getText().toString());
                String str_dateoftest = Helper.getDateFormat(etDateOfTest.getText().toString());
                String str_datecontact = Helper.getDateFormat(etDateContactWithCoidPerson.getText().toString());
                String str_arrivalstate = Helper.getDateFormat(etDateArrivalState.getText().toString());
                String str_arrivalindia = Helper.getDateFormat(etDateArrivalIndia.getText().toString());
                String str_todate = Helper.getDateFormat(etToDate.getText().toString());
                String str_fromdate = Helper.getDateFormat(etFromDate.getText().toString());

                int id = rgSample.getCheckedRadioButtonId();
                String sample_category;
                // Same rule as the hint listener: only rbFSample counts as field sampling, so an
                // unchecked group is sent as institutional.
                if (rgSample.getCheckedRadioButtonId() == R.id.rbFSample) {
                    sample_category = getString(R.string.field_e);
                } else {
                    sample_category = getString(R.string.institutional_e);
                }
                //call async
                new SaveRapidTest(this).execute(member_id, janadhar_id, etName.getText().toString(), etMobileNumber.getText().toString(),
                        etAddress.getText().toString(),
                        etAge.getText().toString().trim(), gender, "Y",
                        "Family", area, district_cd, test_result, latitude, longitude, mobile_no,


                        Helper.removeSpecialChar(spSpreadCategory.getSelectedItem().toString().trim()),

                        Helper.removeSpecialChar(spPersonCategory.getSelectedItem().toString().trim()),

                        sample_category,
                        etOrganizationAndAreaName.getText().toString(),
                        rgFever.getCheckedRadioButtonId() == R.id.rbFeverYes ? "1" : "0",
                        rgCough.getCheckedRadioButtonId() == R.id.rbCoughYes ? "1" : "0",
                        rgBreathingProblem.getCheckedRadioButtonId() == R.id.rbBreathingProblemYes ? "1" : "0",
                        rgGalaDard.getCheckedRadioButtonId() == R.id.rbGalaDardYes ? "1" : "0",
                        rgHeadache.getCheckedRadioButtonId() == R.id.rbHeadacheYes ? "1" : "0",
                        rgBodyPain.getCheckedRadioButtonId() == R.id.rbBodyPainYes ? "1" : "0",
                        rgDiabetes.getCheckedRadioButtonId() == R.id.rbDiabetesYes ? "1" : "0",
                        rgBpProblem.getCheckedRadioButtonId() == R.id.rbBpProblemYes ? "1" : "0",
                        rgHeartProblem.getCheckedRadioButtonId() == R.id.rbHeartProblemYes ? "1" : "0",
                        rgAsthma.getCheckedRadioButtonId() == R.id.rbAsthmaYes ? "1" : "0",
                        rgTB.getCheckedRadioButtonId() == R.id.rbTBYes ? "1" : "0",
                        str_dob, str_dateoftest, etTestKit.getText().toString().trim(), is_quarantine, quarantine_category,
                        etQuarantineLoc.getText().toString(), str_fromdate, str_todate, selected_region,
                        etSourceCountry.getText().toString(), str_arrivalindia, etSourceState.getText().toString(), str_arrivalstate,
                        etNameCoidPerson.getText().toString(), etMobileNumberCoidPerson.getText().toString());
            } catch (Exception ex) {
                // Any exception while gathering the values is only logged; no request is made and
                // the user sees no message.
                ex.printStackTrace();
            }
        } else {
            // Shown instead of submitting when Helper.isConnected reports no network.
            AlertUtils.showAlert(this, R.string.app_name, getString(R.string.no_internet));
        }

    }

    /**
     * A non-static inner class: it reaches the outer activity's fields and methods directly, and
     * uses the WeakReference to check whether the activity is still alive.
     */
    class SaveRapidTest extends AsyncTask<String, String, String> {
        /**
         * Kept as a field so the success dialog's click listener can read JANADHARID after
         * onPostExecute returns.
         */
        JSONObject jResponse;
        /**
         * Lets the task check whether the activity is finishing or destroyed before touching its
         * UI.
         */
        WeakReference<RapidTestFormActivity> ctx;

        public SaveRapidTest(RapidTestFormActivity context) {
            ctx = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // The progress dialog is shown only while the activity is alive; any exception
                // here is swallowed.
                if (ctx.get() != null) {
                    if (!ctx.get().isFinishing() && !ctx.get().isDestroyed()) {
                        progressDialog.show();
                    }
                }
            } catch (Exception ex) {
            }
        }

        /**
         * Returns the raw response string. On IOException it logs and returns null, which
         * onPostExecute then treats as a parse failure.
         */
        @Override
        protected String doInBackground(String... strings) {
            try {
                // strings[0] to strings[44] are taken by position, so they must stay in the order
                // callRapidTest passes them: member id, Janaadhar id, name, mobile, address, age,
                // gender, "Y", "Family", area, district code, test result, latitude, longitude,
                // stored user mobile, spread category, person category, sample category,
                // organisation or area name, the eleven symptom flags from fever to TB, then date of
                // birth, test date, test kit, the quarantine flag, category, location, from and to
                // dates and reason, source country, arrival in India, source state, arrival in the
                // state, and the positive contact's name and mobile.
                // Adding or moving one value means changing both places.
                return new WebService().setCovidMemberMedicalTest(strings[0], strings[1], strings[2], strings[3], strings[4], strings[5], strings[6]
                        , strings[7], strings[8], strings[9], strings[10], strings[11], strings[12], strings[13], strings[14], strings[15], strings[16]
                        , strings[17], strings[18], strings[19], strings[20], strings[21], strings[22], strings[23], strings[24], strings[25]
                        , strings[26], strings[27], strings[28], strings[29], strings[30], strings[31], strings[32], strings[33], strings[34]
                        , strings[35], strings[36], strings[37], strings[38], strings[39], strings[40], strings[41], strings[42], strings[43]
                        , strings[44]);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(getClass().getName(), "doInBackground: " + e.getMessage());
            }
            return null;
        }

        /**
         * Dismisses the progress dialog and then returns early if the activity is gone. Otherwise
         * it shows a success dialog, a server message, or a failure alert, depending on the parsed
         * response.
         */
        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            try {
                ctx.get().progressDialog.dismiss();

                if (ctx.get() != null) {
                    if (ctx.get().isFinishing() || ctx.get().isDestroyed()) {
                        return;
                    }
                } else
                    return;

                try {
                    // The response is a JSON string whose value is itself JSON text. parseString
                    // yields that string, getAsString unwraps it, and JSONObject parses the inner
                    // object. A null or non-JSON result throws and falls into the parsingEx
                    // branch.
                    JsonElement jsonElement = JsonParser.parseString(results);
                    jResponse = new JSONObject(jsonElement.getAsString());
                    // Only STATUS "1" counts as success. Any other value takes the failure branch,
                    // and a missing STATUS throws into the parsingEx branch.
                    boolean status = jResponse.getString("STATUS").equals("1");

                    // data submitted successfully
                    if (status) {
                        new AlertDialog.Builder(ctx.get())
                                .setTitle("Raj Covid Info")
                                .setMessage(jResponse.optString("MSG") + "\nDo you want to submit another Rapid Test under the same Family ID.")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Clears the form, then puts back the Janaadhar ID from
                                        // the response so the next member is filed under the same
                                        // family. The member ID is blanked so the next submission
                                        // is not tied to the previous member.
                                        resetData("all");
                                        etJanaadhar.setText(jResponse.optString("JANADHARID"));
                                        if (ctx.get().familySearchModel != null)
                                            ctx.get().familySearchModel.setMEMBERID("");
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Closes the form once the user declines another entry.
                                        finish();

                                    }
                                }).setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    } else {
                        // When the result is exactly the timeout message, it is shown as a plain
                        // alert instead of a server message.
                        if (ctx.get().getString(R.string.timeout_error).equals(results)) {
                            AlertUtils.showAlert(ctx.get(), R.string.app_name, results);
                        } else {
                            new AlertDialog.Builder(ctx.get())
                                    .setTitle("Raj Covid Info")
                                    .setMessage(jResponse.optString("MSG"))
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                        }
                    }
                } catch (Exception parsingEx) {
                    // If results is non-empty, the raw response is shown as is. When it is null or
                    // empty, for example after an IOException, the failed_submit_data text and the
                    // exception message are shown instead.
                    new AlertDialog.Builder(ctx.get())
                            .setTitle("Raj Covid Info")
                            .setMessage(TextUtils.isEmpty(results) ? (getString(R.string.failed_submit_data) + "\n" + parsingEx.getMessage()) : results)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                    parsingEx.printStackTrace();
                }
            } catch (Exception ex) {
                // Catches anything else, including a null activity when the progress dialog is
                // dismissed, and only logs it.
                ex.printStackTrace();
                Log.d(TAG, "onPostExecute: " + ex.getMessage());
            }
        }
    }


    /**
     * Defers entirely to the default back handling, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
