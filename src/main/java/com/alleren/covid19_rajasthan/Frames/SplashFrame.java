package com.alleren.covid19_rajasthan.Frames;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alleren.covid19_rajasthan.Activity.DisclaimerActivity;
import com.alleren.covid19_rajasthan.Activity.Login;
import com.alleren.covid19_rajasthan.MainActivity;
import com.alleren.covid19_rajasthan.R;
import com.alleren.covid19_rajasthan.utils.Helper;

import static android.content.Context.MODE_PRIVATE;

/**
 * Splash shown by MainActivity. Online, it moves on after the splash length the way MainActivity's
 * offline handler does; offline, that handler routes instead.
 */
public class SplashFrame extends Fragment {

    private final Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        view.setText(R.string.app_name);
        view.setTextSize(28);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(R.color.colorPrimary);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (Helper.isConnected(requireContext())) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Disclaimer", MODE_PRIVATE);
                    if (sharedPreferences.getBoolean("disclaimer", false)) {
                        startActivity(new Intent(getActivity(), DisclaimerActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), Login.class));
                    }
                    getActivity().finish();
                }
            }, MainActivity.SPLASH_DISPLAY_LENGTH);
        }
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
