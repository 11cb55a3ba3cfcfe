/*
 * The screen's only behaviour is its continue button, which starts Login. The activity_disclaimer
 * layout must provide btnContinue.
 */
package com.alleren.covid19_rajasthan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alleren.covid19_rajasthan.R;

/**
 * Shows the disclaimer, then goes on to Login.
 */
public class DisclaimerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        findViewById(R.id.btnContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DisclaimerActivity.this, Login.class));
                // Finishing here takes the disclaimer off the back stack, so pressing Back from
                // Login does not return to it.
                finish();
            }
        });
    }
}
