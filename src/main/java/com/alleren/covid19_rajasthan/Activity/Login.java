/*
 * On launch the activity checks for a stored user and skips the form when one exists. Otherwise a
 * ten-character number starts LoginTask. LoginTask shows the progress dialog and calls
 * WebService.userLogin off the main thread with the app's version name. It then parses the reply
 * into UserInfo records. The first record is saved through SharedPrefUtils and the dashboard
 * opens. An empty list means the number is not registered, and any parse failure shows the raw
 * reply or a generic error.
 */
package com.alleren.covid19_rajasthan.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alleren.covid19_rajasthan.R;
import com.alleren.covid19_rajasthan.pojo.UserInfo;
import com.alleren.covid19_rajasthan.utils.AlertUtils;
import com.alleren.covid19_rajasthan.utils.Helper;
import com.alleren.covid19_rajasthan.utils.SharedPrefUtils;
import com.alleren.covid19_rajasthan.utils.WebService;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Logs in by mobile number and keeps the user; a kept user goes straight to the dashboard.
 */
public class Login extends AppCompatActivity {

    private static final String TAG = "Login";
    EditText etMobileNumber;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning before setContentView means a stored user never gets the form, the field or
        // the progress dialog built.
        if (SharedPrefUtils.getUserInfo(this) != null) {
            openDashboard();
            return;
        }
        setContentView(R.layout.activity_login);
        etMobileNumber = findViewById(R.id.etMobileNumber);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.app_name));
        progressDialog.setMessage("Getting details. Please wait.");
        progressDialog.setCanceledOnTouchOutside(false);

        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = etMobileNumber.getText().toString().trim();
                if (number.isEmpty()) {
                    Toast.makeText(Login.this, getString(R.string.please_enter_your_mobile_number), Toast.LENGTH_SHORT).show();
                } else if (number.length() != 10) {
                    Toast.makeText(Login.this, getString(R.string.please_enter_valid_mobile_number), Toast.LENGTH_SHORT).show();
                } else if (!Helper.isConnected(Login.this)) {
                    AlertUtils.showAlert(Login.this, R.string.app_name, getString(R.string.no_internet));
                } else {
                    new LoginTask(Login.this).execute(number);
                }
            }
        });
    }

    void openDashboard() {
        startActivity(new Intent(this, Dashboard_Map_Activity.class));
        finish();
    }

    /**
     * Static, so it holds no implicit reference to the activity; the weak reference in ctx lets a
     * closed Login be collected while the request is pending.
     */
    static class LoginTask extends AsyncTask<String, String, String> {
        WeakReference<Login> ctx;
        /**
         * Stays "" when the package lookup fails, and is then sent as an empty version.
         */
        String versionName = "";

        LoginTask(Login login) {
            ctx = new WeakReference<>(login);
            try {
                versionName = login.getPackageManager().getPackageInfo(login.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            ctx.get().progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Only the number and the version name vary between calls; the empty string and
                // "1" are passed unchanged on every login.
                return new WebService().userLogin(params[0], "", versionName, "1");
            } catch (Exception e) {
                // Any exception becomes a null result, which onPostExecute turns into the generic
                // error message.
                Log.e(TAG, "doInBackground: " + e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            Login login = ctx.get();
            // Checked before the dialog is touched, so a reply that arrives after the user has
            // left does nothing.
            if (login == null || login.isFinishing()) {
                return;
            }
            login.progressDialog.dismiss();
            try {
                // The reply is a JSON string whose content is array text, as CallApi reads it.
                JSONArray users = new JSONArray(JsonParser.parseString(response).getAsString());
                // The TypeToken carries the generic List<UserInfo> type to Gson, which a plain
                // List.class could not express.
                List<UserInfo> list = new Gson().fromJson(users.toString(), new TypeToken<List<UserInfo>>() {
                }.getType());
                if (list.isEmpty()) {
                    AlertUtils.showAlert(login, R.string.app_name, login.getString(R.string.not_registered));
                } else {
                    // When the number matches several users, only the first one is kept.
                    SharedPrefUtils.setUserInfo(login, list.get(0));
                    login.openDashboard();
                }
            } catch (Exception e) {
                // A null response also lands here, because it fails parsing; it shows the generic
                // message, while any other failure shows the raw reply text.
                AlertUtils.showAlert(login, R.string.app_name, response == null ? login.getString(R.string.something_went_wrong) : response);
            }
        }
    }
}
