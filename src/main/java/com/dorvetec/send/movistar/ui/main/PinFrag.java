/*
 * Shows the screen where the user types the code sent to a phone number, then records that number
 * as linked to the session email. onCreateView binds views and reads the number before setupViews,
 * which formats the prompt with it. A code from the field's entry runnable or the next button goes
 * through verifyPin to submitPin, which prefixes the country code and calls SingletonHolder's
 * verifyPin. The resend link requests a new code and switches its own label while the request
 * runs.
 */
package com.dorvetec.send.movistar.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvetec.api.ApiModels;
import com.dorvetec.api.ApiResponse;
import com.dorvetec.api.ApiSession;
import com.dorvetec.b.rx.SchedulerUtils;
import com.dorvetec.b.ui.BaseFragment;
import com.dorvetec.e.dialog.SpinnerDialog;
import com.dorvetec.send.movistar.model.SingletonHolder;
import com.dorvetec.send.movistar.ui.widget.PinFieldView;
import com.dorvetec.send.movistar.util.AppPreferences;
import com.dorvetec.send.movistar.util.AnalyticsEvents;
import com.dorvetec.send.movistar.util.CountryCodePrefixer;
import com.dorvetec.send.movistar.util.ErrorDialogs;
import com.dorvetec.send.movistar.util.KeyboardUtils;
import com.dorvetec.send.movistar.util.ViewUtils;
import com.dorvetec.send.telefonica.R;

public class PinFrag extends BaseFragment {
    @BindView(R.id.pin_input_layout)
    PinFieldView mPinFieldView;
    @BindView(R.id.pin_layout_text)
    TextView mPinLayoutText;
    @BindView(R.id.resend_text)
    TextView mResend;
    @BindView(R.id.pin_next)
    TextView mNextButton;
    @BindView(R.id.pin_error_textview)
    TextView mErrorText;
    /**
     * Fragment Container Activity - MainActivity
     */
    private MainNavigator navigator;
    /**
     * Raw number from the arguments, without the country code, which is added only when a request
     * is built.
     */
    private String phoneNumber;
    /**
     * Holds the dialog of the latest submitPin call; the result callback dismisses whatever dialog
     * is stored here.
     */
    private SpinnerDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pin_frag, container, false);
        ButterKnife.bind(this, view);
        loadPhoneNumber();
        setupViews();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // navigator is set only when the host is MainActivity; otherwise it stays null and a
        // verified PIN is only logged.
        if (context instanceof MainActivity)
            this.navigator = (MainActivity) context;
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsEvents.logVerificationCodeEntry();
    }

    private void loadPhoneNumber() {
        final Bundle args = getArguments();
        if (args != null) {
            // A missing key yields an empty string; with no arguments at all phoneNumber stays
            // null.
            phoneNumber = args.getString("PHONE_NUMBER_KEY_VALUE", "");
        }
    }

    private void setupViews() {
        mPinLayoutText.setText(getString(R.string.enter_the_code_sent_to, phoneNumber));
        mPinFieldView.setFieldListeners(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any focus change on a PIN field clears a visible error, so the next tap resets
                // the red styling.
                if (isErrorShown()) {
                    showErrorState(false);
                }
            }
        }, null);

        // Unlike the next button, this path does not check for an empty code before verifying.
        mPinFieldView.setEntryRunnable(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideKeyboard(getContext(), mPinFieldView);
                verifyPin(mPinFieldView.getField());
            }
        });

        // The field at index 0 gets focus and the keyboard opens, and the resend link starts in
        // its idle state.
        focusPinField(0);
        showResendState(false);
    }

    private void focusPinField(int fieldNumber) {
        mPinFieldView.getPinField(fieldNumber).requestFocus();
        KeyboardUtils.showKeyboard(getActivity());
    }

    private void requestPinCode(String phoneNumner) {
        // subscribeOn starts the request on a new thread, and observeOn delivers the result on the
        // main thread so the callback can touch views.
        subscriptions.add(
                SingletonHolder.getInstance().requestPinCode(phoneNumner)
                               .unsubscribeOn(rx.schedulers.Schedulers.io())
                               .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                               .subscribeOn(rx.schedulers.Schedulers.newThread())
                               .subscribe(new SchedulerUtils.ResponseSubscriber() {
                                   @Override
                                   public void logResult(ApiResponse result) {
                                       // The link returns to its idle state on every outcome,
                                       // success or failure.
                                       showResendState(false);
                                       // The context check skips the error dialog once the
                                       // fragment is detached, since getContext() is then null.
                                       if (result.isSuccess()) {
                                           // Handle success here
                                           onPinChallenge((ApiModels.PinChallenge) result.cachedData);
                                       } else if (getContext() != null) {
                                           ErrorDialogs.showError(getContext(), result);
                                       }
                                   }
                               }));
    }

    private void showResendState(boolean isSending) {
        // While sending, the label reads as sending in gray without strike-through; otherwise it
        // reads as resend in green with strike-through.
        if (isSending) {
            mResend.setText(getString(R.string.sending));
            mResend.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_text));
            ViewUtils.removeStrikeThrough(mResend);
        } else {
            mResend.setText(getString(R.string.resend_now));
            ViewUtils.setStrikeThrough(mResend);
            mResend.setTextColor(ContextCompat.getColor(getActivity(), R.color.kermit_green));
        }
    }

    private void verifyPin(String verificationCode) {
        timber.log.Timber.d("verify pin!");
        // The prefixed number must parse as a long, or Long.parseLong throws
        // NumberFormatException; parsing also drops leading zeros, so "00341" becomes 341.
        final long phoneNumberWithCode = Long.parseLong(CountryCodePrefixer.addCountryCode(phoneNumber));
        mPinFieldView.clearAllFocus();
        submitPin(phoneNumberWithCode, verificationCode);
    }

    public void submitPin(final long phoneNumber, String verificationCode) {
        // Each call creates a new dialog and registers it through addDialog before showing it and
        // starting the request.
        progressDialog = ViewUtils.createThemedDialog(getContext(), "sending...");
        addDialog(progressDialog);
        progressDialog.show();
        subscriptions.add(
                SingletonHolder.getInstance().verifyPin(phoneNumber, verificationCode)
                               .unsubscribeOn(rx.schedulers.Schedulers.io())
                               .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                               .subscribeOn(rx.schedulers.Schedulers.newThread())
                               .subscribe(new SchedulerUtils.ResponseSubscriber() {
                                   @Override
                                   public void logResult(ApiResponse result) {
                                       // On success the session email keys the stored link and the
                                       // number is saved as the long's decimal string, so 341 is
                                       // stored as "341"; the title then becomes that email.
                                       if (result.isSuccess()) {
                                           // Handle success here
                                           String email = ApiSession.getEmail();
                                           AppPreferences.getInstance()
                                                         .addLinkedMsisdn(email, String.valueOf(phoneNumber));
                                           if (navigator != null) {
                                               navigator.setTitle(email);
                                           } else {
                                               timber.log.Timber.e("PinFrag not attached to MainActivity");
                                           }
                                       } else if (result.code == 400) {
                                           // A 400 result is treated as a wrong code: focus goes
                                           // to the field at index 5, the keyboard opens and the
                                           // error state shows instead of a dialog.
                                           focusPinField(5);
                                           showErrorState(true);
                                       } else if (getContext() != null) {
                                           ErrorDialogs.showError(getContext(), result);
                                       }
                                       // Dismissed after every branch, so the spinner closes
                                       // whatever the result.
                                       progressDialog.dismiss();
                                   }
                               }));
    }

    private void showErrorState(boolean isError) {
        if (isError) {
            mErrorText.setVisibility(View.VISIBLE);
            // The shake animation is loaded each time, and the analytics event records the error
            // text currently displayed.
            Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
            mErrorText.setAnimation(shake);
            mErrorText.startAnimation(shake);
            AnalyticsEvents.logVerificationCodeError(mErrorText.getText().toString());
            mPinFieldView.setFieldStyle(R.drawable.edit_text_error, R.color.error_red);
        } else {
            // INVISIBLE rather than GONE keeps the error text's space in the layout, so the fields
            // do not shift when it toggles.
            mErrorText.setVisibility(View.INVISIBLE);
            mPinFieldView.setFieldStyle(R.drawable.bg_underline_moviblue, R.color.MovieBlue);
        }
    }

    /**
     * The error text's visibility is the only record of the error state; no separate flag is kept.
     */
    private boolean isErrorShown() { return mErrorText.getVisibility() == View.VISIBLE; }

    private void onPinChallenge(ApiModels.PinChallenge result) { }

    @OnClick(R.id.resend_text)
    public void resendButtonClickHandler() {
        // The link switches to its sending state first, and requestPinCode's callback switches it
        // back.
        AnalyticsEvents.logVerificationCodeResend();
        showResendState(true);
        requestPinCode(CountryCodePrefixer.addCountryCode(phoneNumber));
    }

    @OnClick(R.id.pin_next)
    public void nextButtonClickHandler() {
        String verificationCode = mPinFieldView.getField();
        // TextUtils.isEmpty is true for null or empty, so an unfilled PIN shows the error without
        // any network call.
        if (!TextUtils.isEmpty(verificationCode)) {
            KeyboardUtils.hideKeyboard(getContext(), mPinFieldView);
            verifyPin(verificationCode);
        } else {
            showErrorState(true);
        }
    }
}
