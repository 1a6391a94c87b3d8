/*
 * Welcome fragment that sends the user down one of four paths: Facebook or Google sign-in, e-mail
 * log-in or sign-up through EmailPassFrag, or the how-it-works activity. In onAttach it keeps the
 * hosting MainActivity as a MainNavigator and hands it new fragments and the screen shown after
 * login. When the host is not a MainActivity the navigator stays null, and navigation is only
 * logged. Social sign-in passes the provider token from SocialSignIn to the repository in
 * SingletonHolder. login then subscribes to the result and shows either the next screen or an
 * error dialog.
 */
package com.dorvetec.send.movistar.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvetec.api.ApiResponse;
import com.dorvetec.api.ApiSession;
import com.dorvetec.b.rx.SchedulerUtils;
import com.dorvetec.b.ui.BaseFragment;
import com.dorvetec.send.movistar.model.LoginInfoHolder;
import com.dorvetec.send.movistar.model.SingletonHolder;
import com.dorvetec.send.movistar.ui.subview.LearnMoreActivity;
import com.dorvetec.send.movistar.util.AnalyticsEvents;
import com.dorvetec.send.movistar.util.ErrorDialogs;
import com.dorvetec.send.telefonica.R;
import com.dorvetec.signin.SocialSignIn;

import rx.Observable;

/**
 * The welcome screen: continue with Facebook or Google, sign up or log in with an e-mail, or read
 * how the app works.
 */
public class MainFrag extends BaseFragment {

    @BindView(R.id.link_login)
    TextView mLoginLink;
    @BindView(R.id.tagline)
    TextView mTagline;
    @BindView(R.id.alt)
    TextView mAltLink;
    @BindView(R.id.terms)
    TextView mTerms;

    /**
     * Set in onAttach only when the host is a MainActivity and null otherwise, which is why
     * showFragment and login check it before navigating.
     */
    private MainNavigator navigator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_frag, container, false);
        // Binding must come before the setText calls below, because the @BindView fields are null
        // until then.
        ButterKnife.bind(this, view);

        mTagline.setText(R.string.main_tagline);
        // Html.fromHtml renders the markup in these strings. Only mTerms gets a movement method,
        // so only its links are tappable; the two link views react through the @OnClick methods
        // instead.
        mAltLink.setText(Html.fromHtml(getString(R.string.main_alt_link)));
        mLoginLink.setText(Html.fromHtml(getString(R.string.main_login_link)));
        mTerms.setText(Html.fromHtml(getString(R.string.main_terms)));
        mTerms.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            navigator = (MainActivity) context;
        }
    }

    /**
     * Log in with an e-mail, prefilled with the last signed-in user's.
     */
    @OnClick(R.id.link_login)
    public void buttonClick() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_LOGIN", true);
        // The second argument is null, so only the stored e-mail is prefilled. IS_LOGIN switches
        // EmailPassFrag from register mode to log-in.
        bundle.putParcelable("LOGIN_INFO", LoginInfoHolder.LoginInfo.create(MainActivity.storedEmail(), null));
        showFragment(bundle);
    }

    /**
     * Sign up with an e-mail: EmailPassFrag without arguments is in register mode.
     */
    @OnClick(R.id.alt)
    public void altClick() {
        showFragment(null);
    }

    private void showFragment(Bundle args) {
        BaseFragment fragment = new EmailPassFrag();
        // A null bundle is allowed, and altClick passes one to ask for register mode.
        fragment.setArguments(args);
        if (navigator != null) {
            navigator.showFragment(fragment);
        } else {
            timber.log.Timber.e("Main Activity not attached to MainFrag");
        }
    }

    @OnClick(R.id.learn)
    public void learnClick() {
        startActivity(new Intent(getActivity(), LearnMoreActivity.class));
    }

    @OnClick(R.id.button_fb)
    public void fbButtonClick() {
        AnalyticsEvents.logContinueWithFacebook();
        SocialSignIn.signIn(getActivity(), SocialSignIn.Provider.FACEBOOK, new SocialSignIn.Callback() {
            @Override
            public void onToken(String token) {
                // The repository turns the provider token into an Observable of the backend
                // answer; nothing happens until login subscribes to it.
                login(SingletonHolder.getInstance().loginWithFacebook(token));
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @OnClick(R.id.button_gg)
    public void googleButtonClick() {
        SocialSignIn.signIn(getActivity(), SocialSignIn.Provider.GOOGLE, new SocialSignIn.Callback() {
            @Override
            public void onToken(String token) {
                login(SingletonHolder.getInstance().loginWithGoogle(token));
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Takes the provider's token to the backend; a signed-in user goes on like after an e-mail
     * login.
     */
    private void login(Observable<? extends ApiResponse<?>> login) {
        // The subscription is added to the base fragment's subscriptions set rather than left
        // loose.
        subscriptions.add(login.subscribe(new SchedulerUtils.ResponseSubscriber() {
            @Override
            public void logResult(ApiResponse response) {
                if (response.isSuccess()) {
                    if (navigator != null) {
                        // The next screen is keyed by the e-mail held in ApiSession when the
                        // successful answer arrives.
                        navigator.showScreen(ApiSession.getEmail());
                    }
                } else if (getContext() != null) {
                    ErrorDialogs.showError(getContext(), response);
                }
            }
        }));
    }
}
