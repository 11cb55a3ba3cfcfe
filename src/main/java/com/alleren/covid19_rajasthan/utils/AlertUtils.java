/*
 * Three overloads, each building an AlertDialog and showing it at once. The context passed in must
 * be able to show windows, such as an activity.
 */
package com.alleren.covid19_rajasthan.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message dialogs shown by the screens.
 */
public class AlertUtils {

    /**
     * One OK button with no listener, so tapping it just dismisses the dialog.
     */
    public static void showAlert(Context context, int title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Not cancelable, so Back and taps outside do nothing; the dialog closes only through the
     * button, after its listener runs.
     */
    public static void showAlert(Context context, int title, String message, String button, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(button, listener).show();
    }

    /**
     * This overload takes the message as a string resource id, unlike the others, and the dialog
     * stays cancelable.
     */
    public static void showAlert(Context context, int title, int message, String positive, DialogInterface.OnClickListener positiveListener,
                                 String negative, DialogInterface.OnClickListener negativeListener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener).show();
    }
}
