/*
 * Asks for the account email, prefilled from the LoginInfo in the arguments, and requests a
 * password reset for it. A watcher hides the error marker on each edit, and buttonClick rejects an
 * empty email before calling requestPasswordReset. On success it builds a PendingFrag of type
 * RESET_PASSWORD carrying a LoginInfo for the typed email and asks the attached MainActivity to
 * show it; on failure it shows an error dialog.
 */
package com.dorvetec.send.movistar.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvetec.api.ApiResponse;
import com.dorvetec.b.rx.SchedulerUtils;
import com.dorvetec.b.rx.SimpleTextWatcher;
import com.dorvetec.b.ui.BaseFragment;
import com.dorvetec.send.movistar.model.LoginInfoHolder;
import com.dorvetec.send.movistar.model.SingletonHolder;
import com.dorvetec.send.movistar.util.AnalyticsEvents;
import com.dorvetec.send.movistar.util.ErrorDialogs;
import com.dorvetec.send.telefonica.R;

/**
 * Reset Password Request Fragment
 * <p>
 * This prompts the user for their registered email
 * and issues a reset password request to that user
 */
public class ResetPassReqFrag extends BaseFragment {

    @BindView(R.id.email_field)
    TextView mEmailField;
    @BindView(R.id.email_error)
    View mEmailError;

    /**
     * Only used to prefill the email field; the request uses whatever the field holds at click
     * time.
     */
    private LoginInfoHolder.LoginInfo loginInfo;
    private MainNavigator navigator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.reset_req_frag, container, false);
        ButterKnife.bind(this, root);

        // Arguments must exist and carry a LOGIN_INFO parcelable; otherwise getArguments() or
        // loginInfo is null and the next calls throw a NullPointerException.
        loginInfo = getArguments().getParcelable("LOGIN_INFO");
        mEmailField.setText(loginInfo.getEmail());
        mEmailField.addTextChangedListener(emailWatcher);

        AnalyticsEvents.logCreateNewPassword();

        return root;
    }

    SimpleTextWatcher emailWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            mEmailError.setVisibility(View.GONE);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // navigator stays null if the host is not a MainActivity, in which case a successful
        // request only logs and the screen does not change.
        if (context instanceof MainActivity)
            this.navigator = (MainActivity) context;
    }

    @OnClick(R.id.button_next)
    public void buttonClick() {
        String email = mEmailField.getText().toString();

        if (TextUtils.isEmpty(email)) {
            timber.log.Timber.e("No empty fields allowed");
            mEmailError.setVisibility(View.VISIBLE);
        } else {
            // Built before the request from the typed email, so the pending screen shows the
            // address actually sent, even if it differs from the prefilled one.
            final LoginInfoHolder.LoginInfo info = LoginInfoHolder.LoginInfo.create(email, null);
            subscriptions.add(
                    SingletonHolder.getInstance().requestPasswordReset(email)
                                   .subscribe(new SchedulerUtils.ResponseSubscriber() {
                                       @Override
                                       public void logResult(ApiResponse result) {
                                           if (result.isSuccess()) {
                                               AnalyticsEvents.logResetPasswordSent();
                                               Bundle args = new Bundle();
                                               // PendingFrag throws InvalidParameterException
                                               // unless both the type and LOGIN_INFO are present,
                                               // so both entries are required.
                                               args.putSerializable(PendingFrag.FRAGMENT_TYPE_KEY,
                                                                    PendingFrag.PendingType.RESET_PASSWORD);
                                               args.putParcelable("LOGIN_INFO", info);

                                               BaseFragment next = new PendingFrag();
                                               next.setArguments(args);

                                               if (navigator != null)
                                                   navigator.showFragment(next);
                                               else timber.log.Timber.e("Main Activity not attached to ResetPassReqFrag");
                                           } else ErrorDialogs.showError(getContext(), result);
                                       }
                                   }));

        }
    }
}
