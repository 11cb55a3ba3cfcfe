/*
 * Connects RapidTestSearchActivity to its layout. The constructor finds each view by id, casts it
 * and stores it in the matching activity field. It also gives the back and submit buttons
 * debounced click listeners that both call onViewClicked. unbind undoes this by nulling every
 * field, detaching both listeners and dropping the target, so a second unbind throws. The
 * one-argument constructor searches the activity's window decor view, so it must run after
 * setContentView.
 */
package com.alleren.covid19_rajasthan.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alleren.covid19_rajasthan.R;

public class RapidTestSearchActivity_ViewBinding implements Unbinder {
  private RapidTestSearchActivity target;

  /**
   * Kept only so that unbind can remove the listeners attached in the constructor.
   */
  private View ibBackView;

  private View btnSubmitView;

  public RapidTestSearchActivity_ViewBinding(RapidTestSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RapidTestSearchActivity_ViewBinding(final RapidTestSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is not in the layout, so a missing
    // view fails at bind time instead of on first use.
    view = Utils.findRequiredView(source, R.id.ibBack, "field 'ibBack' and method 'onViewClicked'");
    target.ibBack = Utils.castView(view, R.id.ibBack, "field 'ibBack'", ImageButton.class);
    ibBackView = view;
    // A debouncing listener, so a quick repeated tap does not run onViewClicked twice for what the
    // user meant as one click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
    target.rbJanaadhar = Utils.findRequiredViewAsType(source, R.id.rbJanaadhar, "field 'rbJanaadhar'", RadioButton.class);
    target.rbMenberSurveyID = Utils.findRequiredViewAsType(source, R.id.rbMenberSurveyID, "field 'rbMenberSurveyID'", RadioButton.class);
    target.rbRapidTestNumber = Utils.findRequiredViewAsType(source, R.id.rbRapidTestNumber, "field 'rbRapidTestNumber'", RadioButton.class);
    target.rbRapidTestKitNumber = Utils.findRequiredViewAsType(source, R.id.rbRapidTestKitNumber, "field 'rbRapidTestKitNumber'", RadioButton.class);
    target.rbSurveyorMobileNember = Utils.findRequiredViewAsType(source, R.id.rbSurveyorMobileNember, "field 'rbSurveyorMobileNember'", RadioButton.class);
    target.rbPatientMobileNember = Utils.findRequiredViewAsType(source, R.id.rbPatientMobileNember, "field 'rbPatientMobileNember'", RadioButton.class);
    target.rgSearchOption = Utils.findRequiredViewAsType(source, R.id.rgSearchOption, "field 'rgSearchOption'", RadioGroup.class);
    target.etData = Utils.findRequiredViewAsType(source, R.id.etData, "field 'etData'", EditText.class);
    target.tvMemberList = Utils.findRequiredViewAsType(source, R.id.tvMemberList, "field 'tvMemberList'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RapidTestSearchActivity target = this.target;
    // target also serves as the bound flag: it is non-null only between construction and the first
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibBack = null;
    target.rlMain = null;
    target.rbJanaadhar = null;
    target.rbMenberSurveyID = null;
    target.rbRapidTestNumber = null;
    target.rbRapidTestKitNumber = null;
    target.rbSurveyorMobileNember = null;
    target.rbPatientMobileNember = null;
    target.rgSearchOption = null;
    target.etData = null;
    target.tvMemberList = null;
    target.rvList = null;
    target.btnSubmit = null;

    // Listeners are detached before the references are dropped, so the buttons can no longer call
    // into the released activity.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
