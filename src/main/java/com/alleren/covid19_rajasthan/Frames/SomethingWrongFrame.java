/*
 * Builds its whole view in code, with no layout file and no interaction: a single centred TextView
 * with the generic error string.
 */
package com.alleren.covid19_rajasthan.Frames;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alleren.covid19_rajasthan.R;

/**
 * The screen MainActivity shows for requestFrom "1".
 */
public class SomethingWrongFrame extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        view.setText(R.string.something_went_wrong);
        // The one-argument setTextSize takes scaled pixels, so the text follows the user's font
        // size setting.
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
