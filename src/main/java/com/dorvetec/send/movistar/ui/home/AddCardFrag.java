/*
 * Wires up the add-card form. The card widget's completion callback and a shared text watcher both
 * feed into updateButton, which recomputes whether Add is enabled. The click handler checks
 * everything again, turns the widget's card and the trimmed fields into a NEW_CARD CardSelection
 * and passes it on. cardCompleted is the only state kept between callbacks.
 */
package com.dorvetec.send.movistar.ui.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.devmarvel.creditcardentry.library.CreditCard;
import com.dorvetec.b.rx.SimpleTextWatcher;
import com.dorvetec.send.movistar.model.LoginInfoHolder;
import com.dorvetec.send.movistar.ui.widget.InfoCardDialog;
import com.dorvetec.send.movistar.ui.widget.cardWidget.CardLayout;
import com.dorvetec.send.movistar.util.AnalyticsEvents;
import com.dorvetec.send.telefonica.R;

/**
 * Add-card screen: the card widget (number, expiry, security code) and the billing address. The
 * Add button goes on only while every address field but the second street line is filled, the
 * state is a two-letter code and the card is complete. Add hands the new card to
 * HomeActivity.handleCardAdded together with this screen's arguments, whose ADDCARD_TYPE says
 * where the card goes.
 */
public class AddCardFrag extends BaseHomeFrag {

    /**
     * Where the screen was opened from; stored in the arguments under ADDCARD_TYPE.
     */
    public enum CardType {
        FROM_CHECKOUT
    }

    @BindView(R.id.scrollpanel) ScrollView mScrollPanel;
    @BindView(R.id.fname) EditText mFirstName;
    @BindView(R.id.lname) EditText mLastName;
    @BindView(R.id.street1) EditText mStreet1;
    @BindView(R.id.street2) EditText mStreet2;
    @BindView(R.id.city) EditText mCity;
    @BindView(R.id.state) AutoCompleteTextView mState;
    @BindView(R.id.zip) EditText mZip;
    @BindView(R.id.storecard) CheckBox mStoreCard;
    @BindView(R.id.button) Button mButton;
    @BindView(R.id.security_info) ImageView infoButton;
    @BindView(R.id.state_error_textview) TextView mStateErrorText;
    @BindView(R.id.card_layout) CardLayout mCardlayout;

    /**
     * Set once the card widget reports the security code valid, the last of its three fields.
     */
    private boolean cardCompleted = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_addcard_frag, container, false);
        // Must run before anything reads the @BindView fields, which onViewCreated does straight
        // away.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A period that renews needs the card kept on file, so saving is then not optional.
        Bundle args = getArguments();
        // With no arguments, or without the flag, the checkbox keeps its layout default and the
        // user can still change it.
        if (args != null && args.getBoolean("SAVE_CARD_REQUIRED", false)) {
            mStoreCard.setChecked(true);
            mStoreCard.setEnabled(false);
        }

        // Nothing in this class sets cardCompleted back to false, so after the first completion
        // the button also depends on getCreditCard() being non-null. After the update, focus moves
        // to the first name field so entry continues into the address.
        mCardlayout.setCardLayoutCallback(() -> {
            cardCompleted = true;
            updateButton();
            mFirstName.requestFocus();
        });

        // One watcher is shared by all six fields, and any edit re-runs the full check instead of
        // tracking which field changed.
        TextWatcher watcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateButton();
            }
        };
        // mStreet2 gets no watcher because its content never changes whether the button is
        // enabled.
        for (EditText field : new EditText[]{mFirstName, mLastName, mStreet1, mCity, mState, mZip}) {
            field.addTextChangedListener(watcher);
        }
        // The state error shows when the field is left with something other than two letters.
        mState.setOnFocusChangeListener((v, hasFocus) -> {
            // Checked only when focus leaves the field, so the error does not appear while the
            // first of two letters is being typed.
            if (!hasFocus) {
                mStateErrorText.setVisibility(isStateValid() ? View.GONE : View.VISIBLE);
            }
        });

        AnalyticsEvents.logCardEntry();
        // Runs once at setup, so the button starts disabled for an empty form instead of keeping
        // its layout state.
        updateButton();
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitleRes(R.string.addcard_title);
    }

    private static String text(EditText field) {
        // Trimming means a field holding only spaces counts as empty, and the values sent on
        // submit carry no surrounding spaces.
        return field.getText().toString().trim();
    }

    private boolean isStateValid() {
        // Accepts exactly two ASCII letters after trimming: "ca" and "CA" pass, while "C", "CAL"
        // and "C1" fail. Case is normalised on submit.
        return text(mState).matches("[A-Za-z]{2}");
    }

    private boolean isAddressComplete() {
        return !TextUtils.isEmpty(text(mFirstName)) && !TextUtils.isEmpty(text(mLastName))
                && !TextUtils.isEmpty(text(mStreet1)) && !TextUtils.isEmpty(text(mCity))
                && isStateValid() && !TextUtils.isEmpty(text(mZip));
    }

    private void updateButton() {
        // This only hides the error. Showing it is left to the focus listener, so an invalid state
        // never brings up the message in the middle of an edit.
        if (isStateValid()) {
            mStateErrorText.setVisibility(View.GONE);
        }
        // All three must hold. For example, a complete address with the card widget not yet
        // reporting completion leaves the button off.
        mButton.setEnabled(isAddressComplete() && cardCompleted && mCardlayout.getCreditCard() != null);
    }

    @OnClick(R.id.button)
    public void buttonClick() {
        CreditCard creditCard = mCardlayout.getCreditCard();
        // The card widget may have flagged a field since the button went on.
        if (creditCard == null || !cardCompleted || !isAddressComplete()) {
            updateButton();
            // Only a missing card moves focus back to the card number; an incomplete address just
            // refreshes the button state.
            if (creditCard == null) {
                mCardlayout.focusCardNumber();
            }
            return;
        }

        // The widget gives the number with spaces and the expiry as MM/YY.
        String number = creditCard.getCardNumber().replaceAll("[^0-9]", "");
        String expiry = creditCard.getExpDate().replaceAll("[^0-9]", "");
        // With the stripped expiry "0927", month is 9 and year is 2000 + 27 = 2027. This needs at
        // least four digits, which the MM/YY form gives.
        int month = Integer.parseInt(expiry.substring(0, 2));
        int year = 2000 + Integer.parseInt(expiry.substring(2, 4));

        // The country is fixed to "US" and the state is upper-cased, so "ca" is sent as "CA". The
        // optional second street line is sent even when blank, as an empty string.
        LoginInfoHolder.Address address = LoginInfoHolder.Address.builder()
                .setFirstName(text(mFirstName))
                .setLastName(text(mLastName))
                .setStreetAddress(text(mStreet1))
                .setStreetAddressExtra(text(mStreet2))
                .setCity(text(mCity))
                .setState(text(mState).toUpperCase())
                .setZip(text(mZip))
                .setCountry("US")
                .build();
        LoginInfoHolder.CardRequest cardRequest = LoginInfoHolder.CardRequest.builder()
                .setCardNumber(number)
                .setCardExpirationMonth(month)
                .setCardExpirationYear(year)
                .setCvn(creditCard.getSecurityCode())
                .setSaveCard(mStoreCard.isChecked())
                .setAddress(address)
                .build();
        LoginInfoHolder.CardSelection selection = LoginInfoHolder.CardSelection.builder()
                .setPaymentType(LoginInfoHolder.CardSelection.PaymentType.NEW_CARD)
                .setNewCardInfo(cardRequest)
                .build();

        // Logged before the hand-off, together with whether the user chose to store the card.
        AnalyticsEvents.logAddPaymentInfo(mStoreCard.isChecked());
        getHomeActivity().handleCardAdded(selection, getArguments());
    }

    @OnClick(R.id.security_info)
    public void infoButtonClick() {
        InfoCardDialog dialog = new InfoCardDialog(getContext());
        addDialog(dialog);
        dialog.show();
    }
}
