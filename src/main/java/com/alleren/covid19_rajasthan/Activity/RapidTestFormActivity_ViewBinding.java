/*
 * Connects the views of the rapid-test form layout to the fields of a RapidTestFormActivity and
 * routes clicks on nine of those views to its onViewClicked method. The constructor looks up every
 * view by resource id under a root view, checks its type and assigns it to the activity field of
 * the matching name. It also keeps its own reference to each clickable view. unbind reverses this
 * by nulling every activity field and detaching each click listener. The object is single-use:
 * construct it after the layout is set, and call unbind at most once, when the views are no longer
 * needed.
 */
package com.alleren.covid19_rajasthan.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alleren.covid19_rajasthan.R;

/**
 * Implements the Unbinder contract, so the activity can hold this object and release every view
 * reference through a single unbind call.
 */
public class RapidTestFormActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is non-null from construction until unbind, and a null value here
   * marks the bindings as cleared.
   */
  private RapidTestFormActivity target;

  /**
   * Each ...ListenerView field holds the view that a click listener was set on, so unbind can
   * remove that listener even after the matching activity field has been nulled. Only the nine
   * clickable views get such a field; plain field bindings need no cleanup beyond nulling.
   */
  private View ibBackListenerView;

  private View etDobListenerView;

  private View etDateOfTestListenerView;

  private View etFromDateListenerView;

  private View etToDateListenerView;

  private View etDateArrivalIndiaListenerView;

  private View etDateArrivalStateListenerView;

  private View etDateContactWithCoidPersonListenerView;

  private View btnSubmitListenerView;

  public RapidTestFormActivity_ViewBinding(RapidTestFormActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set. Otherwise the lookups in the other constructor find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an explicit root, so the views can be found under any view hierarchy passed in.
   * Lookups run in a fixed order and each one throws on a missing id or a wrong type. A failure
   * partway through leaves the earlier fields assigned and the later ones unset.
   */
  public RapidTestFormActivity_ViewBinding(final RapidTestFormActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener, because the untyped View
    // is still needed for setOnClickListener after the typed cast.
    View view;
    // Throws if the root has no view with this id. The description text appears in that error and
    // names both the field and the method, so the message points at the binding that failed.
    view = Utils.findRequiredView(source, R.id.ibBack, "field 'ibBack' and method 'onViewClicked'");
    // castView checks that the found view is an ImageButton and throws with the field description
    // if it is not. This replaces a bare ClassCastException at a later use.
    target.ibBack = Utils.castView(view, R.id.ibBack, "field 'ibBack'", ImageButton.class);
    ibBackListenerView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap calls onViewClicked once. The anonymous listener captures
    // target, which is why unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every clickable view routes to this same method and passes itself as the argument.
        // onViewClicked therefore has to branch on the clicked view to tell back, the date fields
        // and submit apart.
        target.onViewClicked(clicked);
      }
    });
    // findRequiredViewAsType combines the lookup and the type check for views that need only a
    // field and no listener.
    target.etJanaadhar = Utils.findRequiredViewAsType(source, R.id.etJanaadhar, "field 'etJanaadhar'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    // The date-of-birth field is wired the same way as the back button. Its field is stored, the
    // raw view is kept for unbind, and its clicks reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.etDob, "field 'etDob' and method 'onViewClicked'");
    target.etDob = Utils.castView(view, R.id.etDob, "field 'etDob'", EditText.class);
    etDobListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.spSex = Utils.findRequiredViewAsType(source, R.id.spSex, "field 'spSex'", Spinner.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", EditText.class);
    target.rbAreaRural = Utils.findRequiredViewAsType(source, R.id.rbAreaRural, "field 'rbAreaRural'", RadioButton.class);
    target.rbAreaUrban = Utils.findRequiredViewAsType(source, R.id.rbAreaUrban, "field 'rbAreaUrban'", RadioButton.class);
    // The two area radio buttons and their group are bound separately, so the activity can read
    // either one button's checked state or the group's checked id.
    target.rgArea = Utils.findRequiredViewAsType(source, R.id.rgArea, "field 'rgArea'", RadioGroup.class);
    target.spDistrictID = Utils.findRequiredViewAsType(source, R.id.spDistrictID, "field 'spDistrictID'", Spinner.class);
    target.etMobileNumber = Utils.findRequiredViewAsType(source, R.id.etMobileNumber, "field 'etMobileNumber'", EditText.class);
    target.etTestKit = Utils.findRequiredViewAsType(source, R.id.etTestKit, "field 'etTestKit'", EditText.class);
    // Same pattern as etDob, with its own listener object and its own ListenerView field for
    // cleanup.
    view = Utils.findRequiredView(source, R.id.etDateOfTest, "field 'etDateOfTest' and method 'onViewClicked'");
    target.etDateOfTest = Utils.castView(view, R.id.etDateOfTest, "field 'etDateOfTest'", EditText.class);
    etDateOfTestListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rbTestResultPositive = Utils.findRequiredViewAsType(source, R.id.rbTestResultPositive, "field 'rbTestResultPositive'", RadioButton.class);
    target.rbTestResultNegative = Utils.findRequiredViewAsType(source, R.id.rbTestResultNegative, "field 'rbTestResultNegative'", RadioButton.class);
    target.rbTestResultNone = Utils.findRequiredViewAsType(source, R.id.rbTestResultNone, "field 'rbTestResultNone'", RadioButton.class);
    target.rgTestResult = Utils.findRequiredViewAsType(source, R.id.rgTestResult, "field 'rgTestResult'", RadioGroup.class);
    target.rbIsQuarantineYes = Utils.findRequiredViewAsType(source, R.id.rbIsQuarantineYes, "field 'rbIsQuarantineYes'", RadioButton.class);
    target.rbIsQuarantineNo = Utils.findRequiredViewAsType(source, R.id.rbIsQuarantineNo, "field 'rbIsQuarantineNo'", RadioButton.class);
    target.rgIsQuarantine = Utils.findRequiredViewAsType(source, R.id.rgIsQuarantine, "field 'rgIsQuarantine'", RadioGroup.class);
    target.rbQuarantineCategoryHome = Utils.findRequiredViewAsType(source, R.id.rbQuarantineCategoryHome, "field 'rbQuarantineCategoryHome'", RadioButton.class);
    target.rbQuarantineCategoryHospital = Utils.findRequiredViewAsType(source, R.id.rbQuarantineCategoryHospital, "field 'rbQuarantineCategoryHospital'", RadioButton.class);
    target.rbQuarantineCategory = Utils.findRequiredViewAsType(source, R.id.rbQuarantineCategory, "field 'rbQuarantineCategory'", RadioButton.class);
    target.rgQuarantineCategory = Utils.findRequiredViewAsType(source, R.id.rgQuarantineCategory, "field 'rgQuarantineCategory'", RadioGroup.class);
    // The from and to dates are bound as two separate clickable views, and each gets an
    // independent debounced listener.
    view = Utils.findRequiredView(source, R.id.etFromDate, "field 'etFromDate' and method 'onViewClicked'");
    target.etFromDate = Utils.castView(view, R.id.etFromDate, "field 'etFromDate'", EditText.class);
    etFromDateListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.etToDate, "field 'etToDate' and method 'onViewClicked'");
    target.etToDate = Utils.castView(view, R.id.etToDate, "field 'etToDate'", EditText.class);
    etToDateListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Plain text fields are interleaved with clickable date fields in lookup order. Lookup order
    // only matters for which fields are already set when a lookup throws.
    target.etSourceCountry = Utils.findRequiredViewAsType(source, R.id.etSourceCountry, "field 'etSourceCountry'", EditText.class);
    view = Utils.findRequiredView(source, R.id.etDateArrivalIndia, "field 'etDateArrivalIndia' and method 'onViewClicked'");
    target.etDateArrivalIndia = Utils.castView(view, R.id.etDateArrivalIndia, "field 'etDateArrivalIndia'", EditText.class);
    etDateArrivalIndiaListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etSourceState = Utils.findRequiredViewAsType(source, R.id.etSourceState, "field 'etSourceState'", EditText.class);
    view = Utils.findRequiredView(source, R.id.etDateArrivalState, "field 'etDateArrivalState' and method 'onViewClicked'");
    target.etDateArrivalState = Utils.castView(view, R.id.etDateArrivalState, "field 'etDateArrivalState'", EditText.class);
    etDateArrivalStateListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etNameCoidPerson = Utils.findRequiredViewAsType(source, R.id.etNameCoidPerson, "field 'etNameCoidPerson'", EditText.class);
    target.etMobileNumberCoidPerson = Utils.findRequiredViewAsType(source, R.id.etMobileNumberCoidPerson, "field 'etMobileNumberCoidPerson'", EditText.class);
    view = Utils.findRequiredView(source, R.id.etDateContactWithCoidPerson, "field 'etDateContactWithCoidPerson' and method 'onViewClicked'");
    target.etDateContactWithCoidPerson = Utils.castView(view, R.id.etDateContactWithCoidPerson, "field 'etDateContactWithCoidPerson'", EditText.class);
    etDateContactWithCoidPersonListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The submit button is the last clickable view bound. Like the others, it reaches
    // onViewClicked through a debounced listener.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The remaining lookups bind containers, groups, spinners and single radio buttons without
    // listeners, so none of them need an entry in the listener cleanup of unbind.
    target.llIsQuarantine = Utils.findRequiredViewAsType(source, R.id.llIsQuarantine, "field 'llIsQuarantine'", LinearLayout.class);
    target.etQuarantineLoc = Utils.findRequiredViewAsType(source, R.id.etQuarantineLoc, "field 'etQuarantineLoc'", EditText.class);
    target.rbVisitEffectedCountry = Utils.findRequiredViewAsType(source, R.id.rbVisitEffectedCountry, "field 'rbVisitEffectedCountry'", RadioButton.class);
    target.llVisitedCoronaEffectedCountry = Utils.findRequiredViewAsType(source, R.id.llVisitedCoronaEffectedCountry, "field 'llVisitedCoronaEffectedCountry'", LinearLayout.class);
    target.rbVisitEffectedState = Utils.findRequiredViewAsType(source, R.id.rbVisitEffectedState, "field 'rbVisitEffectedState'", RadioButton.class);
    target.llVisitedCoronaEffectedState = Utils.findRequiredViewAsType(source, R.id.llVisitedCoronaEffectedState, "field 'llVisitedCoronaEffectedState'", LinearLayout.class);
    target.rbContactWithPositive = Utils.findRequiredViewAsType(source, R.id.rbContactWithPositive, "field 'rbContactWithPositive'", RadioButton.class);
    target.llContactWithPositive = Utils.findRequiredViewAsType(source, R.id.llContactWithPositive, "field 'llContactWithPositive'", LinearLayout.class);
    target.rgQuarantineRegion = Utils.findRequiredViewAsType(source, R.id.rgQuarantineRegion, "field 'rgQuarantineRegion'", RadioGroup.class);
    // Each symptom or condition gets a RadioGroup here and, further down, separate yes and no
    // buttons, so the activity can read a group or an individual button.
    target.rgFever = Utils.findRequiredViewAsType(source, R.id.rgFever, "field 'rgFever'", RadioGroup.class);
    target.rgCough = Utils.findRequiredViewAsType(source, R.id.rgCough, "field 'rgCough'", RadioGroup.class);
    target.rgBreathingProblem = Utils.findRequiredViewAsType(source, R.id.rgBreathingProblem, "field 'rgBreathingProblem'", RadioGroup.class);
    target.rgBodyPain = Utils.findRequiredViewAsType(source, R.id.rgBodyPain, "field 'rgBodyPain'", RadioGroup.class);
    target.rgGalaDard = Utils.findRequiredViewAsType(source, R.id.rgGalaDard, "field 'rgGalaDard'", RadioGroup.class);
    target.rgHeadache = Utils.findRequiredViewAsType(source, R.id.rgHeadache, "field 'rgHeadache'", RadioGroup.class);
    target.rgDiabetes = Utils.findRequiredViewAsType(source, R.id.rgDiabetes, "field 'rgDiabetes'", RadioGroup.class);
    target.rgBpProblem = Utils.findRequiredViewAsType(source, R.id.rgBpProblem, "field 'rgBpProblem'", RadioGroup.class);
    target.rgHeartProblem = Utils.findRequiredViewAsType(source, R.id.rgHeartProblem, "field 'rgHeartProblem'", RadioGroup.class);
    target.rgAsthma = Utils.findRequiredViewAsType(source, R.id.rgAsthma, "field 'rgAsthma'", RadioGroup.class);
    target.rgTB = Utils.findRequiredViewAsType(source, R.id.rgTB, "field 'rgTB'", RadioGroup.class);
    target.spSpreadCategory = Utils.findRequiredViewAsType(source, R.id.spSpreadCategory, "field 'spSpreadCategory'", Spinner.class);
    target.rgSample = Utils.findRequiredViewAsType(source, R.id.rgSample, "field 'rgSample'", RadioGroup.class);
    target.spPersonCategory = Utils.findRequiredViewAsType(source, R.id.spPersonCategory, "field 'spPersonCategory'", Spinner.class);
    target.etAge = Utils.findRequiredViewAsType(source, R.id.etAge, "field 'etAge'", EditText.class);
    target.etOrganizationAndAreaName = Utils.findRequiredViewAsType(source, R.id.etOrganizationAndAreaName, "field 'etOrganizationAndAreaName'", EditText.class);
    target.rbFeverYes = Utils.findRequiredViewAsType(source, R.id.rbFeverYes, "field 'rbFeverYes'", RadioButton.class);
    target.rbFeverNo = Utils.findRequiredViewAsType(source, R.id.rbFeverNo, "field 'rbFeverNo'", RadioButton.class);
    target.rbCoughYes = Utils.findRequiredViewAsType(source, R.id.rbCoughYes, "field 'rbCoughYes'", RadioButton.class);
    target.rbCoughNo = Utils.findRequiredViewAsType(source, R.id.rbCoughNo, "field 'rbCoughNo'", RadioButton.class);
    target.rbBreathingProblemYes = Utils.findRequiredViewAsType(source, R.id.rbBreathingProblemYes, "field 'rbBreathingProblemYes'", RadioButton.class);
    target.rbBreathingProblemNo = Utils.findRequiredViewAsType(source, R.id.rbBreathingProblemNo, "field 'rbBreathingProblemNo'", RadioButton.class);
    target.rbBodyPainYes = Utils.findRequiredViewAsType(source, R.id.rbBodyPainYes, "field 'rbBodyPainYes'", RadioButton.class);
    target.rbBodyPainNo = Utils.findRequiredViewAsType(source, R.id.rbBodyPainNo, "field 'rbBodyPainNo'", RadioButton.class);
    target.rbGalaDardYes = Utils.findRequiredViewAsType(source, R.id.rbGalaDardYes, "field 'rbGalaDardYes'", RadioButton.class);
    target.rbGalaDardNo = Utils.findRequiredViewAsType(source, R.id.rbGalaDardNo, "field 'rbGalaDardNo'", RadioButton.class);
    target.rbHeadacheYes = Utils.findRequiredViewAsType(source, R.id.rbHeadacheYes, "field 'rbHeadacheYes'", RadioButton.class);
    target.rbHeadacheNo = Utils.findRequiredViewAsType(source, R.id.rbHeadacheNo, "field 'rbHeadacheNo'", RadioButton.class);
    target.rbDiabetesYes = Utils.findRequiredViewAsType(source, R.id.rbDiabetesYes, "field 'rbDiabetesYes'", RadioButton.class);
    target.rbDiabetesNo = Utils.findRequiredViewAsType(source, R.id.rbDiabetesNo, "field 'rbDiabetesNo'", RadioButton.class);
    target.rbBpProblemYes = Utils.findRequiredViewAsType(source, R.id.rbBpProblemYes, "field 'rbBpProblemYes'", RadioButton.class);
    target.rbBpProblemNo = Utils.findRequiredViewAsType(source, R.id.rbBpProblemNo, "field 'rbBpProblemNo'", RadioButton.class);
    target.rbHeartProblemYes = Utils.findRequiredViewAsType(source, R.id.rbHeartProblemYes, "field 'rbHeartProblemYes'", RadioButton.class);
    target.rbHeartProblemNo = Utils.findRequiredViewAsType(source, R.id.rbHeartProblemNo, "field 'rbHeartProblemNo'", RadioButton.class);
    target.rbAsthmaYes = Utils.findRequiredViewAsType(source, R.id.rbAsthmaYes, "field 'rbAsthmaYes'", RadioButton.class);
    target.rbAsthmaNo = Utils.findRequiredViewAsType(source, R.id.rbAsthmaNo, "field 'rbAsthmaNo'", RadioButton.class);
    target.rbTBYes = Utils.findRequiredViewAsType(source, R.id.rbTBYes, "field 'rbTBYes'", RadioButton.class);
    target.rbTBNo = Utils.findRequiredViewAsType(source, R.id.rbTBNo, "field 'rbTBNo'", RadioButton.class);
    // These are the last two lookups. A missing id here still throws after every earlier field has
    // already been assigned.
    target.rbFSample = Utils.findRequiredViewAsType(source, R.id.rbFSample, "field 'rbFSample'", RadioButton.class);
    target.rbISample = Utils.findRequiredViewAsType(source, R.id.rbISample, "field 'rbISample'", RadioButton.class);
  }

  /**
   * Releases references in two passes: first the activity's view fields, then the click listeners.
   * After both, neither the activity nor this object holds any bound view.
   */
  @Override
  public void unbind() {
    RapidTestFormActivity target = this.target;
    // A second call finds target null and throws, so unbinding twice is an error rather than a
    // silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field loop, so any repeated call fails at the check above even if a later
    // step in this call throws.
    this.target = null;

    // Every field assigned in the constructor is nulled here, one for one. A field added to the
    // constructor needs a matching line in this list, or the activity keeps that view.
    target.ibBack = null;
    target.etJanaadhar = null;
    target.etName = null;
    target.etDob = null;
    target.spSex = null;
    target.etAddress = null;
    target.rbAreaRural = null;
    target.rbAreaUrban = null;
    target.rgArea = null;
    target.spDistrictID = null;
    target.etMobileNumber = null;
    target.etTestKit = null;
    target.etDateOfTest = null;
    target.rbTestResultPositive = null;
    target.rbTestResultNegative = null;
    target.rbTestResultNone = null;
    target.rgTestResult = null;
    target.rbIsQuarantineYes = null;
    target.rbIsQuarantineNo = null;
    target.rgIsQuarantine = null;
    target.rbQuarantineCategoryHome = null;
    target.rbQuarantineCategoryHospital = null;
    target.rbQuarantineCategory = null;
    target.rgQuarantineCategory = null;
    target.etFromDate = null;
    target.etToDate = null;
    target.etSourceCountry = null;
    target.etDateArrivalIndia = null;
    target.etSourceState = null;
    target.etDateArrivalState = null;
    target.etNameCoidPerson = null;
    target.etMobileNumberCoidPerson = null;
    target.etDateContactWithCoidPerson = null;
    target.btnSubmit = null;
    target.llIsQuarantine = null;
    target.etQuarantineLoc = null;
    target.rbVisitEffectedCountry = null;
    target.llVisitedCoronaEffectedCountry = null;
    target.rbVisitEffectedState = null;
    target.llVisitedCoronaEffectedState = null;
    target.rbContactWithPositive = null;
    target.llContactWithPositive = null;
    target.rgQuarantineRegion = null;
    target.rgFever = null;
    target.rgCough = null;
    target.rgBreathingProblem = null;
    target.rgBodyPain = null;
    target.rgGalaDard = null;
    target.rgHeadache = null;
    target.rgDiabetes = null;
    target.rgBpProblem = null;
    target.rgHeartProblem = null;
    target.rgAsthma = null;
    target.rgTB = null;
    target.spSpreadCategory = null;
    target.rgSample = null;
    target.spPersonCategory = null;
    target.etAge = null;
    target.etOrganizationAndAreaName = null;
    target.rbFeverYes = null;
    target.rbFeverNo = null;
    target.rbCoughYes = null;
    target.rbCoughNo = null;
    target.rbBreathingProblemYes = null;
    target.rbBreathingProblemNo = null;
    target.rbBodyPainYes = null;
    target.rbBodyPainNo = null;
    target.rbGalaDardYes = null;
    target.rbGalaDardNo = null;
    target.rbHeadacheYes = null;
    target.rbHeadacheNo = null;
    target.rbDiabetesYes = null;
    target.rbDiabetesNo = null;
    target.rbBpProblemYes = null;
    target.rbBpProblemNo = null;
    target.rbHeartProblemYes = null;
    target.rbHeartProblemNo = null;
    target.rbAsthmaYes = null;
    target.rbAsthmaNo = null;
    target.rbTBYes = null;
    target.rbTBNo = null;
    target.rbFSample = null;
    target.rbISample = null;

    // Removing each listener breaks the link from the view to the anonymous listener that captured
    // the activity. The field is then nulled so this object drops the view as well.
    ibBackListenerView.setOnClickListener(null);
    ibBackListenerView = null;
    etDobListenerView.setOnClickListener(null);
    etDobListenerView = null;
    etDateOfTestListenerView.setOnClickListener(null);
    etDateOfTestListenerView = null;
    etFromDateListenerView.setOnClickListener(null);
    etFromDateListenerView = null;
    etToDateListenerView.setOnClickListener(null);
    etToDateListenerView = null;
    etDateArrivalIndiaListenerView.setOnClickListener(null);
    etDateArrivalIndiaListenerView = null;
    etDateArrivalStateListenerView.setOnClickListener(null);
    etDateArrivalStateListenerView = null;
    etDateContactWithCoidPersonListenerView.setOnClickListener(null);
    etDateContactWithCoidPersonListenerView = null;
    // Nine listener views are cleared in total, matching the nine setOnClickListener calls in the
    // constructor.
    btnSubmitListenerView.setOnClickListener(null);
    btnSubmitListenerView = null;
  }
}
