package com.alleren.covid19_rajasthan;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alleren.covid19_rajasthan.pojo.UserInfo;
import com.alleren.covid19_rajasthan.utils.SharedPrefUtils;
import com.alleren.covid19_rajasthan.utils.WebService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.WebServiceStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up: the stub web service (started once, in-process), AsyncTasks run in line, and a
 * kept user.
 */
public final class TestSupport {

    private static WebServiceStub stub;

    private TestSupport() {
    }

    /** Starts the stub once, points WebService at it and runs AsyncTasks on the calling thread. */
    public static WebServiceStub stub() {
        if (stub == null) {
            stub = WebServiceStub.start(0);
        }
        WebService.BASE_URL = stub.baseUrl();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return stub;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Keeps the seed user with this mobile number, as Login does. */
    public static UserInfo keepUser(String mobile, String res7, Double quarantine, String baseLocationSet) {
        UserInfo user = new UserInfo();
        user.setMOBILENO(mobile);
        user.setRES7(res7);
        user.setISQUARANTINE(quarantine);
        user.setISBASELOCATIONSET(baseLocationSet);
        SharedPrefUtils.setUserInfo(app(), user);
        return user;
    }

    /** Robolectric starts each test online. */
    public static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }
}
