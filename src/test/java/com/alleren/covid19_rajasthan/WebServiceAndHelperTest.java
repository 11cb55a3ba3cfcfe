/*
 * Tests that call WebService methods directly against the stub and check both the replies and the
 * form fields the stub recorded, along with Helper's validation, time and string rules and
 * NetworkUtil's connectivity text. Lookup replies arrive as a JSON string whose content is itself
 * a JSON array, so unwrap parses them twice. tearDown resets the AsyncTask shadow that
 * TestSupport.stub() changes.
 */
package com.alleren.covid19_rajasthan;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alleren.covid19_rajasthan.utils.Helper;
import com.alleren.covid19_rajasthan.utils.WebService;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Map;

import stubs.WebServiceStub;

import static com.alleren.covid19_rajasthan.TestSupport.app;
import static com.alleren.covid19_rajasthan.TestSupport.assertSent;
import static com.alleren.covid19_rajasthan.TestSupport.lastPosted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebServiceAndHelperTest {

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    /**
     * JsonParser reads the outer JSON string literal, getAsString yields its inner text, and
     * JSONArray parses that text as the array.
     */
    private static JSONArray unwrap(String reply) throws Exception {
        return new JSONArray(JsonParser.parseString(reply).getAsString());
    }

    @Test
    public void callsNoScreenMakesReachTheService() throws Exception {
        WebServiceStub stub = TestSupport.stub();
        WebService ws = new WebService();

        // This mobile must exist among the stub's seed users, while the unknown number gives an
        // empty array rather than an error.
        assertEquals("Sunita Sharma", unwrap(ws.getCovidUserInfo("9876543211")).getJSONObject(0).getString("USER_NAME"));
        assertEquals(0, unwrap(ws.getCovidUserInfo("9000000099")).length());

        // The int symptom flags reach the stub as "1", "0" and "1", and 26.5 is sent as "26.5".
        // The stub logs by the exact endpoint name, so the lowercase name must match the one the
        // client used.
        assertEquals("Data saved successfully", ws.insertCovidFormMobile(26.5, 75.25, "9111111101", 1, 0, 1, null));
        Map<String, String> form = lastPosted("insertCovidFormMobile");
        assertSent(form, "MOBILE_NO=9111111101", "LATITUDE=26.5", "LONGITUDE=75.25", "SYMP_FEVER=1", "SYMP_COUGH=0", "SYMP_BREATHING=1");

        ws.sendTrackingData("27.1", "74.9", "Ram Lal", "P-77", "9111111102");
        Map<String, String> track = lastPosted("InsertCovidPatientTracker");
        assertSent(track, "LATITUDE=27.1", "LONGITUDE=74.9", "PATIENT_NAME=Ram Lal", "PATIENT_ID=P-77", "MOBILE_NO=9111111102");

        // The stub keeps state across calls, so a login with the number just registered returns
        // the registered name.
        ws.registerUser("Kiran Devi", "9111111103", "Ward 5 Tonk", "reg-token");
        assertEquals("Kiran Devi", unwrap(ws.userLogin("9111111103", "login-token", "1.8", "1")).getJSONObject(0).getString("USER_NAME"));

        // updateToken posts to the InsertCovidUserLogin endpoint, which is why the token is looked
        // up under that name.
        ws.updateToken("9111111104", "new-token");
        Map<String, String> token = lastPosted("InsertCovidUserLogin");
        assertSent(token, "MOBILE_NO=9111111104", "TOKEN=new-token");
    }

    @Test
    public void helperRules() {
        // The boundary is inclusive: one millisecond short of the interval since the last fetch is
        // too early, and exactly the interval is allowed.
        long interval = Helper.STATISTICS_REFRESH_INTERVAL;
        assertFalse(Helper.isValidTimeToGetStatistics(1000, 1000 + interval - 1));
        assertTrue(Helper.isValidTimeToGetStatistics(1000, 1000 + interval));

        // Accepted numbers are 10 digits or +91 followed by 10 digits. Nine digits, +91 followed
        // by 11 digits, and letters are all rejected.
        assertTrue(Helper.isValidMobile("9876543210"));
        assertTrue(Helper.isValidMobile("+919876543210"));
        assertFalse(Helper.isValidMobile("987654321"));
        assertFalse(Helper.isValidMobile("+9198765432101"));
        assertFalse(Helper.isValidMobile("abcdefghij"));

        // The day and month fields swap, so "05/03/2020" becomes "03/05/2020", and an empty string
        // stays empty.
        assertEquals("03/05/2020", Helper.getDateFormat("05/03/2020"));
        assertEquals("", Helper.getDateFormat(""));
        // Punctuation such as '-', ',', '!' and '#' is dropped, while letters (Devanagari
        // included), digits and spaces are kept.
        assertEquals("RamLal 42 राम", Helper.removeSpecialChar("Ram-Lal, 42! राम#"));
    }

    @Test
    public void connectivityStatusNamesActiveNetwork() {
        // The status text names Wi-Fi or mobile data only for a connected network; a disconnected
        // network or none at all gives an empty string.
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("Wifi enabled", NetworkUtil.getConnectivityStatusString(app()));
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("Mobile data enabled", NetworkUtil.getConnectivityStatusString(app()));
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals("", NetworkUtil.getConnectivityStatusString(app()));
        cm.setActiveNetworkInfo(null);
        assertEquals("", NetworkUtil.getConnectivityStatusString(app()));
    }
}
