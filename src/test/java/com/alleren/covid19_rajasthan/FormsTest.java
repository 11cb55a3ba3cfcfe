/*
 * Fills and submits three forms under Robolectric against the stub web service and checks what
 * reached the service: how-are-you, family member assessment and family survey. TestSupport
 * helpers type into fields, pick spinner positions, click views and fetch the last posted request,
 * which assertSent matches as name=value pieces. Every test runs as the same kept user, whose
 * mobile shows up as MOBILE_NO or Mobile_No in each post. Family posts are also checked end to end
 * by finding the member again through familyOf. Paused AsyncTasks are reset after each test.
 */
package com.alleren.covid19_rajasthan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alleren.covid19_rajasthan.Activity.FamilyMemberAssessmentActivity;
import com.alleren.covid19_rajasthan.Activity.FamilySurveyFormActivity;
import com.alleren.covid19_rajasthan.Activity.HowAreYouFeelingTodayActivity;
import com.alleren.covid19_rajasthan.pojo.FamilySearchModel;
import com.alleren.covid19_rajasthan.utils.SharedPrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.WebServiceStub;

import static com.alleren.covid19_rajasthan.TestSupport.app;
import static com.alleren.covid19_rajasthan.TestSupport.lastPosted;
import static com.alleren.covid19_rajasthan.TestSupport.assertSent;
import static com.alleren.covid19_rajasthan.TestSupport.familyOf;
import static com.alleren.covid19_rajasthan.TestSupport.click;
import static com.alleren.covid19_rajasthan.TestSupport.pick;
import static com.alleren.covid19_rajasthan.TestSupport.type;
import static com.alleren.covid19_rajasthan.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FormsTest {

    private WebServiceStub stub;

    @Before
    public void setUp() {
        stub = TestSupport.stub();
        // This kept mobile is posted as the sender's number on every form.
        TestSupport.keepUser("9876543213", "SU", 0.0, "1");
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    /**
     * The family forms report through an AppCompat dialog, while the how-are-you form uses a
     * platform AlertDialog, so each kind is read in a different way.
     */
    private static androidx.appcompat.app.AlertDialog formDialog() {
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(androidx.appcompat.app.AlertDialog d) {
        // The text is read from the dialog's standard message view.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    // answers + kept location + kept mobile reach InsertCovidFormMobile; the server's text is shown, Okay closes
    @Test
    public void howAreYouFeelingPostsAnswersWithKeptLocation() {
        // Latitude and longitude are seeded through the same setters the location service uses,
        // and the form posts whatever is stored.
        SharedPrefUtils.setLat(app(), "26.9124");
        SharedPrefUtils.setLng(app(), "75.7873");
        HowAreYouFeelingTodayActivity a = Robolectric.buildActivity(HowAreYouFeelingTodayActivity.class).setup().get();
        // Yes answers post as 1 and No as 0. For example, fever Yes gives SYMP_FEVER=1 and cough
        // No gives SYMP_COUGH=0.
        click(a, R.id.rbFeverYes);
        click(a, R.id.rbCoughNo);
        click(a, R.id.rbBreathingProblemYes);
        click(a, R.id.btnSubmit);

        assertSent(lastPosted("InsertCovidFormMobile"), "LATITUDE=26.9124", "LONGITUDE=75.7873", "MOBILE_NO=9876543213",
                "SYMP_FEVER=1", "SYMP_COUGH=0", "SYMP_BREATHING=1");
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Data saved successfully", shadowOf(shown).getMessage().toString());
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    /** The member assessment form filled in for Sita Devi, 34, wife of the head of family. */
    private static FamilyMemberAssessmentActivity memberForm(String hofMobile) {
        FamilyMemberAssessmentActivity a = Robolectric.buildActivity(FamilyMemberAssessmentActivity.class).setup().get();
        type(a, R.id.etName, "Sita Devi");
        type(a, R.id.etAge, "34");
        type(a, R.id.etMobileNumber, hofMobile);
        // These are spinner positions, not labels: sex position 2 posts as Female and relation
        // position 2 as Wife, as memberAssessmentPostsMemberFoundByFamilySearch checks.
        pick(a, R.id.spSex, 2);
        pick(a, R.id.spRelation, 2);
        return a;
    }

    /** The survey form filled in for Mohan Lal, head of his family. */
    private static FamilySurveyFormActivity surveyForm(String surveyId, String hofMobile) {
        FamilySurveyFormActivity a = Robolectric.buildActivity(FamilySurveyFormActivity.class).setup().get();
        type(a, R.id.etFamilyJanaadhaarNo, surveyId);
        type(a, R.id.etMemberName, "Mohan Lal");
        // Date of birth is typed as dd/MM/yyyy text, and the survey posts it unchanged under AGE.
        type(a, R.id.etDob, "12/05/1970");
        type(a, R.id.etAddress, "Ward 4, Tonk");
        type(a, R.id.etMobileNumber, hofMobile);
        pick(a, R.id.spSex, 1);
        pick(a, R.id.spRelation, 1);
        return a;
    }

    // when the request fails, the form says so and stays open
    @Test
    public void failedRequestIsShownAndFormStays() throws Exception {
        // With the service down, the how-are-you form shows failed_submit_data and stays open
        // after Okay. The survey form instead shows something_went_wrong in its own dialog.
        TestSupport.serviceDown();
        HowAreYouFeelingTodayActivity a = Robolectric.buildActivity(HowAreYouFeelingTodayActivity.class).setup().get();
        click(a, R.id.btnSubmit);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.failed_submit_data), shadowOf(shown).getMessage().toString());
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(a.isFinishing());

        click(surveyForm("SRV4714", "9811100006"), R.id.btnAddMember);
        assertEquals(app().getString(R.string.something_went_wrong), message(formDialog()));
    }

    // a member is posted, the success dialog offers another, Yes clears the form, the family search finds the member
    @Test
    public void memberAssessmentPostsMemberFoundByFamilySearch() throws Exception {
        FamilyMemberAssessmentActivity a = memberForm("9811100001");
        click(a, R.id.rbFeverYes);
        // Only fever is answered, and the unanswered fields post as 0, as COUGH=0 and
        // TRAVELSTATE=0 show.
        click(a, R.id.btnAddMember);

        assertSent(lastPosted("SetCovidPatientFamily"), "HOD_MOB=9811100001", "MEMBERNAME=Sita Devi", "AGE=34", "Mobile_No=9876543213",
                "SEX=Female", "RELATION=Wife", "FEVER=1", "COUGH=0", "TRAVELSTATE=0");
        androidx.appcompat.app.AlertDialog d = formDialog();
        assertTrue(message(d).contains("submitted successfully"));
        // Yes on the success dialog resets the form: text fields are emptied and spinners go back
        // to position 0.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", ((EditText) a.findViewById(R.id.etName)).getText().toString());
        assertEquals(0, ((Spinner) a.findViewById(R.id.spSex)).getSelectedItemPosition());

        // familyOf searches by the head's mobile. Since this number is used by no other test,
        // exactly one result means exactly one member was stored.
        List<FamilySearchModel> found = familyOf("9811100001");
        assertEquals(1, found.size());
        assertEquals("Sita Devi", found.get(0).getNAME());
        // Age comes back as a double, so 34 is compared as 34.0 with zero tolerance.
        assertEquals(34.0, found.get(0).getAGE(), 0.0);
        assertEquals("Female", found.get(0).getGENDER());
    }

    // the survey fields are posted, the success dialog shows, and the member is found by the HOF mobile
    @Test
    public void familySurveyPostsMemberFoundByFamilySearch() throws Exception {
        FamilySurveyFormActivity a = surveyForm("SRV4711", "9811100002");
        click(a, R.id.rbCoughYes);
        click(a, R.id.btnAddMember);

        assertSent(lastPosted("SetCovidPatientFamily"), "HOD_MOB=9811100002", "MEMBERNAME=Mohan Lal", "AGE=12/05/1970", "Mobile_No=9876543213", "SEX=Male",
                "RELATION=Self", "COUGH=1");
        assertTrue(message(formDialog()).contains("submitted successfully"));

        List<FamilySearchModel> found = familyOf("9811100002");
        assertEquals(1, found.size());
        assertEquals("Mohan Lal", found.get(0).getNAME());
        assertEquals("12/05/1970", found.get(0).getDOB());
        assertEquals("Male", found.get(0).getGENDER());
    }

    // validateData of each family form: a refused field shows its toast and nothing is posted
    @Test
    public void refusedFieldsShowToastAndPostNothing() {
        int before = stub.posted("SetCovidPatientFamily").size();
        // A nine-digit head mobile is refused before anything is posted.
        click(memberForm("981110000"), R.id.btnAddMember);
        assertEquals("Please enter your valid 10 digit mobile number", ShadowToast.getTextOfLatestToast());

        FamilySurveyFormActivity s = surveyForm("SRV4712", "9811100003");
        // Emptying the date of birth on an otherwise valid survey form brings up the blank-date
        // toast.
        type(s, R.id.etDob, "");
        click(s, R.id.btnAddMember);
        assertEquals("Date of birth can't be blank", ShadowToast.getTextOfLatestToast());
        // Neither refused click added a family post to the stub.
        assertEquals(before, stub.posted("SetCovidPatientFamily").size());
    }

    // travel section of both family forms: Yes shows it and makes its fields required, No hides and clears it
    @Test
    public void travelSectionRequiredOnlyWhenYes() {
        // The same travel checks run on both family forms. Index 0 is the member form, filled with
        // name and age. Index 1 is the survey form, which also needs a date of birth, survey id
        // and address.
        Activity[] forms = {
                Robolectric.buildActivity(FamilyMemberAssessmentActivity.class).setup().get(),
                Robolectric.buildActivity(FamilySurveyFormActivity.class).setup().get()};
        String[] hof = {"9811100004", "9811100005"};
        for (int i = 0; i < forms.length; i++) {
            Activity a = forms[i];
            int nameField = i == 0 ? R.id.etName : R.id.etMemberName;
            type(a, nameField, "Kamla");
            type(a, i == 0 ? R.id.etAge : R.id.etDob, i == 0 ? "50" : "01/01/1975");
            if (i == 1) {
                type(a, R.id.etFamilyJanaadhaarNo, "SRV4713");
                type(a, R.id.etAddress, "Ajmer");
            }
            type(a, R.id.etMobileNumber, hof[i]);
            pick(a, R.id.spSex, 2);
            pick(a, R.id.spRelation, 7);
            int before = stub.posted("SetCovidPatientFamily").size();

            // Yes shows the travel section and makes its fields required one at a time. Country is
            // checked first; once country, state, district and date are filled, the vehicle number
            // is checked last.
            click(a, R.id.rbYatraYes);
            assertEquals(View.VISIBLE, a.findViewById(R.id.llYartaVivran).getVisibility());
            click(a, R.id.btnAddMember);
            assertEquals("Country can't be blank", ShadowToast.getTextOfLatestToast());
            type(a, R.id.etCountry, "India");
            type(a, R.id.etRajya, "Gujarat");
            type(a, R.id.etJila, "Surat");
            type(a, R.id.tvDate, "2-4-2020");
            click(a, R.id.btnAddMember);
            assertEquals("Vehicle number can't be blank", ShadowToast.getTextOfLatestToast());
            // No post was made while any required travel field was empty.
            assertEquals(before, stub.posted("SetCovidPatientFamily").size());
            type(a, R.id.etVehicleNo, "RJ14 AB 1234");
            click(a, R.id.btnAddMember);
            // Travel fields post with a space after '=', for example COUNTRY= India, so the
            // expected text includes that space.
            assertSent(lastPosted("SetCovidPatientFamily"), "HOD_MOB=" + hof[i], "TRAVELSTATE=1", "COUNTRY= India", "VEHCLENO= RJ14 AB 1234");

            // No hides the section again and empties its country field.
            click(a, R.id.rbYatraNo);
            assertEquals(View.GONE, a.findViewById(R.id.llYartaVivran).getVisibility());
            assertEquals("", ((EditText) a.findViewById(R.id.etCountry)).getText().toString());
        }
    }
}
