/*
 * Hosts one WebFrame in frame_container and passes the "requestWeb" extra of its intent unchanged
 * as the fragment's argument.
 */
package com.alleren.covid19_rajasthan.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alleren.covid19_rajasthan.Frames.WebFrame;
import com.alleren.covid19_rajasthan.R;

/**
 * Shows WebFrame for the "requestWeb" code it is started with.
 */
public class WebMapActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on first creation; after recreation the fragment manager restores the existing
        // WebFrame, so adding another would stack a duplicate.
        if (savedInstanceState == null) {
            WebFrame webFrame = new WebFrame();
            Bundle bundle = new Bundle();
            bundle.putString("requestWeb", getIntent().getStringExtra("requestWeb"));
            webFrame.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, webFrame).commit();
        }
    }
}
