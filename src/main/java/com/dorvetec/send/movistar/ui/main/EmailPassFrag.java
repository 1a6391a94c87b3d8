/*
 * Email and password screen that switches between register and login modes. onCreateView binds the
 * views, hooks watchers that hide the error line and refresh the show/hide label, reads the mode
 * and prefill from the arguments, then lays out the mode through updateModeViews. The next button
 * validates the fields and calls SingletonHolder's login or register, and each response chooses
 * between the main screen, a PendingFrag awaiting email confirmation, an inline error or an error
 * dialog. Navigation goes through the MainActivity captured in onAttach.
 */
package com.dorvetec.send.movistar.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvetec.api.ApiResponse;
import com.dorvetec.api.ApiSession;
import com.dorvetec.b.rx.SchedulerUtils;
import com.dorvetec.b.rx.SimpleTextWatcher;
import com.dorvetec.b.ui.BaseFragment;
import com.dorvetec.send.movistar.App;
import com.dorvetec.send.movistar.model.LoginInfoHolder;
import com.dorvetec.send.movistar.model.SingletonHolder;
import com.dorvetec.send.movistar.util.AnalyticsEvents;
import com.dorvetec.send.movistar.util.ErrorDialogs;
import com.dorvetec.send.telefonica.R;

public class EmailPassFrag extends BaseFragment {

    @BindView(R.id.tagline)
    TextView mTagline;
    @BindView(R.id.link_forgot)
    TextView mForgotLink;
    @BindView(R.id.link_login)
    TextView mLoginLink;
    @BindView(R.id.email_field)
    TextView mEmailField;
    @BindView(R.id.pass_field)
    EditText mPassField;
    @BindView(R.id.error)
    TextView mErrorLine;
    @BindView(R.id.hide_show_password_text)
    TextView mPassVisibilityText;

    /**
     * Stays null when the host activity is not a MainActivity.
     */
    private MainNavigator mainNavigator;
    /**
     * False means register mode; it starts from the IS_LOGIN argument and is flipped by
     * toggleLogin.
     */
    private boolean isLoginMode;
    private LoginInfoHolder.LoginInfo loginInfo;
    /**
     * Whether the password shows as plain text; it starts hidden and flips on each tap of the
     * show/hide label.
     */
    private boolean passwordVisible = false;

    /**
     * Any edit of the email clears the error left by the last attempt.
     */
    SimpleTextWatcher emailWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            mErrorLine.setVisibility(View.GONE);
        }
    };
    SimpleTextWatcher passwordWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            mErrorLine.setVisibility(View.GONE);
            // Refreshing here makes the show/hide label appear with the first typed character and
            // disappear again when the field is emptied.
            updatePasswordVisibility();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.email_passs_frag, container, false);
        ButterKnife.bind(this, view);

        Bundle args = getArguments();

        mEmailField.addTextChangedListener(emailWatcher);
        mPassField.addTextChangedListener(passwordWatcher);
        // Runs once before any text exists, so the field starts masked and the label starts
        // invisible.
        updatePasswordVisibility();
        mPassField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Regaining focus reapplies the transformation and puts the cursor back at the
                    // end.
                    updatePasswordVisibility();
                }
            }
        });

        // With no arguments, loginInfo stays null and register mode is used. Login mode prefills
        // the email from LOGIN_INFO when it is given.
        if (args != null) {
            loginInfo = (LoginInfoHolder.LoginInfo) (args.get("LOGIN_INFO"));
            isLoginMode = args.getBoolean("IS_LOGIN");
        }
        // Must run after the arguments are read, since it picks the mode texts and the prefilled
        // email from isLoginMode and loginInfo.
        updateModeViews();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mainNavigator = (MainActivity)context;
        }
    }

    private void updateModeViews() {
        // Each mode change starts with no error shown and logs a screen view to analytics, so
        // toggling counts as a new visit to the login or register screen.
        mErrorLine.setVisibility(View.GONE);
        if (isLoginMode) {
            AnalyticsEvents.trackLoginScreen();
            mForgotLink.setText(Html.fromHtml(getString(R.string.main_email_forgot)));
            mForgotLink.setVisibility(View.VISIBLE);
            mLoginLink.setText(Html.fromHtml(getString(R.string.main_email_toggle_login)));
            // Login mode prefills the email from the arguments, or empties it when none were
            // given; register mode always starts with an empty email.
            mEmailField.setText(loginInfo != null ? loginInfo.getEmail() : "");
            mTagline.setText(getString(R.string.main_emailpass_header_login));
        } else {
            AnalyticsEvents.trackRegisterScreen();
            // The forgot link exists only in login mode. The login link is made visible here and
            // is never hidden, so it stays shown in both modes.
            mForgotLink.setVisibility(View.GONE);
            mLoginLink.setText(Html.fromHtml(getString(R.string.main_email_toggle_register)));
            mLoginLink.setVisibility(View.VISIBLE);

            mEmailField.setText("");
            mTagline.setText(getString(R.string.main_emailpass_header_reg));
        }
    }

    @OnClick(R.id.link_login)
    public void toggleLogin() {
        // The password is cleared on every switch and updateModeViews resets the email, so typed
        // values do not carry over between modes.
        isLoginMode = !isLoginMode;
        mPassField.setText("");
        updateModeViews();
    }

    @OnClick(R.id.link_forgot)
    public void forgotClick() {
        timber.log.Timber.d("Forgot flow!!");
        // The reset screen receives whatever email is currently typed, possibly empty, with a null
        // password.
        LoginInfoHolder.LoginInfo loginInfo = LoginInfoHolder.LoginInfo.create(mEmailField.getText().toString(), null);
        Bundle bundle = new Bundle();
        bundle.putSerializable(PendingFrag.FRAGMENT_TYPE_KEY, PendingFrag.PendingType.RESET_PASSWORD);
        bundle.putParcelable("LOGIN_INFO", loginInfo);
        BaseFragment fragment = new ResetPassReqFrag();
        fragment.setArguments(bundle);
        if (mainNavigator != null) {
            mainNavigator.showFragment(fragment);
        } else {
            timber.log.Timber.e("Main Activity not attached to EmailPassFrag");
        }
    }

    @OnClick(R.id.button_next)
    public void buttonClick() {

        //demo send flow
        if (App.isDemoBuild()) {
            // Demo builds skip validation and the network and just go back.
            mainNavigator.goBack();
            return;
        }

        timber.log.Timber.d("button_next isLogin:%b", isLoginMode);
        String email = mEmailField.getText().toString();
        String password = mPassField.getText().toString();

        // Checks run in order: either field empty gives the empty-field error; otherwise an email
        // without '@', such as user.example.com, gives the invalid-email error. Only input passing
        // both checks reaches the server.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            timber.log.Timber.e("Empty email field not allowed");
            mErrorLine.setText(R.string.main_email_error_empty_text);
            mErrorLine.setVisibility(View.VISIBLE);
            return;
        }
        if (!email.contains("@")) {
            timber.log.Timber.e("Email field must have @ in it");
            mErrorLine.setText(R.string.main_email_error_invalid_text);
            mErrorLine.setVisibility(View.VISIBLE);
            return;
        }
        if (isLoginMode) {
            subscriptions.add(SingletonHolder.getInstance().login(email, password)
                    .subscribe(new SchedulerUtils.ResponseSubscriber() {
                        @Override
                        public void onNext(Object result) {
                            logResult((ApiResponse) result);
                        }

                        @Override
                        public void logResult(ApiResponse response) {
                            // Outcomes are tested in order. A 422 whose error type is
                            // "unconfirmed" is checked before the generic message case, so an
                            // unconfirmed account goes to the confirmation screen even when the
                            // server also sends a message.
                            if (response.isSuccess()) {
                                // Login success opens the main screen for the email held by
                                // ApiSession, not the typed text.
                                mainNavigator.showScreen(ApiSession.getEmail());
                            } else if (response.error != null && response.code == 422
                                            && "unconfirmed".equals(response.error.getType())) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(PendingFrag.FRAGMENT_TYPE_KEY, PendingFrag.PendingType.REGISTER_USER);
                                // PendingFrag receives the typed email and password under
                                // LOGIN_INFO, with the REGISTER_USER type.
                                bundle.putParcelable("LOGIN_INFO", LoginInfoHolder.LoginInfo.create(email, password));
                                BaseFragment fragment = new PendingFrag();
                                fragment.setArguments(bundle);
                                if (mainNavigator != null) {
                                    mainNavigator.showFragment(fragment);
                                } else {
                                    timber.log.Timber.e("Main Activity not attached to EmailPassFrag");
                                }
                                AnalyticsEvents.trackPendingConfirmation();
                            } else if (response.error != null && !TextUtils.isEmpty(response.error.getMessage())) {
                                mErrorLine.setText(response.error.getMessage());
                                mErrorLine.setVisibility(View.VISIBLE);
                                AnalyticsEvents.trackLoginError(response.error.getMessage());
                            } else if (response.code == 422) {
                                String message = getString(R.string.main_emailpass_error_password);
                                mErrorLine.setText(message);
                                mErrorLine.setVisibility(View.VISIBLE);
                                AnalyticsEvents.trackLoginError(message);
                            } else {
                                // Any other failure, such as a different status code with no
                                // message, is shown in a dialog.
                                ErrorDialogs.showError(getContext(), response);
                            }
                        }
                    }));
        } else {
            subscriptions.add(SingletonHolder.getInstance().register(email, password)
                    .subscribe(new SchedulerUtils.ResponseSubscriber() {
                        @Override
                        public void onNext(Object result) {
                            logResult((ApiResponse) result);
                        }

                        @Override
                        public void logResult(ApiResponse response) {
                            // A successful registration does not sign in; it sends the user to the
                            // confirmation-pending screen with the new credentials, just as an
                            // unconfirmed login does.
                            if (response.isSuccess()) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(PendingFrag.FRAGMENT_TYPE_KEY, PendingFrag.PendingType.REGISTER_USER);
                                bundle.putParcelable("LOGIN_INFO", LoginInfoHolder.LoginInfo.create(email, password));
                                BaseFragment fragment = new PendingFrag();
                                fragment.setArguments(bundle);
                                if (mainNavigator != null) {
                                    mainNavigator.showFragment(fragment);
                                } else {
                                    timber.log.Timber.e("Main Activity not attached to EmailPassFrag");
                                }
                                AnalyticsEvents.trackPendingConfirmation();
                            } else if (response.error != null && !TextUtils.isEmpty(response.error.getMessage())) {
                                mErrorLine.setText(response.error.getMessage());
                                mErrorLine.setVisibility(View.VISIBLE);
                                AnalyticsEvents.trackRegisterError(response.error.getMessage());
                            } else if (response.code == 422) {
                                timber.log.Timber.d("422 response ... ");
                                String message = getString(R.string.main_emailpass_error_password);
                                mErrorLine.setText(message);
                                mErrorLine.setVisibility(View.VISIBLE);
                                AnalyticsEvents.trackRegisterError(message);
                            } else {
                                ErrorDialogs.showError(getContext(), response);
                            }
                        }
                    }));
        }
    }

    /**
     * Applies the current visibility state to the field and label text, then puts the cursor after
     * the last character.
     */
    private void updatePasswordVisibility() {
        if (passwordVisible) {
            mPassField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mPassVisibilityText.setText(getResources().getString(R.string.hide_caps));
        } else {
            mPassField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mPassVisibilityText.setText(getResources().getString(R.string.show_caps));
        }
        mPassField.setSelection(mPassField.getText().length());
        if (mPassField.getText().length() > 0) {
            mPassVisibilityText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift
            // when typing starts.
            mPassVisibilityText.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.hide_show_password_text)
    public void hideShowClick() {
        passwordVisible = !passwordVisible;
        updatePasswordVisibility();
    }
}
