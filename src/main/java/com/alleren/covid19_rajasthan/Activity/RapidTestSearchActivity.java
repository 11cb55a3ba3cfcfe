/*
 * Lets the user pick one of six search keys, type a value and look up rapid-test records in the
 * background, showing the results in a RecyclerView. On submit, validateData reads the text and
 * sets id_type, then showError decides whether the value may be sent. The search runs only when
 * both pass and a network is available, and RapidTestFamilySearch then receives (id_type, value).
 * The task and the activity share rapidTestList, adapter, tvMemberList and the single
 * progressDialog. The task reaches the activity through a weak reference and checks that it is
 * still alive before touching the UI when the request finishes.
 */
package com.alleren.covid19_rajasthan.Activity;

import android.app.ProgressDialog;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alleren.covid19_rajasthan.R;
import com.alleren.covid19_rajasthan.adapter.RapidTestSearchAdapter;
import com.alleren.covid19_rajasthan.pojo.RapidTestSearchResult;
import com.alleren.covid19_rajasthan.utils.AlertUtils;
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

import org.json.JSONArray;
import org.json.JSONException;

public class RapidTestSearchActivity extends AppCompatActivity {

    @BindView(R.id.ibBack)
    ImageButton ibBack;
    @BindView(R.id.rlMain)
    RelativeLayout rlMain;
    @BindView(R.id.rbJanaadhar)
    RadioButton rbJanaadhar;
    @BindView(R.id.rbMenberSurveyID)
    RadioButton rbMenberSurveyID;
    @BindView(R.id.rbRapidTestNumber)
    RadioButton rbRapidTestNumber;
    @BindView(R.id.rbRapidTestKitNumber)
    RadioButton rbRapidTestKitNumber;
    @BindView(R.id.rbSurveyorMobileNember)
    RadioButton rbSurveyorMobileNember;
    @BindView(R.id.rbPatientMobileNember)
    RadioButton rbPatientMobileNember;
    @BindView(R.id.rgSearchOption)
    RadioGroup rgSearchOption;
    @BindView(R.id.etData)
    EditText etData;
    @BindView(R.id.tvMemberList)
    TextView tvMemberList;
    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    private static final String TAG = "RapidTestSearchActivity";
    /**
     * Built once in onCreate and reused by every search task, which shows it before the request
     * and closes it afterwards.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Looked up again by id in onCreate, so it refers to the same view that ButterKnife binds to
     * rvList.
     */
    private RecyclerView recyclerView;
    private RapidTestSearchAdapter adapter;
    /**
     * Two-letter code for the chosen search key. validateData writes it and the task start reads
     * it, so validateData must run first on each submit.
     */
    String id_type = "";
    /**
     * Handed to the adapter once and then changed in place (cleared and refilled), never replaced,
     * so the adapter always sees this list but needs notifyDataSetChanged after each change.
     */
    private ArrayList<RapidTestSearchResult> rapidTestList = new ArrayList<>();
    /**
     * Value last read by validateData, passed as the second task argument.
     */
    String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rapid_test_search);
        // Must follow setContentView, because the generated binding finds the views by id in the
        // inflated layout.
        ButterKnife.bind(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.app_name));
        progressDialog.setMessage("Fatching Data from server... Please wait!");
        // With both cancel options off, the user cannot dismiss the dialog while a request is
        // running, and only onPostExecute closes it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        recyclerView = findViewById(R.id.rvList);

        adapter = new RapidTestSearchAdapter(rapidTestList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        DividerItemDecoration itemDecorator = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecorator);
        recyclerView.setAdapter(adapter);

        rgSearchOption.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int selectedId = group.getCheckedRadioButtonId();
                // Changing the key clears the typed value, hides the results header and empties
                // the earlier results, so rows from one key never appear under another.
                etData.setText("");
                tvMemberList.setVisibility(View.GONE);
                if (rapidTestList != null && rapidTestList.size() > 0) {
                    adapter.notifyDataSetChanged();
                    rapidTestList.clear();
                }
                // Both mobile keys get a numeric keypad, and every other key accepts free text.
                if (selectedId == R.id.rbSurveyorMobileNember) {
                    //surveyor mobile number
                    etData.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (selectedId == R.id.rbPatientMobileNember) {
                    //Surveyed Mobile number
                    etData.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    etData.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            }
        });
    }

    /**
     * Returns true when the value must not be sent, after a toast says why, and false when the
     * search may go ahead. An empty value gets a message naming the checked key, and the last
     * branch covers the patient mobile key and the case where no button is checked. A non-empty
     * value is checked further only for the two mobile keys, through Helper.isValidMobile. For
     * example, "abc" under surveyor mobile is rejected, but "abc" under Janaadhar passes.
     */
    public boolean showError(String data) {
        int selectedId = rgSearchOption.getCheckedRadioButtonId();
        if (TextUtils.isEmpty(data)) {
            if (selectedId == rbJanaadhar.getId()) {
                Toast.makeText(this, "Janaadhar can't be blank", Toast.LENGTH_SHORT).show();
            } else if (selectedId == rbMenberSurveyID.getId()) {
                Toast.makeText(this, "Member Survey ID can't be blank", Toast.LENGTH_SHORT).show();
            } else if (selectedId == rbRapidTestNumber.getId()) {
                Toast.makeText(this, "Rapid Test Number can't be blank", Toast.LENGTH_SHORT).show();
            } else if (selectedId == rbRapidTestKitNumber.getId()) {
                Toast.makeText(this, "Rapid Test Kit Number can't be blank", Toast.LENGTH_SHORT).show();
            } else if (selectedId == rbSurveyorMobileNember.getId()) {
                Toast.makeText(this, "Surveyor Mobile Nember can't be blank", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Surveyed person's mobile Number can't be blank", Toast.LENGTH_SHORT).show();
            }
            return true;
        } else {
            if (selectedId == rbSurveyorMobileNember.getId() || selectedId == rbPatientMobileNember.getId()) {
                if (!Helper.isValidMobile(data)) {
                    Toast.makeText(this, "Please enter valid mobile no.", Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the text of etData unchanged whatever key is chosen. As a side effect it sets
     * id_type to JA, MI, RT, RK or TM for the matching button, and to PM in the final else, which
     * also catches the case where no button is checked.
     */
    public String validateData() {
        int selectedId = rgSearchOption.getCheckedRadioButtonId();
        String edData;
        if (selectedId == rbJanaadhar.getId()) {
            edData = etData.getText().toString();
            id_type = "JA";
        } else if (selectedId == rbMenberSurveyID.getId()) {
            edData = etData.getText().toString();
            id_type = "MI";
        } else if (selectedId == rbRapidTestNumber.getId()) {
            edData = etData.getText().toString();
            id_type = "RT";
        } else if (selectedId == rbRapidTestKitNumber.getId()) {
            edData = etData.getText().toString();
            id_type = "RK";
        } else if (selectedId == rbSurveyorMobileNember.getId()) {
            edData = etData.getText().toString();
            id_type = "TM";
        } else {
            edData = etData.getText().toString();
            id_type = "PM";
        }
        return edData;
    }

    /**
     * The generated binding routes both the back and submit buttons here, and the view id picks
     * the branch.
     */
    @OnClick({R.id.btnSubmit, R.id.ibBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibBack:
                finish();
                break;
            case R.id.btnSubmit:
                // Called before showError, so id_type already matches the checked key when the
                // task is started below.
                data = validateData();
                if (showError(data)) {
                    return;
                } else {
                    if (TextUtils.isEmpty(data)) {
                        showError(data);
                    } else {
                        // With no connection an alert is shown and nothing is sent. Otherwise the
                        // keyboard is hidden and the task starts with id_type as params[0] and the
                        // value as params[1].
                        if (!Helper.isConnected(RapidTestSearchActivity.this)) {
                            AlertUtils.showAlert(RapidTestSearchActivity.this, R.string.app_name, "Internet connection not available");
                        } else {
                            Helper.hideKeyboard(RapidTestSearchActivity.this);
                            new RapidTestFamilySearch(RapidTestSearchActivity.this, progressDialog).execute(id_type, data);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Static and holding the activity only through a WeakReference, so a pending request does not
     * keep a closed screen in memory. Every UI step goes through ctx.get().
     */
    static class RapidTestFamilySearch extends AsyncTask<String, String, String> {
        WeakReference<RapidTestSearchActivity> ctx;
        ProgressDialog progressDialog;

        RapidTestFamilySearch(RapidTestSearchActivity context, ProgressDialog progressDialog) {
            this.ctx = new WeakReference<>(context);
            this.progressDialog = progressDialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears the previous results before the request, so old rows are not visible while
            // loading.
            ctx.get().rapidTestList.clear();
            ctx.get().adapter.notifyDataSetChanged();
            // The dialog is shown only while the activity is alive, and any exception from showing
            // it is ignored.
            try {
                if (ctx.get() != null && (!ctx.get().isFinishing() && !ctx.get().isDestroyed())) {
                    progressDialog.show();
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String response = null;
            WebService webService = new WebService();
            try {
                // On IOException the error is logged and null is returned, which onPostExecute
                // handles in its catch branch.
                response = webService.rapidTestFamilySearch(params[0], params[1]);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(getClass().getName(), "doInBackground: " + e.getMessage());
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                // When the activity is finishing or gone, all UI work is skipped, including
                // closing the dialog.
                if (ctx.get() != null && (!ctx.get().isFinishing() && !ctx.get().isDestroyed())) {
                    // Dismissed, not only hidden, so its window goes with the activity; this one
                    // instance from onCreate is shown again for every search.
                    progressDialog.dismiss();
                    try {
                        // The reply must be a JSON string whose content is array text. For a body
                        // of "[{...}]" written in quotes, getAsString yields [{...}], which
                        // JSONArray parses and Gson then maps to RapidTestSearchResult objects.
                        JsonElement jsonElement = JsonParser.parseString(response);
                        JSONArray jsonArray = new JSONArray(jsonElement.getAsString());
                        ArrayList<RapidTestSearchResult> resultList;

                        resultList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<RapidTestSearchResult>>() {
                        }.getType());
                        // There are three outcomes. A non-empty list shows the header and fills
                        // the list. An empty list shows "no record". A null result, or a reply that
                        // is not array text, shows the raw response (something_went_wrong when the
                        // request failed).
                        if (resultList != null && resultList.size() > 0) {
                            // Shows the header and refills the shared list in place, so the
                            // adapter created in onCreate displays the new rows.
                            ctx.get().tvMemberList.setVisibility(View.VISIBLE);
                            ctx.get().rapidTestList.clear();
                            ctx.get().rapidTestList.addAll(resultList);
                            ctx.get().adapter.notifyDataSetChanged();
                        } else if (resultList != null && resultList.size() == 0) {
                            AlertUtils.showAlert(ctx.get(), R.string.app_name, "No record found.Please change your search criteria");
                        } else {
                            AlertUtils.showAlert(ctx.get(), R.string.app_name, response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parse or mapping failure lands here. The raw response is shown if
                        // there is one, otherwise the generic string resource.
                        AlertUtils.showAlert(ctx.get(), R.string.app_name, response != null ? response : ctx.get().getString(R.string.something_went_wrong));
                    }
                }
            } catch (Exception e) {
                // The outer catch only logs, so a failure in these UI steps cannot crash the
                // screen.
                e.printStackTrace();
                Log.d(TAG, "onPostExecute: " + e.getMessage());
            }
        }
    }
}
