/*
 * Phone number entry step that requests a PIN. The input gets a mask formatter and a validator
 * that enables the next button only for a number valid in the US, and focus changes resize the
 * text and show the keyboard. Pressing next reduces the input to digits and calls requestPin. On
 * success PinFrag opens with the typed text, and on failure an error dialog appears if the
 * fragment is still attached.
 */
package com.dorvetec.send.movistar.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.i18n.phonenumbers.NumberParseException;
import com.dorvetec.api.ApiModels;
import com.dorvetec.api.ApiResponse;
import com.dorvetec.b.rx.SchedulerUtils;
import com.dorvetec.b.ui.BaseFragment;
import com.dorvetec.send.movistar.model.SingletonHolder;
import com.dorvetec.send.movistar.util.CountryCodePrefixer;
import com.dorvetec.send.movistar.util.ErrorDialogs;
import com.dorvetec.send.movistar.util.KeyboardUtils;
import com.dorvetec.send.movistar.util.PinInputWatcher;
import com.dorvetec.send.movistar.util.AnalyticsEvents;
import com.dorvetec.send.telefonica.R;

public class EnterPhoneNumberFrag extends BaseFragment {

    @BindView(R.id.phone_number_text)
    TextInputEditText mPhoneNumberInputEditText;
    @BindView(R.id.phone_number_next)
    Button mNextButton;

    /**
     * Set only when the host is a MainActivity; openPinScreen logs an error instead of navigating
     * when it is null.
     */
    private MainNavigator navigator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.phone_number_frag_layout, container, false);
        ButterKnife.bind(this, view);
        setupPhoneInput();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsEvents.trackPhoneNumberScreen();
    }

    private void setupPhoneInput() {
        String mask = getString(R.string.phone_number_mask);
        // The mask string comes from resources and is handed with the field to PinInputWatcher.
        mPhoneNumberInputEditText.addTextChangedListener(new PinInputWatcher(mask, mPhoneNumberInputEditText));

        mPhoneNumberInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Validation reruns after every edit and reads the field's whole current text, not
                // just the changed span.
                boolean isValid = isValidPhoneNumber(mPhoneNumberInputEditText.getText().toString());

                setNextEnabled(isValid);
            }
        });
        // Applied once now, because the focus listener fires only on later focus changes.
        updateTextSize(mPhoneNumberInputEditText.hasFocus());
        mPhoneNumberInputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                updateTextSize(hasFocus);
                if (hasFocus) {
                    KeyboardUtils.showKeyboard(getContext());
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            navigator = (MainActivity)context;
        }
    }

    private void setNextEnabled(boolean enabled) {
        mNextButton.setClickable(enabled);
        mNextButton.setEnabled(enabled);
    }

    private void updateTextSize(boolean hasFocus) {
        // Text is 35sp while the field is focused or holds text, and 24sp only when it is empty
        // and unfocused, so a typed number stays large after focus leaves.
        if (hasFocus || mPhoneNumberInputEditText.getText().length() > 0) {
            mPhoneNumberInputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
        } else {
            mPhoneNumberInputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        }
    }

    private void submitPhoneNumber(String phoneNumber) {
        // The request runs on a new thread, the callback runs on the main thread so it can touch
        // views and navigate, and unsubscribing happens on the io scheduler.
        subscriptions.add(SingletonHolder.getInstance().requestPin(phoneNumber)
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .subscribe(new SchedulerUtils.ResponseSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        logResult((ApiResponse) result);
                    }

                    @Override
                    public void logResult(ApiResponse response) {
                        if (response.isSuccess()) {
                            onSessionData((ApiModels.Code) response.cachedData);
                            openPinScreen();
                        } else if (EnterPhoneNumberFrag.this.getContext() != null) {
                            ErrorDialogs.showError(getContext(), response);
                        }
                    }
                }));
    }

    private void openPinScreen() {
        Bundle bundle = new Bundle();
        final PinFrag pinFrag = new PinFrag();

        // PinFrag receives the text as shown in the field, while the server request used the
        // digits-only form.
        bundle.putString("PHONE_NUMBER_KEY_VALUE", mPhoneNumberInputEditText.getText().toString());
        pinFrag.setArguments(bundle);

        if (navigator != null) {
            navigator.showFragment(pinFrag);
        } else {
            timber.log.Timber.e("Main Activity not attached to EnterPhoneNumberFrag");
        }
    }

    @OnClick(R.id.phone_number_next)
    public void onNextClickHandler() {
        timber.log.Timber.d("Next Button Clicked");
        String phoneNumber = mPhoneNumberInputEditText.getText().toString();
        String digitsOnly = CountryCodePrefixer.digitsOnly(phoneNumber);

        submitPhoneNumber(digitsOnly);
    }

    // Valid only if the digits parse as a US number valid for that region
    private boolean isValidPhoneNumber(String phoneNumber) {
        String digitsOnly = CountryCodePrefixer.digitsOnly(phoneNumber);
        if (!TextUtils.isEmpty(digitsOnly)) {
            // Converting through a long drops any leading zeros before parsing: "0155512345"
            // becomes "155512345".
            long phoneLong = Long.parseLong(digitsOnly);
            com.google.i18n.phonenumbers.PhoneNumberUtil phoneUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
            try {
                // The string is parsed with US as the default region and must be valid for the US;
                // a parse failure counts as invalid.
                return phoneUtil.isValidNumberForRegion(phoneUtil.parse(phoneLong + "", "US"), "US");
            } catch (NumberParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void onSessionData(ApiModels.Code codeData) {

    }
}
