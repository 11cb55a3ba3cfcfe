/*
 * Collects yes/no answers to six symptom questions and submits some of them along with the saved
 * location and mobile number. Each radio group listener keeps its own 0/1 field current, so submit
 * reads those fields rather than the views. HowAreYouFeelingTask sends six strings to
 * WebService.howAreYouFeeling off the main thread and shows the reply in a dialog that closes the
 * screen on success. The DialogListener methods work on the same progress dialog and show a
 * success confirmation.
 */
package com.alleren.covid19_rajasthan.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.alleren.covid19_rajasthan.R;
import com.alleren.covid19_rajasthan.pojo.UserInfo;
import com.alleren.covid19_rajasthan.utils.AlertUtils;
import com.alleren.covid19_rajasthan.utils.DialogListener;
import com.alleren.covid19_rajasthan.utils.Helper;
import com.alleren.covid19_rajasthan.utils.SharedPrefUtils;
import com.alleren.covid19_rajasthan.utils.WebService;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class HowAreYouFeelingTodayActivity extends AppCompatActivity implements DialogListener {

    private static final String TAG = "HowAreYouFeelingTodayAc";
    RadioGroup rgFever, rgCough, rgBreathingProblem, rgBodyPain, rgGalaDard, rgHeadache;
    Button btnSubmit;
    ImageButton ibBack;

    /**
     * Each symptom is 1 when its Yes button is checked and 0 otherwise, including before any
     * answer is given, so an untouched question submits "0".
     */
    int fever = 0,
            cough = 0,
            breathing_problem = 0,
            gala_dard = 0,
            body_pain = 0,
            headache = 0;
    /**
     * Built once in onCreate and shown and dismissed both by the task and by the DialogListener
     * methods.
     */
    private ProgressDialog progressDialog;
    String mobile_number;
    /**
     * Kept on the activity so the Okay handler in the task can dismiss the dialog it created.
     */
    private AlertDialog dialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions_form1);

        rgBodyPain = findViewById(R.id.rgBodyPain);
        rgGalaDard = findViewById(R.id.rgGalaDard);
        rgHeadache = findViewById(R.id.rgHeadache);
        rgBreathingProblem = findViewById(R.id.rgBreathingProblem);
        rgFever = findViewById(R.id.rgFever);
        rgCough = findViewById(R.id.rgCough);
        btnSubmit = findViewById(R.id.btnSubmit);
        ibBack = findViewById(R.id.ibBack);


        progressDialog = new ProgressDialog(HowAreYouFeelingTodayActivity.this);
        progressDialog.setTitle(getString(R.string.app_name));
        progressDialog.setMessage("Uploading Data.. Please wait!");
        // Outside touches do not dismiss it; cancelling with the back key is left at the dialog
        // default.
        progressDialog.setCanceledOnTouchOutside(false);


        //getting mobile no. from shared preference
        UserInfo userInfo = SharedPrefUtils.getUserInfo(getApplicationContext());
        // mobile_number stays null when no user info is saved, and is then passed to the request
        // as null.
        if (userInfo != null) {
            mobile_number = userInfo.getMOBILENO();
        }

        // body pain radio listener

        rgBodyPain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                // Any checked id other than the Yes button, including -1 when the group is
                // cleared, maps to 0. The same rule holds for every symptom listener below.
                if (checkedId == R.id.rbBodyPainYes) {
                    body_pain = 1;
                } else {
                    body_pain = 0;
                }

            }
        });


        //gala dard listener

        rgGalaDard.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                if (checkedId == R.id.rbGalaDardYes) {
                    gala_dard = 1;
                } else {
                    gala_dard = 0;
                }
            }
        });

        //headache listener

        rgHeadache.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                if (checkedId == R.id.rbHeadacheYes) {
                    headache = 1;
                } else {
                    headache = 0;
                }
            }
        });

        //fever listener

        rgFever.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton b = (RadioButton) group.findViewById(checkedId);
                if (checkedId == R.id.rbFeverYes) {
                    fever = 1;
                } else {
                    fever = 0;
                }
            }
        });


        //cough listener

        rgCough.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton b = (RadioButton) group.findViewById(checkedId);
                if (checkedId == R.id.rbCoughYes) {
                    cough = 1;
                } else {
                    cough = 0;
                }
            }
        });


        //breathing problem listener

        rgBreathingProblem.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton b = (RadioButton) group.findViewById(checkedId);
                if (checkedId == R.id.rbBreathingProblemYes) {
                    breathing_problem = 1;
                } else {
                    breathing_problem = 0;
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Location comes from shared preferences at the moment of submit, not from a live
                // fix.
                if (Helper.isConnected(HowAreYouFeelingTodayActivity.this)) {
                    //Save data on online
                    String latitude = SharedPrefUtils.getLat(HowAreYouFeelingTodayActivity.this);
                    String longitude = SharedPrefUtils.getLng(HowAreYouFeelingTodayActivity.this);

                    // The order must match doInBackground's params: latitude, longitude, mobile,
                    // fever, cough, breathing problem. The int flags are turned into "0" or "1".
                    new HowAreYouFeelingTask(HowAreYouFeelingTodayActivity.this).execute(latitude, longitude, mobile_number, fever + "", cough + "", breathing_problem + "");

                } else {
                    AlertUtils.showAlert(HowAreYouFeelingTodayActivity.this, R.string.app_name, "Internet connection not available");
                }

            }
        });

        //back button listener
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void showDialog() {
        // The isShowing check keeps repeated calls from showing the dialog more than once.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideDialog() {
        progressDialog.dismiss();
    }

    @Override
    public void success() {

        if (!isFinishing()) { //if is activity is not finishing
            //showing dialog
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle("Raj Covid Info")
                    .setMessage("Data saved sucessfully?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
        }
    }

    /**
     * Static and holding the activity only through a WeakReference, so the pending request does
     * not keep the screen alive. It reads the activity's fields through ctx.
     */
    static class HowAreYouFeelingTask extends AsyncTask<String, String, String> {

        WeakReference<HowAreYouFeelingTodayActivity> ctx;

        HowAreYouFeelingTask(HowAreYouFeelingTodayActivity ctx) {
            this.ctx = new WeakReference<>(ctx);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                // The progress dialog is shown only for a live activity; any exception from
                // showing it is swallowed, so the request still runs.
                if (ctx.get() != null && (!ctx.get().isFinishing() && !ctx.get().isDestroyed())) {
                    ctx.get().progressDialog.show();
                }
            } catch (Exception e) {

            }

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Returns the server's reply text. An IOException is logged and yields null, which
                // onPostExecute treats as a failed submit.
                return new WebService().howAreYouFeeling(params[0], params[1], params[2], params[3], params[4], params[5]);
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
                // Nothing is shown once the activity is finishing or destroyed; the reply is then
                // dropped.
                if (ctx.get() != null && (!ctx.get().isFinishing() && !ctx.get().isDestroyed())) {

                    ctx.get().progressDialog.dismiss();


                    // The server response text becomes the message. The dialog cannot be
                    // cancelled, so the user leaves only through Okay, which closes the screen.
                    // A failed request shows the failed-submit text and keeps the form.
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx.get());
                    builder.setMessage(s != null ? s : ctx.get().getString(R.string.failed_submit_data));
                    builder.setCancelable(false);

                    builder.setPositiveButton(
                            "Okay",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The screen is finished first only on success. The dialog is
                                    // then dismissed in both cases, which on failure leaves the
                                    // user on the filled form.
                                    if (s != null) ctx.get().finish();
                                    ctx.get().dialog1.dismiss();

                                }
                            });

                    // Stored on the activity so the Okay handler above can reach it through ctx.
                    ctx.get().dialog1 = builder.create();
                    ctx.get().dialog1.show();

                }
            } catch (Exception e) {
                // Failures while building or showing the reply dialog, for example after the
                // activity has been collected, are only logged.
                e.printStackTrace();
                Log.d(TAG, "onPostExecute: " + e.getMessage());
            }


        }
    }
}
