package com.alleren.covid19_rajasthan.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alleren.covid19_rajasthan.Activity.FamilySurveySearchActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens.
 */
public class Helper {

    /**
     * Cached statistics are fetched again once they are this old.
     */
    public static final long STATISTICS_REFRESH_INTERVAL = 60 * 60 * 1000L;

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * True when statistics fetched at statisticsTime are old enough to fetch again at now.
     */
    public static boolean isValidTimeToGetStatistics(long statisticsTime, long now) {
        return now - statisticsTime >= STATISTICS_REFRESH_INTERVAL;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isValidMobile(String phone) {
        return FamilySurveySearchActivity.isValidMobile(phone);
    }

    /**
     * Turns the dd/MM/yyyy text the date pickers write into the service's MM/dd/yyyy text; "" stays "".
     */
    public static String getDateFormat(String date) {
        if (date.isEmpty()) {
            return "";
        }
        try {
            Date parsed = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(date);
            return new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Keeps letters, digits and spaces of any script.
     */
    public static String removeSpecialChar(String text) {
        return text.replaceAll("[^\\p{L}\\p{M}\\p{N} ]", "");
    }

    public static String getLoggerFileName() {
        return "log_" + new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date()) + ".txt";
    }
}
