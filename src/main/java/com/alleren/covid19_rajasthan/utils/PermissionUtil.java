/*
 * Helps with Android runtime permissions: it checks whether permissions are granted, requests only
 * the missing ones, and sends the user to the app's system settings page after a denial.
 * requestPermission filters the list through the private single-permission check before calling
 * ActivityCompat. The public array check combines the same test over every entry. The
 * goToAppSetting variants show an AlertDialog that explains the denial, either with buttons the
 * caller supplies or with one button that opens the app details screen itself.
 * goToAppSettingViaIntent opens that screen without any dialog.
 */
package com.alleren.covid19_rajasthan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class PermissionUtil {
    private static AlertDialog mAlertPerissionExplanation;

    /*
     *Requests the permissions that are not granted yet
     *
     *@permissions -> String[]
     *@requestCode -> int request Code
     * */
    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        ArrayList<String> permissionsArrayList = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkPermission(activity, permission))
                permissionsArrayList.add(permission);
        }
        // The result arrives in the activity's onRequestPermissionsResult with requestCode, and
        // lists only the filtered permissions. Nothing is asked when all are granted.
        if (!permissionsArrayList.isEmpty())
            ActivityCompat.requestPermissions(activity, permissionsArrayList.toArray(new String[permissionsArrayList.size()]), requestCode);
    }

    /*
     *Checks Permission Array
     *
     *@permissions -> String[]
     *@return -> boolean true when all permissions are granted   :false otherwise
     * */
    public static boolean checkPermission(Context context, String[] permissions) {
        // An empty array returns true. After one denial, && short-circuits, so the later entries
        // are not queried: {CAMERA denied, LOCATION} returns false without checking LOCATION.
        boolean allGranted = true;
        for (String s : permissions) {
            allGranted = allGranted && (ContextCompat.checkSelfPermission(context, s) == PackageManager.PERMISSION_GRANTED);
        }
        return allGranted;
    }

    /*
     *Checks Permission
     *
     *@permission -> String
     *@return -> boolean true when the permission is granted   :false otherwise
     * */
    private static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * The caller's listeners decide what each button does; a null listener makes its button only
     * dismiss the dialog. context has to be an Activity, because an AlertDialog needs a window to
     * attach to.
     */
    public static void goToAppSetting(final Context context, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
        new AlertDialog.Builder(context)
                .setMessage("You have denied some permissions. Allow all permisssions at [Settings] > [Permissions]")
                .setNegativeButton("Cancel", noListener)
                .setPositiveButton("Enable Now", yesListener)
                .create()
                .show();
    }

    public static void goToAppSetting(final Context context) {
        // There is no negative button, so the user closes the dialog with back or by tapping
        // outside it.
        new AlertDialog.Builder(context)
                .setMessage("You have denied some permissions. Allow all permisssions at [Settings] > [Permissions]")
                .setPositiveButton("Enable Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package:" URI with this app's package name opens the settings screen
                        // on this app's own details page.
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        context.startActivity(intent);
                    }
                })
                .create()
                .show();
    }

    public static void goToAppSettingViaIntent(final Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }


}
