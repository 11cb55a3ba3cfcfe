/*
 * Builds its view in code as one centred TextView with no logic of its own. It shows the app name
 * in white at 28 sp on the primary colour.
 */
package com.alleren.covid19_rajasthan.Frames;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alleren.covid19_rajasthan.R;

/**
 * Splash shown by MainActivity while it moves on to the next screen.
 */
public class SplashFrame extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        view.setText(R.string.app_name);
        view.setTextSize(28);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        // setBackgroundResource takes the colour's resource id; passing R.color.colorPrimary to
        // setBackgroundColor would treat the id as a colour value.
        view.setBackgroundResource(R.color.colorPrimary);
        return view;
    }
}
