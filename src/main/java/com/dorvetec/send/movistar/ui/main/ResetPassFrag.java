/*
 * Collects a new password and submits it with the reset token from the fragment's arguments.
 * onCreateView reads the token and adds a watcher that hides the error marker on any edit.
 * buttonClick rejects an empty password locally; otherwise it shows a progress dialog and calls
 * resetPassword. On an accepted reset, dismissing the progress dialog opens a success message, and
 * dismissing that returns the host to the email login; any other result shows an error dialog.
 */
package com.dorvetec.send.movistar.ui.main;

import android.app.Dialog;
import android.content.DialogInterface;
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
import com.dorvetec.e.dialog.MessageDialog;
import com.dorvetec.e.dialog.SpinnerDialog;
import com.dorvetec.send.movistar.model.SingletonHolder;
import com.dorvetec.send.movistar.util.ErrorDialogs;
import com.dorvetec.send.movistar.util.AnalyticsEvents;
import com.dorvetec.send.movistar.util.ViewUtils;
import com.dorvetec.send.telefonica.R;

public class ResetPassFrag extends BaseFragment {

    @BindView(R.id.pass_field)
    TextView mPassField;

    @BindView(R.id.pass_error)
    View mPassError;

    /**
     * Created anew for each submission; the response callback uses whichever dialog this field
     * holds when it runs.
     */
    private SpinnerDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.reset_frag, container, false);
        ButterKnife.bind(this, root);
        // The watcher hides the error marker as soon as the user edits after a rejected empty
        // submission.
        mPassField.addTextChangedListener(passwordWatcher);

        // The bundle contains the Reset Token we need
        // to actually perform this action
        Bundle bundle = getArguments();
        // Without arguments resetToken stays null, and a missing key gives an empty string; either
        // value is still sent by buttonClick.
        if (bundle != null) {
            resetToken = bundle.getString("RESET_TOKEN", "");
        }

        AnalyticsEvents.logCreateNewPassword();

        return root;
    }

    /**
     * A field initializer, so the watcher exists before onCreateView adds it to mPassField.
     */
    SimpleTextWatcher passwordWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            mPassError.setVisibility(View.GONE);
        }
    };
    String resetToken;

    @OnClick(R.id.button_next)
    public void buttonClick() {
        String password = mPassField.getText().toString();

        // TextUtils.isEmpty is true for an empty string, so nothing is sent when the field is
        // blank; a password of only spaces is not empty and is submitted.
        if (TextUtils.isEmpty(password)) {
            timber.log.Timber.e("No empty fields allowed");
            mPassError.setVisibility(View.VISIBLE);
        } else {
            progressDialog = ViewUtils.createThemedDialog(getContext(), "");
            addDialog(progressDialog);
            progressDialog.show();
            subscriptions.add(SingletonHolder.getInstance()
                                           .resetPassword(resetToken, password)
                                           .subscribe(new SchedulerUtils.ResponseSubscriber() {
                                               @Override
                                               public void logResult(ApiResponse result) {
                                                   // Both checks must hold: a success result with code
                                                   // 200, for example, takes the else branch and shows
                                                   // an error dialog.
                                                   if (result.isSuccess() &&
                                                       result.code == 202) {

                                                       progressDialog.finishWith("", null);

                                                       // Go back to main
                                                       progressDialog.setOnDismissListener(
                                                               new DialogInterface.OnDismissListener() {
                                                                   @Override
                                                                   public void onDismiss(DialogInterface dialog) {
                                                                       String msg = getString(R.string.main_reset_success);
                                                                       Dialog successDialog = MessageDialog.create(getContext(), msg);
                                                                       // The cast in this listener requires the host
                                                                       // activity to be MainActivity for showEmailLogin to
                                                                       // run.
                                                                       successDialog.setOnDismissListener(
                                                                               new DialogInterface.OnDismissListener() {
                                                                                   @Override
                                                                                   public void onDismiss(DialogInterface dialog) {
                                                                                       ((MainActivity) getActivity()).showEmailLogin();
                                                                                   }
                                                                               });
                                                                       successDialog.show();
                                                                   }

                                                               });
                                                   } else {
                                                       // The progress dialog is finished before the error
                                                       // dialog is shown, in the failure path as in the
                                                       // success one.
                                                       progressDialog.finishWith("", null);
                                                       ErrorDialogs.showError(getContext(), result);
                                                   }
                                               }
                                           }));
        }
    }
}
