/*
 * Two buttons drive the screen. One launches the camera app; onActivityResult keeps the returned
 * picture in selfie and previews it. The other runs upload, which stops until a picture exists and
 * the device is online. upload compresses the bitmap, encodes it and hands it to UploadSelfieTask
 * with the stored mobile and coordinates. The task shows the progress dialog, calls
 * WebService.uploadSelfie in the background and then shows the service's reply or a generic error.
 */
package com.alleren.covid19_rajasthan.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alleren.covid19_rajasthan.R;
import com.alleren.covid19_rajasthan.pojo.UserInfo;
import com.alleren.covid19_rajasthan.utils.AlertUtils;
import com.alleren.covid19_rajasthan.utils.Helper;
import com.alleren.covid19_rajasthan.utils.SharedPrefUtils;
import com.alleren.covid19_rajasthan.utils.WebService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Takes a selfie with the camera app and uploads it, Base64 encoded, with the mobile number and
 * the saved location.
 */
public class UploadSelfiActivity extends AppCompatActivity {

    private static final String TAG = "UploadSelfiActivity";
    /**
     * This request code ties the camera result back to this screen in onActivityResult; results
     * with any other code are ignored.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 101;

    ImageButton ibBack;
    ImageView ivSelfie;
    Button btnTakeSelfie, btnUpload;

    /**
     * Null until a capture succeeds; each later capture replaces it, and upload reads whatever is
     * held at the time of the tap.
     */
    private Bitmap selfie;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_selfi);

        ibBack = findViewById(R.id.ibBack);
        ivSelfie = findViewById(R.id.ivSelfie);
        btnTakeSelfie = findViewById(R.id.btnTakeSelfie);
        btnUpload = findViewById(R.id.btnUpload);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.app_name));
        progressDialog.setMessage("Uploading selfie.. Please wait!");
        progressDialog.setCanceledOnTouchOutside(false);

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnTakeSelfie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back through onActivityResult tagged with
                // REQUEST_IMAGE_CAPTURE.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
            }
        });

        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
    }

    private void upload() {
        if (selfie == null) {
            Toast.makeText(this, "Please take a selfie first", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Helper.isConnected(this)) {
            AlertUtils.showAlert(this, R.string.app_name, getString(R.string.no_internet));
            return;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The bitmap is written as JPEG at quality 80 on the 0 to 100 scale into memory, and those
        // bytes are what gets encoded.
        selfie.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        // NO_WRAP keeps the Base64 text on a single line; the DEFAULT flag would insert a line
        // break every 76 characters.
        String encoded = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);

        UserInfo userInfo = SharedPrefUtils.getUserInfo(this);
        // With no stored user the upload still goes out, with an empty mobile number.
        String mobile = userInfo != null ? userInfo.getMOBILENO() : "";

        // Latitude and longitude come from the values saved in preferences, not from a fresh
        // location fix taken here.
        new UploadSelfieTask(this).execute(encoded, mobile,
                SharedPrefUtils.getLat(this), SharedPrefUtils.getLng(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or a result without extras leaves the previous selfie and its
        // preview unchanged.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK
                && data != null && data.getExtras() != null) {
            // The camera app returns a small thumbnail under "data".
            selfie = (Bitmap) data.getExtras().get("data");
            ivSelfie.setImageBitmap(selfie);
        }
    }

    /**
     * Static, with a weak reference, so a pending upload does not keep a closed activity in
     * memory. Params: image, mobile, latitude, longitude.
     */
    static class UploadSelfieTask extends AsyncTask<String, String, String> {

        WeakReference<UploadSelfiActivity> ctx;

        UploadSelfieTask(UploadSelfiActivity ctx) {
            this.ctx = new WeakReference<>(ctx);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown only while the activity is alive, and any exception from show is
            // swallowed so the upload still starts.
            try {
                if (ctx.get() != null && !ctx.get().isFinishing()) {
                    ctx.get().progressDialog.show();
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Only IOException is caught here; the resulting null leads onPostExecute to show
                // the generic error.
                return new WebService().uploadSelfie(params[0], params[1], params[2], params[3]);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "doInBackground: " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                UploadSelfiActivity activity = ctx.get();
                // If the activity is finishing or has been collected, no dialog is shown and the
                // upload's reply is dropped.
                if (activity != null && !activity.isFinishing()) {
                    activity.progressDialog.dismiss();
                    // The service's reply text is shown as it is, whether it reports success or
                    // failure.
                    AlertUtils.showAlert(activity, R.string.app_name,
                            s != null ? s : activity.getString(R.string.something_went_wrong));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "onPostExecute: " + e.getMessage());
            }
        }
    }
}
