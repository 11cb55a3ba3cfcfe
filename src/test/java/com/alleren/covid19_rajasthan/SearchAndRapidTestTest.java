/*
 * Covers the family survey search, the rapid test form and the rapid test search screens against
 * the web service stub, following data from posted family members through a saved test to later
 * searches. setUp installs a fresh stub and stores a surveyor user plus a latitude and longitude,
 * which the form is expected to send with each test. Helpers build the data and drive the UI:
 * postFamily posts a two-member family through WebService and reads it back, searchFamily fills
 * and submits the search screen, row and column force the RecyclerView to lay out so every row
 * exists, and saveRapidTest fills the form and parses the new test id from its dialog. Assertions
 * read requests back through lastPosted and count the stub's per-method lists.
 */
package com.alleren.covid19_rajasthan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alleren.covid19_rajasthan.Activity.FamilySurveySearchActivity;
import com.alleren.covid19_rajasthan.Activity.RapidTestFormActivity;
import com.alleren.covid19_rajasthan.Activity.RapidTestSearchActivity;
import com.alleren.covid19_rajasthan.pojo.FamilySearchModel;
import com.alleren.covid19_rajasthan.utils.AppData;
import com.alleren.covid19_rajasthan.utils.SharedPrefUtils;
import com.alleren.covid19_rajasthan.utils.WebService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.WebServiceStub;

import static com.alleren.covid19_rajasthan.TestSupport.app;
import static com.alleren.covid19_rajasthan.TestSupport.lastPosted;
import static com.alleren.covid19_rajasthan.TestSupport.assertSent;
import static com.alleren.covid19_rajasthan.TestSupport.familyOf;
import static com.alleren.covid19_rajasthan.TestSupport.click;
import static com.alleren.covid19_rajasthan.TestSupport.pick;
import static com.alleren.covid19_rajasthan.TestSupport.text;
import static com.alleren.covid19_rajasthan.TestSupport.type;
import static com.alleren.covid19_rajasthan.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchAndRapidTestTest {

    /**
     * Mobile of the stored surveyor; it also goes into every member as Mobile_No and is expected
     * back as ENTRY_BY, as TEST_RESULT_BY and as a search value.
     */
    private static final String SURVEYOR = "9876543213";
    /**
     * A fresh stub for each test; tests count its recorded posts to show that a refused action
     * posted nothing.
     */
    private WebServiceStub stub;

    @Before
    public void setUp() {
        stub = TestSupport.stub();
        TestSupport.keepUser(SURVEYOR, "SU", 0.0, "1");
        // Coordinates are stored as strings, and a saved test is expected to post LATITUDE=26.45.
        SharedPrefUtils.setLat(app(), "26.45");
        SharedPrefUtils.setLng(app(), "74.64");
    }

    @After
    public void tearDown() {
        // Resets the AsyncTask shadow, including the executor override that one test installs.
        ShadowPausedAsyncTask.reset();
    }

    /**
     * Builds one member row for the insert call, with fever and travel set to 0 and the surveyor
     * as Mobile_No.
     */
    private static JSONObject member(String hof, String name, String age, String sex, String relation) throws Exception {
        return new JSONObject().put("HOD_MOB", hof).put("MEMBERNAME", name).put("AGE", age).put("Mobile_No", SURVEYOR)
                .put("SEX", sex).put("RELATION", relation).put("FEVER", "0").put("TRAVELSTATE", "0");
    }

    private static List<FamilySearchModel> postFamily(String hof) throws Exception {
        // Inserts Ram Lal and Geeta under one head of family in a single call, requires the reply
        // to mention success, and returns the stored members through familyOf; tests use index 0
        // for Ram Lal and index 1 for Geeta.
        String saved = new WebService().insetFamilyMembers(new JSONArray()
                .put(member(hof, "Ram Lal", "45", "Male", "Self")).put(member(hof, "Geeta", "40", "Female", "Wife")));
        assertTrue(saved.contains("successfully"));
        return familyOf(hof);
    }

    private static View row(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.rvList);
        // Measuring at 1080 by 20000 pixels and laying out makes the RecyclerView bind every row,
        // so findViewHolderForAdapterPosition also finds rows that a normal screen height would
        // leave unbound.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    private static List<String> column(Activity a, int viewId) {
        List<String> out = new ArrayList<>();
        // Reads one text view per adapter position; row lays the list out again each time, so the
        // values stay current after the adapter changes.
        for (int i = 0; i < ((RecyclerView) a.findViewById(R.id.rvList)).getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(a, i).findViewById(viewId)).getText().toString());
        }
        return out;
    }

    /**
     * option is the radio button id of the search key; value goes into etData before submit.
     */
    private FamilySurveySearchActivity searchFamily(int option, String value) {
        FamilySurveySearchActivity a = Robolectric.buildActivity(FamilySurveySearchActivity.class).setup().get();
        click(a, option);
        type(a, R.id.etData, value);
        click(a, R.id.btnSubmit);
        return a;
    }

    private static RapidTestFormActivity rapidForm(FamilySearchModel model) {
        Intent in = new Intent(app(), RapidTestFormActivity.class);
        // A null model opens an empty form; otherwise the model goes in as a parcelable extra
        // under AppData.Family_Search_Model.
        if (model != null) in.putExtra(AppData.Family_Search_Model, model);
        return Robolectric.buildActivity(RapidTestFormActivity.class, in).setup().get();
    }

    /**
     * Fills the fields every submit needs: address, position 1 of both category spinners (posted
     * as Health Worker and Travel History) and the organization. The district is picked by its
     * label Jaipur rather than by position, and is expected to post DISTRICT_CODE=110.
     */
    private static void completeForm(RapidTestFormActivity f) {
        type(f, R.id.etAddress, "Ward 7, Jaipur");
        pick(f, R.id.spPersonCategory, 1);
        pick(f, R.id.spSpreadCategory, 1);
        Spinner districts = f.findViewById(R.id.spDistrictID);
        for (int i = 0; i < districts.getCount(); i++) {
            if ("Jaipur".equals(String.valueOf(districts.getItemAtPosition(i)))) pick(f, R.id.spDistrictID, i);
        }
        type(f, R.id.etOrganizationAndAreaName, "SMS Hospital");
    }

    private static androidx.appcompat.app.AlertDialog formDialog() {
        // The form shows an androidx AlertDialog, which ShadowAlertDialog does not track, so it is
        // taken as the latest dialog and cast.
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(androidx.appcompat.app.AlertDialog d) {
        // The message is read from the dialog's android.R.id.message view, since no shadow getter
        // covers the androidx dialog.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static String saveRapidTest(FamilySearchModel model) {
        RapidTestFormActivity f = rapidForm(model);
        completeForm(f);
        // RK-4711 is the kit id that the RK search key looks for later.
        type(f, R.id.etTestKit, "RK-4711");
        click(f, R.id.btnSubmit);
        // The success message carries the new id after "Rapid Test ID: ", and the digits of the
        // first match are returned.
        Matcher m = Pattern.compile("Rapid Test ID: (\\d+)").matcher(message(formDialog()));
        assertTrue(m.find());
        return m.group(1);
    }

    // HOF and Janaadhar searches list posted members; the button and a row open the rapid test form
    @Test
    public void familySearchListsMembersAndOpensRapidTestForm() throws Exception {
        // A HOF search must post TYPE MOBILE_NO and list both members.
        postFamily("9822200001");
        FamilySurveySearchActivity a = searchFamily(R.id.rbHOFNumber, "9822200001");
        assertEquals("MOBILE_NO", lastPosted("GetFamilyMemberMaster").get("TYPE"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvMemberList).getVisibility());
        assertEquals(2, column(a, R.id.tvName).size());

        // tvMemberList opens the form with only the family id filled; name and member id arrive as
        // empty strings.
        click(a, R.id.tvMemberList);
        Intent family = shadowOf(a).getNextStartedActivity();
        assertEquals(RapidTestFormActivity.class.getName(), family.getComponent().getClassName());
        FamilySearchModel onlyId = family.getParcelableExtra(AppData.Family_Search_Model);
        String familyId = onlyId.getJANAADHARFAMILYID();
        assertFalse(familyId.isEmpty());
        assertEquals("", onlyId.getNAME());
        assertEquals("", onlyId.getMEMBERID());

        // Searching by that family id posts TYPE FAMILYID and lists members in insert order;
        // tapping the second row opens the form for Geeta.
        a = searchFamily(R.id.rbJanaadhar, familyId);
        assertEquals("FAMILYID", lastPosted("GetFamilyMemberMaster").get("TYPE"));
        assertEquals(List.of("Ram Lal", "Geeta"), column(a, R.id.tvName));
        row(a, 1).performClick();
        Intent one = shadowOf(a).getNextStartedActivity();
        assertEquals(RapidTestFormActivity.class.getName(), one.getComponent().getClassName());
        assertEquals("Geeta", ((FamilySearchModel) one.getParcelableExtra(AppData.Family_Search_Model)).getNAME());

        // The form built from that intent is prefilled from the member and locks the name field;
        // Female is expected at position 2 of the sex spinner.
        RapidTestFormActivity f = Robolectric.buildActivity(RapidTestFormActivity.class, one).setup().get();
        assertEquals(familyId, text(f, R.id.etJanaadhar));
        assertEquals("Geeta", text(f, R.id.etName));
        assertFalse(f.findViewById(R.id.etName).isEnabled());
        assertEquals("40", text(f, R.id.etAge));
        assertEquals("9822200001", text(f, R.id.etMobileNumber));
        assertEquals(2, ((Spinner) f.findViewById(R.id.spSex)).getSelectedItemPosition());
    }

    // a search that finds nobody shows the no-record alert; a bad HOF number is refused before posting
    @Test
    public void familySearchWithoutMatchOrWithBadMobile() {
        FamilySurveySearchActivity a = searchFamily(R.id.rbJanaadhar, "NO-SUCH-FAMILY");
        assertEquals("No record found.Please change your search criteria",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The member list stays hidden when nothing is found.
        assertEquals(View.GONE, a.findViewById(R.id.tvMemberList).getVisibility());

        int posts = stub.posted("GetFamilyMemberMaster").size();
        // A five-digit HOF number is refused before the request, so the post count stays
        // unchanged.
        searchFamily(R.id.rbHOFNumber, "98222");
        assertEquals("Please enter valid mobile no.", ShadowToast.getTextOfLatestToast());
        assertEquals(posts, stub.posted("GetFamilyMemberMaster").size());
    }

    // a search that ends after its screen was destroyed without finishing (as on rotation) leaves it alone
    @Test
    public void familySearchEndingAfterDestroyTouchesNothing() {
        // Queued tasks are collected in a list instead of running, so the search can finish only
        // after the activity is gone.
        List<Runnable> pending = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        ActivityController<FamilySurveySearchActivity> c = Robolectric.buildActivity(FamilySurveySearchActivity.class).setup();
        click(c.get(), R.id.rbJanaadhar);
        type(c.get(), R.id.etData, "NO-SUCH-FAMILY");
        click(c.get(), R.id.btnSubmit);
        // Destroying through the controller without calling finish matches a configuration change.
        c.pause().stop().destroy();
        // Running the held tasks and idling delivers the result; the latest dialog must still be
        // the ProgressDialog, so no no-record alert was opened over it.
        pending.forEach(Runnable::run);
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    // a prefilled member's test reaches the service; Yes keeps the family and drops the member for the next test
    @Test
    public void rapidTestSavedThenAnotherUnderSameFamily() throws Exception {
        // Ram Lal from a fresh family, carrying the member id and family id the stub assigned.
        FamilySearchModel ram = postFamily("9822200002").get(0);
        RapidTestFormActivity f = rapidForm(ram);
        completeForm(f);
        click(f, R.id.rbTestResultNegative);
        // Dates are typed day first and expected in the post month first, e.g. 05/03/1975 goes out
        // as DOB=03/05/1975 and 10/04/2020 as DATE_OF_TEST=04/10/2020.
        type(f, R.id.etDob, "05/03/1975");
        type(f, R.id.etDateOfTest, "10/04/2020");
        type(f, R.id.etTestKit, "KIT-9");
        // Quarantine Yes is expected to post IS_QUARANTINE=1 and category HOSPITAL with the typed
        // location and from date.
        click(f, R.id.rbIsQuarantineYes);
        type(f, R.id.etQuarantineLoc, "RUHS Jaipur");
        type(f, R.id.etFromDate, "11/04/2020");
        type(f, R.id.etSourceCountry, "Italy");
        type(f, R.id.etDateArrivalIndia, "01/04/2020");
        click(f, R.id.btnSubmit);

        // The post mixes prefilled member data with typed values; ENTRY_BY is the stored surveyor,
        // LATITUDE the stored string, and the source country leads to
        // QURANTINE_REASON=VisitEffectedCountry.
        assertSent(lastPosted("SetCovidMemberMedicalTestNew"), "MEMBERID=" + ram.getMEMBERID(), "FAMILYID=" + ram.getJANAADHARFAMILYID(),
                "NAME=Ram Lal", "MOBILE_NO=9822200002", "AGE=45", "GENDER=Male", "DISTRICT_CODE=110", "TEST_RESULT=Negative",
                "PERSON_CATEGORY=Health Worker", "TESTEE_TYPE=Travel History", "INSTITUTION_ADD=SMS Hospital",
                "ENTRY_BY=" + SURVEYOR, "LATITUDE=26.45", "DOB=03/05/1975", "DATE_OF_TEST=04/10/2020", "TESTKITID=KIT-9",
                "IS_QUARANTINE=1", "QUARANTINE_CATEGORY=HOSPITAL", "QURANTINE_LOCATION=RUHS Jaipur", "QUAR_FROM_DATE=04/11/2020",
                "QURANTINE_REASON=VisitEffectedCountry", "SOURCE_COUNTRY=Italy", "DATE_ARRIVAL_INDIA=04/01/2020");

        androidx.appcompat.app.AlertDialog d = formDialog();
        assertTrue(message(d).contains("Rapid test saved successfully"));
        // Yes on the success dialog readies the form for another member of the same family: the
        // family id stays, the name is cleared and unlocked, and the district spinner returns to
        // position 0.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ram.getJANAADHARFAMILYID(), text(f, R.id.etJanaadhar));
        assertEquals("", text(f, R.id.etName));
        assertTrue(f.findViewById(R.id.etName).isEnabled());
        assertEquals(0, ((Spinner) f.findViewById(R.id.spDistrictID)).getSelectedItemPosition());

        // A second member typed by hand must go out with an empty MEMBERID but the same FAMILYID.
        type(f, R.id.etName, "Mohan");
        type(f, R.id.etAge, "12");
        type(f, R.id.etMobileNumber, "9822200003");
        pick(f, R.id.spSex, 1);
        completeForm(f);
        click(f, R.id.btnSubmit);
        assertSent(lastPosted("SetCovidMemberMedicalTestNew"), "NAME=Mohan", "MEMBERID=", "FAMILYID=" + ram.getJANAADHARFAMILYID());
    }

    // validateData refuses a 9-digit mobile and a missing district; nothing is posted
    @Test
    public void rapidTestRefusedByValidation() {
        // Baseline count; both refused submits below must leave it unchanged.
        int posts = stub.posted("SetCovidMemberMedicalTestNew").size();
        RapidTestFormActivity f = rapidForm(null);
        type(f, R.id.etName, "Suresh");
        type(f, R.id.etAge, "30");
        // Nine digits, one short of a valid mobile.
        type(f, R.id.etMobileNumber, "982220000");
        pick(f, R.id.spSex, 1);
        completeForm(f);
        click(f, R.id.btnSubmit);
        assertEquals(app().getString(R.string.please_enter_valid_mobile_number), ShadowToast.getTextOfLatestToast());

        type(f, R.id.etMobileNumber, "9822200004");
        // Position 0 of the district spinner counts as no district chosen.
        pick(f, R.id.spDistrictID, 0);
        click(f, R.id.btnSubmit);
        assertEquals(app().getString(R.string.please_select_district), ShadowToast.getTextOfLatestToast());
        assertEquals(posts, stub.posted("SetCovidMemberMedicalTestNew").size());
    }

    // each search key sends its FLAG and lists the test; a bad patient mobile is refused
    @Test
    public void rapidTestSearchByEachKey() throws Exception {
        FamilySearchModel geeta = postFamily("9822200005").get(1);
        // One saved test for Geeta gives a record that every key below should find.
        String testId = saveRapidTest(geeta);
        // options, flags and values are parallel arrays: the i-th radio button must post the i-th
        // FLAG with the i-th VALUE, e.g. the rapid test number option posts FLAG=RT with the saved
        // id.
        int[] options = {R.id.rbJanaadhar, R.id.rbMenberSurveyID, R.id.rbRapidTestNumber,
                R.id.rbRapidTestKitNumber, R.id.rbSurveyorMobileNember, R.id.rbPatientMobileNember};
        String[] flags = {"JA", "MI", "RT", "RK", "TM", "PM"};
        String[] values = {geeta.getJANAADHARFAMILYID(), geeta.getMEMBERID(), testId, "RK-4711", SURVEYOR, "9822200005"};

        RapidTestSearchActivity a = Robolectric.buildActivity(RapidTestSearchActivity.class).setup().get();
        for (int i = 0; i < flags.length; i++) {
            click(a, options[i]);
            type(a, R.id.etData, values[i]);
            click(a, R.id.btnSubmit);
            assertSent(lastPosted("GetFamilyTestDetail"), "FLAG=" + flags[i], "VALUE=" + values[i]);
            // The flag is the assertion message, so a failure names the key whose search missed
            // the saved test.
            assertTrue(flags[i], column(a, R.id.tvTestId).contains("Test ID: " + testId));
            assertEquals(View.VISIBLE, a.findViewById(R.id.tvMemberList).getVisibility());
        }

        // The last key chosen is the patient mobile, so a five-digit value is refused before
        // posting.
        int posts = stub.posted("GetFamilyTestDetail").size();
        type(a, R.id.etData, "98222");
        click(a, R.id.btnSubmit);
        assertEquals("Please enter valid mobile no.", ShadowToast.getTextOfLatestToast());
        assertEquals(posts, stub.posted("GetFamilyTestDetail").size());
    }

    // a row's Positive button updates the test at the service, the row, and what a new search finds
    @Test
    public void positiveButtonUpdatesResult() throws Exception {
        String testId = saveRapidTest(postFamily("9822200006").get(0));
        RapidTestSearchActivity a = Robolectric.buildActivity(RapidTestSearchActivity.class).setup().get();
        click(a, R.id.rbRapidTestNumber);
        type(a, R.id.etData, testId);
        click(a, R.id.btnSubmit);
        // A freshly saved test shows no result yet.
        assertEquals("Result: None", ((TextView) row(a, 0).findViewById(R.id.tvResult)).getText().toString());

        // The row's Positive button posts the update with the surveyor as TEST_RESULT_BY, shows a
        // success alert and changes that row in place.
        row(a, 0).findViewById(R.id.btnPositive).performClick();
        idle();
        assertSent(lastPosted("UpdateCovidMedicalTest"), "ID=" + testId, "TEST_RESULT=Positive", "TEST_RESULT_BY=" + SURVEYOR);
        assertEquals("Test result updated successfully", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("Result: Positive", ((TextView) row(a, 0).findViewById(R.id.tvResult)).getText().toString());

        // Submitting the same search again must list the stored result and the person who set it.
        click(a, R.id.btnSubmit);
        assertEquals(List.of("Result: Positive"), column(a, R.id.tvResult));
        assertEquals(List.of("Result by: " + SURVEYOR), column(a, R.id.tvResultBy));
    }
}
