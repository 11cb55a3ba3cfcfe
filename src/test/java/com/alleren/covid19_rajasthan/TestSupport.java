package com.alleren.covid19_rajasthan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alleren.covid19_rajasthan.pojo.FamilySearchModel;
import com.alleren.covid19_rajasthan.pojo.UserInfo;
import com.alleren.covid19_rajasthan.utils.SharedPrefUtils;
import com.alleren.covid19_rajasthan.utils.WebService;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import stubs.WebServiceStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up: the stub web service (started once, in-process), AsyncTasks run in line, and a
 * kept user.
 */
public final class TestSupport {

    private static WebServiceStub stub;

    private TestSupport() {
    }

    /**
     * Starts the stub once, points WebService at it, forgets the preferences SharedPrefUtils kept
     * from an earlier test's app and runs AsyncTasks on the calling thread.
     */
    public static WebServiceStub stub() {
        if (stub == null) {
            stub = WebServiceStub.start(0);
        }
        WebService.BASE_URL = stub.baseUrl();
        ReflectionHelpers.setStaticField(SharedPrefUtils.class, "preferences", null);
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

    /** Points WebService at a local port nobody listens on, so each request fails with an IOException. */
    public static void serviceDown() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            WebService.BASE_URL = "http://localhost:" + closed.getLocalPort();
        }
    }

    /** Robolectric starts each test online. */
    public static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void pick(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        idle();
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** The members the family search finds by head-of-family mobile. */
    public static List<FamilySearchModel> familyOf(String hofMobile) throws Exception {
        String reply = new WebService().familySearch("MOBILE_NO", hofMobile);
        return new Gson().fromJson(JsonParser.parseString(reply).getAsString(), new TypeToken<List<FamilySearchModel>>() {
        }.getType());
    }

    /** The fields of the last request the stub received at this endpoint. */
    public static Map<String, String> lastPosted(String endpoint) {
        List<Map<String, String>> all = stub.posted(endpoint);
        return all.get(all.size() - 1);
    }

    /** Each "KEY=value" pair was sent as it is. */
    public static void assertSent(Map<String, String> sent, String... pairs) {
        for (String p : pairs) assertEquals(p, p.substring(p.indexOf('=') + 1), sent.get(p.substring(0, p.indexOf('='))));
    }
}
