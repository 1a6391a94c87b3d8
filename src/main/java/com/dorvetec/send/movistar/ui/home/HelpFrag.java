/*
 * Help screen fragment with three buttons that open the FAQ page in a browser, start an email
 * through an app chooser, or open the phone dialer, and each logs an analytics event afterwards.
 * The click handlers are wired by the ButterKnife binding made in onCreateView. Each time the
 * fragment starts, it switches the host toolbar to HELP mode, whose right-hand text opens
 * LearnMoreActivity.
 */
package com.dorvetec.send.movistar.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvetec.send.movistar.ui.subview.LearnMoreActivity;
import com.dorvetec.send.movistar.util.AnalyticsEvents;
import com.dorvetec.send.telefonica.R;

public class HelpFrag extends BaseHomeFrag {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base class view is not used; the fragment's view is the help layout inflated below.
		super.onCreateView(inflater, container, savedInstanceState);

		View layout = inflater.inflate(R.layout.help_frag_laytout, container, false);
		// Binding attaches the @OnClick handlers through HelpFrag_ViewBinding, so none of the
		// click methods can fire before this runs.
		ButterKnife.bind(this, layout);
		return layout;
	}

	@OnClick(R.id.view_faq)
	public void viewFaqClick() {
		String url = "https://topup.example/home#faq";
		// An implicit ACTION_VIEW intent on a web URI lets the system pick a browser to open the
		// page.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);

		AnalyticsEvents.logFaq();
	}

	@OnClick(R.id.email_us_btn)
	public void emailUsClick() {
		Intent email_intent = new Intent(Intent.ACTION_SEND);
		email_intent.setType("plain/text");
		email_intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString((R.string.help_email))});
		email_intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.help_email_sub));
		// The chooser makes the user pick an email app, titled with the send_email string, instead
		// of sending straight to a default app.
		getHomeActivity().startActivity(Intent.createChooser(email_intent, getResources().getString(R.string.send_email)));

		AnalyticsEvents.logContactEmail();
	}

	@OnClick(R.id.call_btn)
	public void callClick() {
		// ACTION_DIAL only pre-fills the dialer and does not place the call, so no call permission
		// is needed.
		Intent callIntent = new Intent(Intent.ACTION_DIAL);

		callIntent.setData(Uri.parse("tel:+1 (555) 555-0100"));

		getHomeActivity().startActivity(callIntent);

		AnalyticsEvents.logContactPhone();
	}

	@Override
	public void onStart() {
		super.onStart();
		HomeActivity activity = getHomeActivity();
		// HELP is the only mode in which configureToolbar shows the right-hand text and attaches a
		// listener. Running this in onStart resets the toolbar each time the fragment becomes
		// visible again, such as after returning from LearnMoreActivity.
		activity.configureToolbar(HomeActivity.ToolbarMode.HELP, getString(R.string.help_txt), getString(R.string.learn_more),
			new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				openLearnMore();
			}
		});

		AnalyticsEvents.logHelpPage();
	}

	public void openLearnMore() {
		// An explicit intent that opens the tutorial screen, logged afterwards as a tutorial view.
		Intent intent = new Intent(getActivity(), LearnMoreActivity.class);
		startActivity(intent);

		AnalyticsEvents.logTutorial();
	}
}
