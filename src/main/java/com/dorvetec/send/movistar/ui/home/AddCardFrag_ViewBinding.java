/*
 * Binds an AddCardFrag's view fields to views in its inflated layout and wires two click handlers,
 * then releases everything on unbind. The constructor looks up each required view by id in source,
 * failing with a message naming the field if the view is missing or of the wrong type. It keeps
 * the two clickable views in its own fields so unbind can detach their listeners. unbind works
 * once; a second call throws.
 */
package com.dorvetec.send.movistar.ui.home;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvetec.send.movistar.ui.widget.cardWidget.CardLayout;
import com.dorvetec.send.telefonica.R;

public class AddCardFrag_ViewBinding implements Unbinder {
  private AddCardFrag target;

  /**
   * Kept so unbind can still reach this view after the target's field has been nulled.
   */
  private View buttonView;

  private View infoButtonView;

  public AddCardFrag_ViewBinding(final AddCardFrag target, View source) {
    this.target = target;

    View view;
    target.mScrollPanel = Utils.findRequiredViewAsType(source, R.id.scrollpanel, "field 'mScrollPanel'", ScrollView.class);
    target.mFirstName = Utils.findRequiredViewAsType(source, R.id.fname, "field 'mFirstName'", EditText.class);
    target.mLastName = Utils.findRequiredViewAsType(source, R.id.lname, "field 'mLastName'", EditText.class);
    target.mStreet1 = Utils.findRequiredViewAsType(source, R.id.street1, "field 'mStreet1'", EditText.class);
    target.mStreet2 = Utils.findRequiredViewAsType(source, R.id.street2, "field 'mStreet2'", EditText.class);
    target.mCity = Utils.findRequiredViewAsType(source, R.id.city, "field 'mCity'", EditText.class);
    target.mState = Utils.findRequiredViewAsType(source, R.id.state, "field 'mState'", AutoCompleteTextView.class);
    target.mZip = Utils.findRequiredViewAsType(source, R.id.zip, "field 'mZip'", EditText.class);
    target.mStoreCard = Utils.findRequiredViewAsType(source, R.id.storecard, "field 'mStoreCard'", CheckBox.class);
    view = Utils.findRequiredView(source, com.pushwoosh.R.id.button, "field 'mButton' and method 'buttonClick'");
    target.mButton = Utils.castView(view, com.pushwoosh.R.id.button, "field 'mButton'", Button.class);
    buttonView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // rapid taps call buttonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.security_info, "field 'infoButton' and method 'infoButtonClick'");
    target.infoButton = Utils.castView(view, R.id.security_info, "field 'infoButton'", ImageView.class);
    infoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.infoButtonClick();
      }
    });
    target.mStateErrorText = Utils.findRequiredViewAsType(source, R.id.state_error_textview, "field 'mStateErrorText'", TextView.class);
    target.mCardlayout = Utils.findRequiredViewAsType(source, R.id.card_layout, "field 'mCardlayout'", CardLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so this.target can be cleared before the fields are nulled.
    AddCardFrag target = this.target;
    // Because this.target is nulled just below, any second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollPanel = null;
    target.mFirstName = null;
    target.mLastName = null;
    target.mStreet1 = null;
    target.mStreet2 = null;
    target.mCity = null;
    target.mState = null;
    target.mZip = null;
    target.mStoreCard = null;
    target.mButton = null;
    target.infoButton = null;
    target.mStateErrorText = null;
    target.mCardlayout = null;

    // Each anonymous listener captures target, so removing it drops the views' reference to the
    // fragment.
    buttonView.setOnClickListener(null);
    buttonView = null;
    infoButtonView.setOnClickListener(null);
    infoButtonView = null;
  }
}
