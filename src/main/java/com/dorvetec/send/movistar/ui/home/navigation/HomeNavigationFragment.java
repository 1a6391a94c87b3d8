/*
 * Hosts the side navigation menu. Once the view exists it builds a NavigationAdapter from the menu
 * resource, adds a header, a footer and a spacer, and shows the adapter in the RecyclerView. The
 * host context must implement NavigationListener, because it is cast to one on attach and handed
 * to the adapter as the menu click listener. An inbox-count subscription started in onViewCreated
 * keeps the inbox badge current and is cancelled in onDestroyView, so those two calls must come in
 * that order.
 */
package com.dorvetec.send.movistar.ui.home.navigation;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvetec.contacts.ContactUtils.Contact;
import com.dorvetec.api.ApiSession;
import com.dorvetec.b.ui.BaseFragment;
import com.dorvetec.send.movistar.pushwoosh.PushwooshManager;
import com.dorvetec.send.movistar.ui.widget.AvatarLoader;
import com.dorvetec.send.movistar.util.AppPreferences;
import com.dorvetec.send.telefonica.R;

import rx.Subscription;

/** Side navigation menu. */
public class HomeNavigationFragment extends BaseFragment {

  public interface NavigationListener extends NavigationAdapter.MenuItemListener {}

  @BindView(R.id.menu_view) RecyclerView menuView;

  NavigationListener listener;
  private Subscription subscription;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.home_side_menu_frag, container, false);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Throws ClassCastException when the host does not implement NavigationListener. The adapter
    // built in onViewCreated takes this field, so onAttach must run first.
    this.listener = (NavigationListener) context;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    ButterKnife.bind(this, view);
    Activity activity = getActivity();
    NavigationAdapter adapter =
        new NavigationAdapter(
            activity, activity.getMenuInflater(), R.menu.menu_home_navigation, listener);
    // MATCH_PARENT puts the header first. Its views are bound only the first time its holder is
    // bound.
    adapter.addItem(MATCH_PARENT, R.layout.home_side_menu_header, new HeaderBinder());
    adapter.addItem(
        WRAP_CONTENT,
        R.layout.home_side_menu_footer,
        (View v) -> ((TextView) v)
            .setText(getString(R.string.home_side_menu_format, "1.6.0", 69)));
    // Passing a menu item id instead of MATCH_PARENT or WRAP_CONTENT inserts the item just before
    // that menu entry, and a null binder becomes a no-op one.
    adapter.addItem(
        R.id.home_navigation_logout,
        R.layout.home_side_menu_logout_spacing,
        null);
    // ^^^ this dummy entry creates a blank spot between the logout button and the other menu items

    menuView.setAdapter(adapter);

    subscription = PushwooshManager.getInstance()
        .observeInboxCount()
        .subscribe(count -> {
          // Zero hides the badge but keeps its old text. A count of 3, for example, shows "3" on
          // the inbox entry.
          if (count == 0) {
            adapter.clearBadge(R.id.home_navigation_inbox);
          } else {
            adapter.setBadgeText(R.id.home_navigation_inbox, String.valueOf(count));
          }
        });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    subscription.unsubscribe();
  }

  static class HeaderBinder implements NavigationAdapter.ViewBinder {
    @BindView(R.id.thumb) ImageView userPhoto;
    @BindView(R.id.user_email) TextView userEmail;

    @Override
    public void bindView(View view) {
      // The contact is built from the session email and the stored profile image URI so that
      // AvatarLoader can draw the photo. The email view then shows the contact's name() value.
      Contact c = Contact.create("", ApiSession.getEmail(), AppPreferences.getInstance()
          .getProfileImageUri(), "", null, null);
      ButterKnife.bind(this, view);
      AvatarLoader.loadAvatar(view.getContext(), c, userPhoto, true);
      userEmail.setText(c.name());
    }
  }
}
