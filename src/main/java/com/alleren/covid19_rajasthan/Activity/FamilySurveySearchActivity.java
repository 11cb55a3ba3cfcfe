/*
 * Lets the user look up a family by a chosen search mode and list the matching rows. The radio
 * group picks the mode: it sets the keyboard type, and on submit it decides the id_type sent with
 * the typed value. validateData and showError both run before any request is made. SearchFamily
 * calls WebService.familySearch off the main thread, unwraps the JSON reply into FamilySearchModel
 * rows, and refills the single searchModelList that the adapter displays. Once rows exist, the
 * member-list button opens RapidTestFormActivity carrying the first row's family ID.
 */
package com.alleren.covid19_rajasthan.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alleren.covid19_rajasthan.R;
import com.alleren.covid19_rajasthan.adapter.FamilySearchAdapter;
import com.alleren.covid19_rajasthan.pojo.FamilySearchModel;
import com.alleren.covid19_rajasthan.utils.AlertUtils;
import com.alleren.covid19_rajasthan.utils.AppData;
import com.alleren.covid19_rajasthan.utils.Helper;
import com.alleren.covid19_rajasthan.utils.WebService;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class FamilySurveySearchActivity extends AppCompatActivity {

    private static final String TAG = "FamilySurveySearchActiv";
    AlertDialog dialog1;
    RadioButton rbJanaadhar, rbSurveyID, rbHOFNumber;
    EditText etJanaadhar, etSurveyID;

    EditText etData;

    Button btnSubmit;
    Button tvMemberList;

    //select mode i.e. either search by janaadhar id, survey id & hof number
    RadioGroup rgSearchOption;

    ImageButton ibBack;
    // RV
    private RecyclerView recyclerView;
    private FamilySearchAdapter adapter;
    /**
     * Written as a side effect of validateData: "FAMILYID" for the Janaadhar and Survey ID modes,
     * "MOBILE_NO" for the HOF mode. It stays empty if no mode is checked. It is sent as the first
     * request parameter.
     */
    String id_type = "";
    String data;
    //progress Bar
    private ProgressDialog progressDialog = null;

    /**
     * The one list instance backing the adapter; it is only cleared and refilled in place, never
     * reassigned, so the adapter keeps seeing the current rows.
     */
    private ArrayList<FamilySearchModel> searchModelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_survey_search);
        findIDs();

        //initializing Progress Dialog
        progressDialog = new ProgressDialog(FamilySurveySearchActivity.this);
        progressDialog.setTitle(getString(R.string.app_name));
        progressDialog.setMessage("Fatching Data from server... Please wait!");
        // Neither outside touches nor the back key close the dialog, so it stays up until
        // onPostExecute dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        //search result list
        recyclerView = findViewById(R.id.rvList);
        // The adapter receives the list object itself, so later changes to searchModelList only
        // need notifyDataSetChanged to show.
        adapter = new FamilySearchAdapter(searchModelList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);

        DividerItemDecoration itemDecoration = (new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);

        tvMemberList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the family ID of the first row is copied into a fresh model; every other
                // field is left unset. With rows A and B listed, only A's family ID reaches the
                // rapid test form.
                if (searchModelList.size() > 0) {
                    FamilySearchModel model = new FamilySearchModel();
                    model.setJANAADHARFAMILYID(searchModelList.get(0).getJANAADHARFAMILYID());
                    Intent in = new Intent(getApplicationContext(), RapidTestFormActivity.class);
                    Bundle b1 = new Bundle();
                    b1.putParcelable(AppData.Family_Search_Model, model);
                    in.putExtras(b1);
                    startActivity(in);
                }
            }
        });


        //search option change listener
        rgSearchOption.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int selectedId = group.getCheckedRadioButtonId();
                // Changing the mode hides the member-list button and drops any earlier results, so
                // rows from one mode are never shown under another.
                tvMemberList.setVisibility(View.GONE);

                if (searchModelList != null && searchModelList.size() > 0) {
                    adapter.notifyDataSetChanged();
                    searchModelList.clear();
                }

                // Only the HOF mode uses a numeric keyboard; the other modes allow text input.
                if (selectedId == R.id.rbHOFNumber) {
                    etData.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    etData.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            }
        });

        //search family by entered value
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validateData must run before the task starts, because it also sets id_type,
                // which is passed together with data.
                data = validateData();
                // showError returns true for a blank value, or for an HOF value that fails
                // isValidMobile; either case stops here after a toast.
                if (showError(data) == true) {
                    return;
                }
                if (!TextUtils.isEmpty(data)) {
                    if (Helper.isConnected(FamilySurveySearchActivity.this)) {
                        Helper.hideKeyboard(FamilySurveySearchActivity.this);
                        // id_type and data arrive in doInBackground as params[0] and params[1].
                        new SearchFamily(FamilySurveySearchActivity.this, progressDialog).execute(id_type, data);
                    } else {
                        AlertUtils.showAlert(FamilySurveySearchActivity.this, R.string.app_name, "Internet connection not available");
                    }
                } else {
                    showError(data);
                }
            }
        });

        //onclick Back Image Button
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Reads the text field for whichever mode is checked and records the matching id_type. If no
     * button is checked, it returns "" and leaves id_type unchanged.
     */
    public String validateData() {

        String data = "";

        int selectedId = rgSearchOption.getCheckedRadioButtonId();
        if (selectedId == rbJanaadhar.getId()) {
            //janaadhar selected
            data = etData.getText().toString();
            //janaadhar selected for seaching
            id_type = "FAMILYID";
        } else if (selectedId == rbSurveyID.getId()) {
            //surveyid
            data = etData.getText().toString();
            //getting survey id searching
            id_type = "FAMILYID";
        } else if (selectedId == rbHOFNumber.getId()) {
            data = etData.getText().toString();
            //Mobile number selected in case of searching of HOF
            id_type = "MOBILE_NO";
        }
        return data;
    }

    /**
     * Shows at most one toast and reports whether submission must stop. A blank value always
     * stops, with a message chosen by mode; the final branch covers the case where no mode is
     * checked.
     */
    public boolean showError(String searchValue) {

        boolean errorFound = false;
        int selectedId = rgSearchOption.getCheckedRadioButtonId();

        if (TextUtils.isEmpty(searchValue)) {
            if (selectedId == rbJanaadhar.getId()) {
                //janaadhar selected
                Toast.makeText(this, "Janaadhar can't be blank", Toast.LENGTH_SHORT).show();
            } else if (selectedId == rbSurveyID.getId()) {
                //surveyid
                Toast.makeText(this, "Survey ID can't be blank", Toast.LENGTH_SHORT).show();
            } else if (selectedId == rbHOFNumber.getId()) {
                //Mobile number
                Toast.makeText(this, "Hof Number can't be blank", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Mobile Number can't be blank", Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        // Format is checked only in the HOF mode; Janaadhar and Survey ID values pass once they
        // are non-blank.
        if (selectedId == rbHOFNumber.getId()) {
            if (!isValidMobile(searchValue)) {
                Toast.makeText(this, "Please enter valid mobile no.", Toast.LENGTH_SHORT).show();
                errorFound = true;
            }
        }
        return errorFound;
    }

    /**
     * True when the string is 10 to 13 characters long and is not made up entirely of letters. For
     * example, "9876543210" (10 chars) passes, "abcdefghij" fails the letter check, and "98765"
     * fails on length.
     */
    public static boolean isValidMobile(String phone) {

        boolean check = false;

        // Pattern.matches requires the whole string to match, so a mixed string such as
        // "98a7654321" is not rejected here.
        if (!Pattern.matches("[a-zA-Z]+", phone)) {

            if (phone.length() < 10 || phone.length() > 13) {

                check = false;
            } else {

                check = true;
            }
        } else {
            check = false;
        }
        return check;
    }


    public void findIDs() {
        tvMemberList = findViewById(R.id.tvMemberList);
        rbJanaadhar = findViewById(R.id.rbJanaadhar);
        rbSurveyID = findViewById(R.id.rbSurveyID);
        rbHOFNumber = findViewById(R.id.rbHOFNumber);
        etData = findViewById(R.id.etData);
        btnSubmit = findViewById(R.id.btnSubmit);
        ibBack = findViewById(R.id.ibBack);

        rgSearchOption = findViewById(R.id.rgSearchOption);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Static and holding the activity only through a WeakReference, so the running task does not
     * keep a closed screen in memory. The dialog passed in is the same object the activity built
     * in onCreate.
     */
    static class SearchFamily extends AsyncTask<String, String, String> {
        WeakReference<FamilySurveySearchActivity> ctx;
        ProgressDialog progressDialog;

        SearchFamily(FamilySurveySearchActivity ctx, ProgressDialog progressDialog) {
            this.ctx = new WeakReference<>(ctx);
            this.progressDialog = progressDialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears the old rows before the request, so a failed search leaves an empty list
            // rather than stale results.
            ctx.get().searchModelList.clear();
            ctx.get().adapter.notifyDataSetChanged();
            try {
                if (ctx.get() != null && (!ctx.get().isFinishing() && !ctx.get().isDestroyed())) {
                    ctx.get().progressDialog.show();
                }
            } catch (Exception e) {

            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Returns the raw response body. An IOException is logged and yields null, which
                // onPostExecute reports as something_went_wrong.
                return new WebService().familySearch(params[0], params[1]);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(this.getClass().getName(), "doInBackground: " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                // The UI is touched only while the activity is alive; otherwise the result is
                // dropped and the dialog is left as is.
                if (ctx.get() != null && (!ctx.get().isFinishing() && !ctx.get().isDestroyed())) {
                    // Dismissed before parsing, so it goes away even when parsing fails.
                    progressDialog.dismiss();

                    try {
                        // The response is a JSON string whose content is itself a JSON array:
                        // "\"[{...}]\"" unwraps to "[{...}]". A null response or any other shape
                        // throws, and the catch below shows the raw response, or
                        // something_went_wrong when the request failed.
                        JsonElement jsonElement = JsonParser.parseString(s);

                        JSONArray jsonArray = new JSONArray(jsonElement.getAsString());

                        Gson gson = new Gson();
                        ArrayList<FamilySearchModel> modelList = gson.fromJson(jsonArray.toString(), new TypeToken<List<FamilySearchModel>>() {
                        }.getType());

                        // A non-empty result replaces the list and reveals the member-list button.
                        // An empty or null result shows the same no-record alert and keeps the
                        // button hidden.
                        if (modelList != null && modelList.size() > 0) {
                            ctx.get().tvMemberList.setVisibility(View.VISIBLE);
                            ctx.get().searchModelList.clear();
                            ctx.get().searchModelList.addAll(modelList);
                            ctx.get().adapter.notifyDataSetChanged();
                        } else if (modelList != null && modelList.size() == 0) {
                            AlertUtils.showAlert(ctx.get(), R.string.app_name, "No record found.Please change your search criteria");
                            ctx.get().tvMemberList.setVisibility(View.GONE);
                        } else {
                            AlertUtils.showAlert(ctx.get(), R.string.app_name, "No record found.Please change your search criteria");
                            ctx.get().tvMemberList.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AlertUtils.showAlert(ctx.get(), R.string.app_name, s != null ? s : ctx.get().getString(R.string.something_went_wrong));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "onPostExecute: " + e.getMessage());
            }

        }
    }
}
