/*
 * Shows the push inbox. It inflates a container layout, sets the shared inbox style's empty text,
 * adds the library's inbox fragment only when the container holds none yet, sets a titled
 * back-button toolbar, and calls PushwooshManager.unregisterInbox on every stop.
 */
package com.dorvetec.send.movistar.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvetec.send.movistar.pushwoosh.PushwooshManager;
import com.dorvetec.send.telefonica.R;
import com.pushwoosh.inbox.ui.PushwooshInboxStyle;
import com.pushwoosh.inbox.ui.PushwooshInboxUi;

public class InboxFragment extends BaseHomeFrag {

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.home_inbox_frag, container, false);
	}

	@Override
	public void onViewCreated (View view, Bundle savedInstanceState) {
		// Set on the shared style INSTANCE before the inbox fragment is created. A restored or
		// retained inbox fragment is kept rather than added again.
		PushwooshInboxStyle.INSTANCE.setListEmptyText(getString(R.string.inbox_empty));
		if (getChildFragmentManager().findFragmentById(R.id.pw_inbox_container) == null) {
			getChildFragmentManager()
					.beginTransaction()
					.add(R.id.pw_inbox_container, PushwooshInboxUi.INSTANCE.createInboxFragment())
					.commitAllowingStateLoss();
		}
		getHomeActivity().setToolbarMode(HomeActivity.ToolbarMode.TITLE_BACK_BUTTON, getString(R.string.inbox_title));
	}

	@Override
	public void onStop() {
		super.onStop();
		PushwooshManager.getInstance().unregisterInbox();
	}
}
