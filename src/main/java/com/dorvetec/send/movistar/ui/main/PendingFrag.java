package com.dorvetec.send.movistar.ui.main;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvetec.api.ApiResponse;
import com.dorvetec.b.rx.SchedulerUtils;
import com.dorvetec.b.ui.BaseFragment;
import com.dorvetec.send.movistar.model.LoginInfoHolder;
import com.dorvetec.send.movistar.model.SingletonHolder;
import com.dorvetec.send.movistar.util.ErrorDialogs;
import com.dorvetec.send.telefonica.R;

import java.security.InvalidParameterException;

/**
 * Confirmation screen shown after a registration or password-reset email is sent. It offers to
 * resend the same email to loginInfo's address.
 */
public class PendingFrag extends BaseFragment {

    /**
     * Pending Fragment Type:
     * == REGISTER_USER =
     * Show when first registering so the user
     * knows they should go verify their email
     * === RESET_PASSWORD ==
     * Show when a user requests a password reset
     * so they know to look at their email
     */
    public enum PendingType {
        REGISTER_USER,
        RESET_PASSWORD
    }

    /**
     * The bundle constant key for marking which type this
     * fragment was for
     * ie REGISTER_USER or RESET_PASSWORD
     */
    public static String FRAGMENT_TYPE_KEY = "FRAGMENT_TYPE";
    @BindView(R.id.header) TextView mHeader;
    @BindView(R.id.tagline) TextView mTagline;
    @BindView(R.id.resendlink) TextView mResendLink;
    /**
     * Both are set from the arguments in onCreateView. The resend handler relies on them being
     * non-null after that.
     */
    PendingType pendingType = null;
    LoginInfoHolder.LoginInfo loginInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.pending_frag, container, false);
        ButterKnife.bind(this, root);

        // Load the type from the arguments bundle
        final Bundle args = getArguments();
        // The arguments must carry a PendingType under FRAGMENT_TYPE_KEY and a LoginInfo under
        // "LOGIN_INFO". ResetPassReqFrag builds exactly this bundle for RESET_PASSWORD.
        pendingType = (PendingType) args.getSerializable(FRAGMENT_TYPE_KEY);
        loginInfo = (LoginInfoHolder.LoginInfo) args.get("LOGIN_INFO");

        // If not, we throw an exception before it trys to do
        // and stuff
        if (pendingType == null || loginInfo == null) {
            throw new InvalidParameterException("This fragment must have a type assocaited with it!ie " +
                                                "REGISTER_USER | RESET_PASSWORD  ... " +
                                                "and it must have the LoginInfo");
        }

        // Based on the type of the pending fragment
        // we display different subtext
        switch (pendingType) {
            case REGISTER_USER:
                mHeader.setText(R.string.main_pending_header_register);
                // The email is substituted into the string resource and the result is parsed as
                // HTML, so the resource text may carry markup around the address.
                String sub = getString(R.string.main_pending_sub_register, loginInfo.getEmail());
                mTagline.setText(Html.fromHtml(sub));
                break;
            case RESET_PASSWORD:
                mHeader.setText(R.string.main_pending_header_reset);
                String reset = getString(R.string.main_pending_sub_reset, loginInfo.getEmail());
                mTagline.setText(Html.fromHtml(reset));
                break;
        }

        // Make it pretty
        mResendLink.setPaintFlags(mResendLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        return root;
    }

    /**
     * Resends the email that matches pendingType. Success shows nothing and failure shows an error
     * dialog. Taps spaced beyond the debounce each send another request.
     */
    @OnClick(R.id.resendlink)
    public void resendlink() {

        // Go based on the fragment type
        // We correctly go and requst the appropriate handler
        // from the server
        switch (pendingType) {
            case REGISTER_USER:
                timber.log.Timber.d("Resend registration link!");

                subscriptions.add(
                        SingletonHolder.getInstance().resendRegistrationEmail(loginInfo.getEmail())
                                       .subscribe(new SchedulerUtils.ResponseSubscriber() {
                                           @Override
                                           public void logResult(ApiResponse result) {
                                               if (result.isSuccess()) {
                                                   // NOOP
                                               } else {
                                                   // Error resending
                                                   ErrorDialogs.showError(getContext(), result);
                                               }
                                           }
                                       }));

                break;
            case RESET_PASSWORD:
                timber.log.Timber.d("Resend reset password link!");
                // This is the same requestPasswordReset call that ResetPassReqFrag makes for the
                // first email.
                subscriptions.add(
                        SingletonHolder.getInstance().requestPasswordReset(loginInfo.getEmail())
                                       .subscribe(new SchedulerUtils.ResponseSubscriber() {
                                           @Override
                                           public void logResult(ApiResponse result) {
                                               if (result.isSuccess()) {
                                                   // NOOP
                                               } else {
                                                   // Error resending
                                                   ErrorDialogs.showError(getContext(), result);
                                               }
                                           }
                                       }));

                break;
        }
    }
}
