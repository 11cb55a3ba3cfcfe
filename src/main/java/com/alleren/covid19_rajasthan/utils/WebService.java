/*
 * Sends the app's data to a fixed set of endpoints under BASE_URL and hands back the raw response
 * text. Most public methods build an OkHttp FormBody from their arguments and pass it, with an
 * endpoint path, to callService, which does one blocking POST and returns the body as a string.
 * getStatistics, insetFamilyMembers and updateToken build their own requests instead: a GET parsed
 * into a Statistics object, a plain-text JSON array body, and a POST whose reply is only printed.
 * BASE_URL is read at every call, so changing it redirects later requests.
 */
package com.alleren.covid19_rajasthan.utils;

import android.util.Log;

import com.alleren.covid19_rajasthan.pojo.Statistics;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

public class WebService {
    /**
     * The service's base address; the system property "webservice.base" points runs and tests at
     * another one (the stub in stubs/).
     */
    public static String BASE_URL = System.getProperty("webservice.base", "https://gis.rajasthan.gov.in");

    /**
     * Set on the first getInstance call and reused afterwards; the class keeps no other instance
     * state, so the shared object carries no per-call data.
     */
    private static WebService webService;
    /**
     * Creates the instance lazily on first use, and each later call returns that same object.
     */
    public static WebService getInstance(){
        if (webService == null) {
            webService = new WebService();
        }
        return webService;
    }


    /**
     * addEncoded sends the value without escaping it, so the number must already be form-safe; a
     * '+' or '&' in it would change the body the server parses.
     */
    public String getCovidUserInfo(String inputNo) throws IOException, JSONException {
        FormBody formBody = new FormBody.Builder().addEncoded("MOBILENUMBER", inputNo).build();
        return callService(BASE_URL + "/mRajdharaaWCF/mrajdharaa.svc/GetCovidUserInfo/", formBody);
    }

    /**
     * Numbers become text by string concatenation, so lat 26.9 is sent as "26.9" and fever 1 as
     * "1".
     */
    public String insertCovidFormMobile(double lat, double lang, String number, int fever, int cough, int breath, final DialogListener dialogListener) throws IOException {
        FormBody formBody = new FormBody.Builder().addEncoded("MOBILE_NO", number).
                addEncoded("LONGITUDE", lang + "").addEncoded("LATITUDE", lat + "")
                .addEncoded("SYMP_FEVER", fever + "").addEncoded("SYMP_COUGH", cough + "").addEncoded("SYMP_BREATHING", breath + "").build();

        return callService(BASE_URL + "/mRajdharaaWCF/mrajdharaa.svc/insertCovidFormMobile/", formBody);
    }





    /**
     * Returns nothing: the server's reply from callService is dropped, and only an IOException
     * tells the caller something failed.
     */
    public void sendTrackingData(String lattitude , String longitude , String patientName ,  String patientID , String mobileNumber ) throws IOException {
        FormBody formBody = new FormBody.Builder().addEncoded("MOBILE_NO", mobileNumber).
                addEncoded("LONGITUDE", longitude + "").addEncoded("LATITUDE", lattitude + "")
                .addEncoded("PATIENT_ID", patientID).addEncoded("PATIENT_NAME", patientName)
                .build();

        callService(BASE_URL + "/mRajdharaaWCF/mrajdharaa.svc/InsertCovidPatientTracker/", formBody);
    }


    /**
     * Shared by most endpoint methods: it posts the given form to urlString and returns whatever
     * body comes back, whatever the HTTP status.
     */
    public String callService(String urlString, FormBody formBody) throws IOException {

        // A new client is made on every call, so no connection pool or settings carry over between
        // requests.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(urlString)
                .post(formBody)
                .addHeader("content-type", "application/x-www-form-urlencoded")
                .addHeader("cache-control", "no-cache")
                .build();

        String jsonString = null;
        try {
            // execute blocks the calling thread until the server answers or the call fails.
            Response response = client.newCall(request).execute();
            // On a timeout this line is never reached, so the null start value only matters if
            // execute throws.
            jsonString = response.body().string();
            System.out.println(jsonString);
        } catch (SocketTimeoutException e) {
            // A timeout is turned into this readable message and returned as a normal result, so
            // callers get text rather than JSON. Any other IOException still reaches the caller.
            return "Your network speed seems to be slow, please try after some time.";
        }
        Log.e(getClass().getName(), " :: Upload Selfi: " + jsonString);
        return jsonString;
    }

    /**
     * The image string is percent-encoded here, and addEncoded then sends it as is, so characters
     * such as '+', '/' and '=' reach the server escaped exactly once.
     */
    public String uploadSelfie(String encodedString, String mobileNo, String lattitude, String lag) throws IOException {
        System.out.println("Image " + encodedString);
        FormBody formBody = new FormBody.Builder().addEncoded("MOBILE_NO", mobileNo).
                addEncoded("LONGITUDE", lag + "").addEncoded("LATITUDE", lattitude + "")
                .addEncoded("MOB_PHOTO", URLEncoder.encode(encodedString, "UTF-8")).build();

         return callService(BASE_URL + "/mRajdharaaWCF/mrajdharaa.svc/InsertCOVID_SELFIE_MOBILE/", formBody);
    }

    /**
     * Sends the login details with a fixed "Android" value in PART4 and the caller's type in
     * PART5, then returns callService's text, which may be the timeout message.
     */
    public String userLogin(String mobNo, String regId, String versionName, String type) throws IOException, JSONException {
        FormBody formBody = new FormBody.Builder()
                .addEncoded("MOBILENUMBER", mobNo)
                .addEncoded("TOKEN", regId)
                .addEncoded("APPVERSION",versionName)
                .addEncoded("PART4","Android")
                .addEncoded("PART5",type)
                .build();
        String result = callService(BASE_URL + "/mRajdharaaWCF/mrajdharaa.svc/GetCovidUserInfoInsertLogin/", formBody);
        System.out.println(result);
        return result;
    }

    /**
     * Unlike the addEncoded methods, this one uses add, which percent-encodes each value, so
     * callers pass plain text. RELATION, TEST_RESULT_DATE and DETAILS_ENTERED_ON are always sent
     * empty. person fills both TEST_RESULT_BY and ENTRY_BY, and others is sent under TB.
     */
    public String setCovidMemberMedicalTest(String memberID, String familyID, String name, String phoneNo, String address, String age,
                                            String gender, String isAadhar, String isFamilyOrAadhar, String isRural_Urban, String districtCode,
                                            String result, String lat, String lng, String person, String testee_type, String person_category, String source_type,
                                            String source_of_institution, String fever, String cough, String breathing, String throatPain, String headache, String bodyPain,
                                            String sugar, String bp, String heart, String asthma, String others,
                                            String dob, String dateOfTest, String testKitId, String isQuarantine, String quarantineCategory, String quarantineLocation,
                                            String quarantineFromDate, String quarantineToDate, String quarantineReason, String sourceCountry, String arrivalIndiaDate,
                                            String sourceState, String arrivalStateDate, String contactName, String contactMobile)
            throws IOException {


        FormBody.Builder formBuilder = new FormBody.Builder().add("MEMBERID", memberID).add("FAMILYID", familyID).add("NAME", name)
                .add("MOBILE_NO", phoneNo).add("ADDRESS", address).add("AGE", age).add("DOB", dob).add("RELATION", "")
                .add("GENDER", gender).add("ISJANAADHAAR", isAadhar).add("FAMILYORJANADHAAR", isFamilyOrAadhar).add("RURAL_URBAN", isRural_Urban)
                .add("DISTRICT_CODE", districtCode).add("TESTKITID", testKitId)
                .add("DATE_OF_TEST", dateOfTest).add("TEST_RESULT", result).add("TEST_RESULT_DATE", "").add("TEST_RESULT_BY", person)
                .add("IS_QUARANTINE", isQuarantine).add("QUARANTINE_CATEGORY", quarantineCategory).add("QURANTINE_LOCATION", quarantineLocation).add("QUAR_TO_DATE", quarantineToDate)
                .add("QUAR_FROM_DATE", quarantineFromDate).add("SOURCE_COUNTRY", sourceCountry).add("DATE_ARRIVAL_INDIA", arrivalIndiaDate).add("SOURCE_STATE", sourceState).add("CLOSE_CONTACT_POSITIVE", contactName).add("CLOSE_CONTACT_POSITIVE_NO", contactMobile)
                .add("LATITUDE", lat).add("LONGITUDE", lng).add("ENTRY_BY", person).add("DETAILS_ENTERED_ON", "").add("QURANTINE_REASON", quarantineReason)
                .add("TESTEE_TYPE", testee_type).add("PERSON_CATEGORY", person_category).add("SAMPLE_TYPE", source_type).add("INSTITUTION_ADD", source_of_institution)
                .add("FEVER", fever).add("COUGH", cough).add("BREATHING", breathing).add("THROATPAIN", throatPain).add("HEADACHE", headache).add("BODYPAIN", bodyPain)
                .add("SUGAR", sugar).add("BP", bp).add("HEART", heart).add("ASTHMA", asthma).add("TB", others);

        // arrivalStateDate goes under DATE_ARRIVAL_DATE, a separate key from DATE_ARRIVAL_INDIA,
        // which carries arrivalIndiaDate.
        formBuilder.add("DATE_ARRIVAL_DATE", arrivalStateDate);

        return callService(BASE_URL + "/mRajdharaaWCF/mrajdharaa.svc/SetCovidMemberMedicalTestNew/", formBuilder.build());
    }

    /**
     * Uses add, so the name and address are percent-encoded by the builder and may contain spaces
     * or '&'.
     */
    public String registerUser(String name, String phonenumber, String address, String tocken) throws IOException {
        FormBody.Builder formBuilder = new FormBody.Builder().add("MOBILE_NO", phonenumber).add("USER_NAME", name)
                .add("ADDRESS", address).add("MOBILE_IMEI_TOKEN", tocken);

        return callService(BASE_URL + "/mRajdharaaWCF/mrajdharaa.svc/InsertUserInfoCovid/", formBuilder.build());
    }

    /**
     * Sends the same symptom fields as insertCovidFormMobile, but takes text values and posts to a
     * path that starts with "Insert" rather than "insert".
     */
    public String howAreYouFeeling(String lat, String lag, String number, String fever, String cough, String breath) throws IOException {

        FormBody formBody = new FormBody.Builder().addEncoded("LONGITUDE", lag + "").addEncoded("LATITUDE", lat + "").addEncoded("MOBILE_NO", number)
                .addEncoded("SYMP_FEVER", fever + "").addEncoded("SYMP_COUGH", cough + "").addEncoded("SYMP_BREATHING", breath + "").build();
        return callService(BASE_URL + "/mRajdharaaWCF/mrajdharaa.svc/InsertCovidFormMobile/",formBody);
    }

    /**
     * Posts a search type and value as given, without escaping, and returns the matching family
     * data as raw text.
     */
    public String familySearch(String type, String value) throws IOException {
        FormBody.Builder formBuilder = new FormBody.Builder().addEncoded("TYPE", type).addEncoded("VALUE", value);

        return callService(BASE_URL + "/mRajdharaaWCF/mrajdharaa.svc/GetFamilyMemberMaster/", formBuilder.build());
    }

    /**
     * Like familySearch, but sends FLAG instead of TYPE to the test-detail endpoint.
     */
    public String rapidTestFamilySearch(String flag, String value) throws IOException {
        FormBody.Builder formBuilder = new FormBody.Builder().addEncoded("FLAG", flag).addEncoded("VALUE", value);

        return callService(BASE_URL + "/mRajdharaaWCF/mrajdharaa.svc/GetFamilyTestDetail/", formBuilder.build());
    }

    /**
     * All four values go through addEncoded, so the date text must already be form-safe; a '/' is
     * fine, but a space or '&' would not be.
     */
    public String updateRapidTestResult( String testresultdate, String testresult, String id , String user) throws IOException {
        FormBody.Builder formBuilder = new FormBody.Builder().addEncoded("TEST_RESULT_DATE", testresultdate).addEncoded("TEST_RESULT", testresult).addEncoded("ID", id).addEncoded("TEST_RESULT_BY", user);

        return callService(BASE_URL + "/mRajdharaaWCF/mrajdharaa.svc/UpdateCovidMedicalTest/", formBuilder.build());
    }

    /**
     * Returns the first statistics record, or null if anything fails, so callers must check for
     * null.
     */
    public Statistics getStatistics() throws IOException {
        OkHttpClient client = new OkHttpClient().newBuilder()
                .build();
        Request request = new Request.Builder()
                .url(BASE_URL + "/mRajdharaaWCF/mrajdharaa.svc/GetCovidStatistic/")
                .method("GET", null)
                .build();
        try {
            Response response = client.newCall(request).execute();
            // The service wraps the JSON array in a JSON string
            JsonElement result = JsonParser.parseString(response.body().string());
            // org.json re-parses the unwrapped text as an array. Its toString then gives Gson
            // plain array JSON to map into a list of Statistics.
            JSONArray statisticsArray = new JSONArray(result.getAsString());

            Gson gson = new Gson();
            Type listType = new TypeToken<List<Statistics>>(){}.getType();
            List<Statistics> statistics = gson.fromJson(statisticsArray.toString(), listType);

            // An empty array makes get(0) throw, and the catch below turns that into a null return
            // like any other failure.
            return statistics.get(0);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    public String insetFamilyMembers(JSONArray familyMembers)  throws IOException{
        OkHttpClient client = new OkHttpClient();
        // The whole array is sent as its JSON text in a text/plain body, not as form fields.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), familyMembers.toString());

        Request request = new Request.Builder()
                .url(BASE_URL + "/mRajdharaaWCF/mrajdharaa.svc/SetCovidPatientFamily/")
                .post(body)
                .addHeader("content-type", "application/x-www-form-urlencoded")
                .addHeader("cache-control", "no-cache")
                .build();

        // Unlike callService, a timeout here is not caught and reaches the caller as an
        // IOException.
        Response response = client.newCall(request).execute();
        String result = response.body().string();
        System.out.println(result);
        return result;
    }

    /**
     * Posts the number and token and only prints the reply; the caller learns of failure only
     * through an IOException.
     */
    public void updateToken(String number, String tocken) throws IOException {
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .addEncoded("MOBILE_NO", number)
                .addEncoded("TOKEN", tocken).build();

        Request request = new Request.Builder()
                .url(BASE_URL + "/mRajdharaaWCF/mrajdharaa.svc/InsertCovidUserLogin/")
                .post(formBody)
                .addHeader("content-type", "application/x-www-form-urlencoded")
                .addHeader("cache-control", "no-cache")
                .build();

        Response response = client.newCall(request).execute();
        String result = response.body().string();
        System.out.println(result);
    }


}
