/*
 * Main signed-in screen: it hosts the body fragments in one container, a navigation drawer and a
 * toolbar whose look fragments switch through configureToolbar. onCreate binds the views and adds
 * HomeFragment as the base body on first creation. It then defers handling of the launch intent
 * and subscribes to unread message counts, loyalty rewards and the contacts search tree.
 * showFragment pushes fragments onto the back stack under a tag, and clearToHome pops them back to
 * the base. Launch and new intents are checked against login state before being routed as deep
 * links to the profile or a promo banner. Fragments read the contacts tree and loading state
 * through synchronized methods, and setting DONE calls onReady on the body fragment.
 */
package com.dorvetec.send.movistar.ui.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvetec.contacts.ContactUtils;
import com.dorvetec.api.ApiModels;
import com.dorvetec.api.ApiSession;
import com.dorvetec.b.ui.BaseActivity;
import com.dorvetec.b.ui.BaseFragment;
import com.dorvetec.e.dialog.MessageDialog;
import com.dorvetec.e.dialog.SpinnerDialog;
import com.dorvetec.send.movistar.App;
import com.dorvetec.send.movistar.model.Models;
import com.dorvetec.send.movistar.model.SingletonHolder;
import com.dorvetec.send.movistar.model.contacts.ContactsRepository;
import com.dorvetec.send.movistar.model.contacts.ContactsRepositoryProvider;
import com.dorvetec.send.movistar.pushwoosh.MessageType;
import com.dorvetec.send.movistar.pushwoosh.PushwooshApi;
import com.dorvetec.send.movistar.pushwoosh.PushwooshManager;
import com.dorvetec.send.movistar.ui.home.navigation.HomeNavigationFragment;
import com.dorvetec.send.movistar.ui.lvi.PromoListItem;
import com.dorvetec.send.movistar.ui.main.MainActivity;
import com.dorvetec.send.movistar.ui.promo.JuvoPromoDialog;
import com.dorvetec.send.movistar.ui.widget.dialog.LoyaltyRewardDialog;
import com.dorvetec.send.movistar.util.AnalyticsEvents;
import com.dorvetec.send.movistar.util.AnalyticsTracker;
import com.dorvetec.send.movistar.util.AppPreferences;
import com.dorvetec.send.telefonica.R;
import com.threatmetrix.TrustDefenderMobile.Config;
import com.threatmetrix.TrustDefenderMobile.THMStatusCode;
import com.threatmetrix.TrustDefenderMobile.TrustDefenderMobile;

import rx.Subscription;

import java.util.Iterator;
import java.util.List;

public class HomeActivity extends BaseActivity implements HomeNavigationFragment.NavigationListener {

	@BindView(R.id.drawer_layout)
	DrawerLayout drawerLayout;

	@BindView(R.id.abar_image)
	ImageView actionBarImageView;

	@BindView(R.id.abar_text)
	TextView abarTextView;

	@BindView(com.pushwoosh.R.id.toolbar)
	Toolbar toolbar;

	@BindView(R.id.search_field)
	EditText actionBarSearch;

	/**
	 * Created while the activity is constructed on the main thread, so posted work runs on the
	 * main thread after the current callback returns.
	 */
	private Handler handler = new Handler();
	private ActionBar actionBar;

	// Set up colors
	private ColorDrawable actionBarBackground;
	private ColorDrawable grayBackground;

	/**
	 * The last mode passed to configureToolbar; the unread count subscriber reads it to decide
	 * whether to swap the home icon at once.
	 */
	private ToolbarMode toolbarMode;

	/**
	 * Stays null until the contacts repository first emits a tree, so getContactsTree can return
	 * null early on.
	 */
	private com.googlecode.concurrenttrees.suffix.SuffixTree<ContactUtils.Contact> contactsTree;

	final PushwooshApi pushwooshRepository = PushwooshManager.getInstance();
	/**
	 * The menu icon chosen from the unread count and used whenever HOME mode is configured; for
	 * example, a count of 3 selects ic_menu_notification.
	 */
	private int homeIconResId = R.drawable.ic_menu;

	/**
	 * Keep reference to the subscription so that we can unsubscribe when the activity finishes.
	 */
	Subscription subscription;

	private final ContactsRepository contactsRepository;

	/**
	 * Null until startProfiling runs; volatile so that getTrustDefender on another thread sees the
	 * latest instance.
	 */
	private volatile TrustDefenderMobile trustDefender;

	public enum ToolbarMode {
		TITLE,
		TITLE_BACK_BUTTON,
		HOME,
		SHOW_PROFILE,
		SEARCH,
		HELP
	}

  public enum LoadingState {
    YET_TO_START,
    IN_PROGRESS,
    DONE,
  }

	private LoadingState loadingState;

	public HomeActivity() {
		contactsRepository = ContactsRepositoryProvider.get();
    loadingState = LoadingState.YET_TO_START;
	}

	/**
	 * Popping every BODY_FRAG entry first puts the new fragment straight above the base, so one
	 * back press returns home.
	 */
	public void resetToFragment(BaseFragment fragment) {
		//clear to home
		clearToHome();
		//show the fragment
		showFragment(fragment);
	}

	public void showLoyaltyRewards(final List<Models.LoyaltyReward> loyaltyRewards) {
		showNextLoyaltyReward(loyaltyRewards.iterator());
	}

	/**
	 * Shows rewards one at a time: each dialog's dismiss listener pulls the next item from the
	 * same iterator. The chain ends at the first item that is null, not of type loyalty, or not
	 * shown.
	 */
	private void showNextLoyaltyReward(final Iterator<Models.LoyaltyReward> iterator) {
		if (!iterator.hasNext()) {
			return;
		}
		Models.LoyaltyReward next = iterator.next();
		if (next == null) {
			return;
		}
		if (!"loyalty".equalsIgnoreCase(next.getType())) {
			return;
		}
		final boolean shouldShowStepDialog = AppPreferences.getInstance().shouldShowLoyaltyStepsDialog();
		// A complete reward is shown even when shouldShowLoyaltyStepsDialog is false.
		if (shouldShowStepDialog || next.isComplete()) {
			final LoyaltyRewardDialog dialog = new LoyaltyRewardDialog(this, next, this::showDefaultBody);
			dialog.setOnDismissListener(dialogInterface -> showNextLoyaltyReward(iterator));
			dialog.show();
		}
	}

	/**
	 * Passed to each loyalty dialog as a callback; it pushes the contacts search onto the back
	 * stack.
	 */
	public void showDefaultBody() {
		showFragment(new ContactsSearchFrag());
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final com.facebook.appevents.AppEventsLogger homeLogger = com.facebook.appevents.AppEventsLogger.newLogger(this);
		AnalyticsEvents.setHomeLogger(homeLogger);

		setContentView(R.layout.home_activity);
		// Must follow setContentView, because binding looks up the views in the content just set.
		ButterKnife.bind(this);

		setSupportActionBar(toolbar);

		// Set up actionbar
		actionBarBackground = new ColorDrawable(ContextCompat.getColor(this, R.color.actionbar));
		grayBackground = new ColorDrawable(ContextCompat.getColor(this, R.color.gray_light));

		actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);

		// The search field is looked up again inside the toolbar view itself.
		actionBarSearch = toolbar.findViewById(R.id.search_field);

		//set the default body
		if (savedInstanceState == null) {
			// Runs only on first creation, because after recreation the fragment manager restores
			// the container itself and adding again would stack a duplicate. HomeFragment is added
			// without a back stack entry, so it is the base that popping returns to.
			getSupportFragmentManager().beginTransaction()
																 .replace(com.pushwoosh.inbox.ui.R.id.container, new HomeFragment(), "HOME_FRAG")
																 .commit();
		}

		// Posted so the intent is handled on a later main loop pass, after onCreate has returned.
		handler.post(() -> handleIntent(getIntent()));

		subscribeToUpdates();
	}

	private void subscribeToUpdates() {
		// Grouping the three streams lets onDestroy cancel them all with one call.
		subscription = new rx.subscriptions.CompositeSubscription(
				//unread messages
				pushwooshRepository.unreadCount()
													 .doOnSubscribe(pushwooshRepository::refreshUnreadCount)
													 .subscribe(count -> {
														 // A count of zero gives the plain menu icon and any
														 // other count the notification icon. The toolbar is
														 // updated at once only in HOME mode and only when
														 // the icon changes; otherwise the value waits for
														 // the next HOME configure.
														 final int resourceId = count == 0 ? R.drawable.ic_menu : R.drawable.ic_menu_notification;
														 if (toolbarMode == ToolbarMode.HOME && resourceId != homeIconResId) {
															 actionBar.setHomeAsUpIndicator(resourceId);
														 }
														 homeIconResId = resourceId;
													 }),
				//loyalty rewards
				contactsRepository.observeLoyaltyRewards().subscribe(this::showLoyaltyRewards, throwable -> {
					timber.log.Timber.e(throwable, "Cannot observe suffix tree");
				}),
				//contacts tree, handed out by getContactsTree
				contactsRepository.observeContactsTree().subscribe(this::setContactsTree, throwable -> {
					timber.log.Timber.e(throwable, "Cannot observe contacts tree");
				})
		);
	}

	@Override
	public void onMenuItemSelected(final MenuItem item) {
		// Each drawer choice except logout pushes a fragment and then closes the drawer.
		final int id = item.getItemId();
		switch (id) {
			case R.id.home_navigation_help:
				AnalyticsEvents.logGoToHelp();
				showFragment(new HelpFrag());
				break;
			case R.id.home_navigation_inbox:
				AnalyticsEvents.logGoToInbox();
				showFragment(new InboxFragment());
				break;
			case R.id.home_navigation_profile:
				AnalyticsEvents.logGoToProfile();
				showFragment(new ProfileFrag());
				break;
			case R.id.home_navigation_logout:
				AnalyticsEvents.logLogout();
				// Logout clears the session and auth token, opens the start screen and finishes
				// this activity. It then saves a JWT built from the stored email with a null first
				// value and zero times, marks the user as not authorised and unregisters from
				// push.
				SingletonHolder.getInstance().clearSession();
				ApiSession.clearAuthToken();
				startActivity(new Intent(this, MainActivity.class));
				finish();
				final String email = ApiSession.getEmail();
				final ApiModels.JwtAuth jwtAuth = ApiModels.JwtAuth.create(null, email, 0L, 0L);
				String jwt = jwtAuth.toJwt();
				AppPreferences.getInstance()
											.setJwtToken(jwt);
				AppPreferences.getInstance().setUserAuthorised(false);
				pushwooshRepository.unregister();
				// Returning skips closing the drawer, since the activity is already finishing.
				return;
		}
		drawerLayout.closeDrawers();
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		// Uses the new intent passed in, since getIntent still returns the one the activity was
		// launched with.
		handler.post(() -> handleIntent(intent));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set in onCreate, so the subscription is present whenever the activity is destroyed.
		subscription.unsubscribe();
	}

	@Override
	public void onStart() {
		super.onStart();
		AnalyticsTracker.getInstance(this).sendEvent("Home");
	}

	final void setContactsTree(final com.googlecode.concurrenttrees.suffix.SuffixTree<ContactUtils.Contact> tree) {
		contactsTree = tree;
	}

	/**
	 * Requires the container to hold a BaseHomeFrag; any other fragment type makes the cast throw,
	 * and an empty container gives a null pointer exception.
	 */
	private synchronized void refreshHomeFragment() {
		((BaseHomeFrag) getSupportFragmentManager().findFragmentById(com.pushwoosh.inbox.ui.R.id.container)).onReady();
	}

	public synchronized com.googlecode.concurrenttrees.suffix.SuffixTree<ContactUtils.Contact> getContactsTree() {
		return contactsTree;
	}

	public EditText getActionBarSearch() {
		return actionBarSearch;
	}

	/**
	 * Same as configureToolbar with no right-hand text and no listener.
	 */
	public void setToolbarMode(ToolbarMode toolbarMode, String title) {
		configureToolbar(toolbarMode, title, null, null);
	}

	/**
	 * Each call first locks the drawer closed and hides the right-hand text, so only HOME unlocks
	 * the drawer and only HELP shows the text. For example, HOME with 2 unread messages shows the
	 * logo and the notification menu icon, hides the title and unlocks the drawer.
	 */
	public void configureToolbar(ToolbarMode toolbarMode, String title, String rightText, View.OnClickListener onClickListener) {
		final boolean enableBackButton;
		ColorDrawable background = actionBarBackground;
		int showLogo;
		int icon;
		int searchVisible;

		// Set up drawer
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		TextView tv = toolbar.findViewById(R.id.abar_right_text);
		tv.setVisibility(View.GONE);
		switch (toolbarMode) {
			case TITLE:
				enableBackButton = false;
				icon = R.drawable.ic_arrow_back_white_24dp;
				showLogo = View.GONE;
				searchVisible = View.GONE;
				abarTextView.setText(title);
				abarTextView.setVisibility(View.VISIBLE);
				break;

			case TITLE_BACK_BUTTON:
				enableBackButton = true;
				icon = R.drawable.ic_arrow_back_white_24dp;
				showLogo = View.GONE;
				searchVisible = View.GONE;
				abarTextView.setText(title);
				abarTextView.setVisibility(View.VISIBLE);
				break;

			case HELP:
				icon = R.drawable.ic_arrow_back_white_24dp;
				enableBackButton = true;
				showLogo = View.GONE;
				searchVisible = View.GONE;
				abarTextView.setText(title);
				abarTextView.setVisibility(View.VISIBLE);
				tv.setText(rightText);
				tv.setOnClickListener(onClickListener);
				tv.setVisibility(View.VISIBLE);
				break;

			case HOME:
				icon = homeIconResId;
				enableBackButton = true;
				showLogo = View.VISIBLE;
				searchVisible = View.GONE;
				abarTextView.setVisibility(View.GONE);
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				break;

			case SEARCH:
				icon = R.drawable.ic_arrow_back_green_24dp;
				enableBackButton = true;
				background = grayBackground;
				showLogo = View.GONE;
				searchVisible = View.VISIBLE;
				abarTextView.setVisibility(View.GONE);
				break;

			// SHOW_PROFILE has no case of its own and ends up here: no title, no logo, no back
			// button.
			default:
				showLogo = View.GONE;
				icon = R.drawable.ic_arrow_back_white_24dp;
				enableBackButton = false;
				searchVisible = View.GONE;
				abarTextView.setVisibility(View.GONE);
				break;
		}

		//Track toolbar mode
		this.toolbarMode = toolbarMode;

		actionBarImageView.setVisibility(showLogo);
		actionBar.setDisplayHomeAsUpEnabled(enableBackButton);
		actionBar.setHomeAsUpIndicator(icon);
		actionBar.setBackgroundDrawable(background);
		actionBarSearch.setVisibility(searchVisible);
		actionBar.show();
	}

	public void showFragment(final BaseFragment fragment) {
		showFragmentWithTag(fragment, "BODY_FRAG");
	}

	/**
	 * Every call replaces the single container and adds one back stack entry under the tag, so
	 * each shown fragment costs one back press. The commit runs on a later pass, not at once.
	 */
	public void showFragmentWithTag(BaseFragment fragment, String fragTag) {
		final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(com.pushwoosh.inbox.ui.R.id.container, fragment, fragTag);
		ft.addToBackStack(fragTag);
		ft.commit();
	}

	public void clearToHome() {
		timber.log.Timber.d("**************** CLEAR TO HOME");
		// Pops at once through the most recent BODY_FRAG entry and the same-tagged entries right
		// below it. When showFragment made every entry, this empties the stack down to
		// HomeFragment.
		getSupportFragmentManager().popBackStackImmediate("BODY_FRAG", FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	public void popBackStack() {
		timber.log.Timber.d("**************** POPBACKSTACK");
		getSupportFragmentManager().popBackStack();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			final FragmentManager fm = getSupportFragmentManager();
			// Up is consumed here only when fm.getBackStackEntryCount() is 0, and then acts on the START drawer.
			// Otherwise fm.popBackStack() runs and the item still goes on to super.
			if (fm.getBackStackEntryCount() == 0) {
				if (drawerLayout.isDrawerOpen(Gravity.START)) {
					drawerLayout.closeDrawers();
				} else {
					drawerLayout.openDrawer(Gravity.START);
				}
				return true;
			} else {
				fm.popBackStack();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Every true value emitted by the login state routes the same intent again as a deep link.
	 * When logged out, the start screen opens in a new, cleared task.
	 */
	void handleIntent(final Intent intent) {
		subscriptions.add(
				SingletonHolder.getInstance()
												 .observeLoggedIn()
												 .subscribe(loggedIn -> {
													 if (loggedIn) {
														 handleDeepLink(intent);
													 } else {
														 final Intent intent1 = new Intent(this, MainActivity.class)
																																.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
														 startActivity(intent1);
													 }
												 })
		);
	}

	void handleDeepLink(final Intent intent) {
		final String action = intent.getAction();
		final Uri data = intent.getData();
		// An intent without data, such as a plain launch, is ignored.
		if (data == null) {
			return;
		}

		timber.log.Timber.d("Handled pushwoosh deep linking activity %s, :%s, data:%s", HomeActivity.class.getSimpleName(), action, data);

		// The URI host selects the message type; a banner link carries its banner id as the last
		// path segment.
		final MessageType messageType = MessageType.fromString(data.getHost());
		switch (messageType) {
			case PROFILE:
				showFragment(new ProfileFrag());
				break;
			case BANNER:
				final String lastPathSegment = data.getLastPathSegment();
				showPromoBanner(lastPathSegment);
				break;
			default:
				timber.log.Timber.w("Unsupported host was provided in deep link host: %s uri: %s", data.getHost(), data.toString());
				break;
		}
	}

	private void showPromoBanner(final String bannerId) {
		// The spinner stays up until the banner request ends in success or error, because
		// doOnTerminate dismisses it. The results are observed on the main thread, since they
		// create dialogs.
		final SpinnerDialog spinnerDialog = new SpinnerDialog(this, getString(R.string.deeplink_banner_loading));
		spinnerDialog.show();
		subscriptions.add(SingletonHolder.getInstance()
																	 .getBanner(bannerId)
																	 .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
																	 .doOnTerminate(spinnerDialog::dismiss)
																	 .subscribe(promoItemResult -> {
																		 // A successful result opens a promo dialog with the
																		 // cached banner, shown without animation; a failed
																		 // one shows an error message.
																		 if (promoItemResult.isSuccess()) {
																			 final JuvoPromoDialog promoDialog = new JuvoPromoDialog(this, promoItemResult.cachedData, PromoListItem.PromoType.HOME);
																			 promoDialog.setAnimated(false);
																			 promoDialog.show();
																			 timber.log.Timber.w("Unable tp load banner with id %s", bannerId);
																		 } else {
																			 final MessageDialog messageDialog = MessageDialog.create(this, getString(R.string.deeplink_banner_loading_failed));
																			 messageDialog.show();
																		 }
																	 }, throwable -> {
																		 timber.log.Timber.w("Unexpected error when trying to get banner %s", bannerId);
																	 })
		);
	}

	/**
	 * Creates a profiler for the given session and starts it with a timeout of 10, location
	 * registration and the application context. Once profiling ends, the notifier starts a package
	 * scan whatever the status; an OK status is only logged.
	 */
	void startProfiling(String profilingSessionId) {
		trustDefender = new TrustDefenderMobile(profilingSessionId);
		Config tmxConfig = new Config();
		trustDefender.init(tmxConfig.setTimeout(10)
																.setRegisterForLocationServices(true)
																.setContext(App.getAppContext())
																.setEndNotifier(
																		result -> {
																			if (result.getStatus() == THMStatusCode.THM_OK) {
																				timber.log.Timber.d("Profile package scan completed %s", result.getSessionID());
																			}
																			trustDefender.doPackageScan(0);
																		}
																));

	}

	public TrustDefenderMobile getTrustDefender() {
		return trustDefender;
	}

	/**
	 * The referrer must hold a CardType under ADDCARD_TYPE; without it the method logs an error
	 * and does nothing. Only FROM_CHECKOUT is handled: the top entry is popped and the checkout
	 * fragment, found by its tag, receives the selected card.
	 */
	public void handleCardAdded(final Models.CardSelection cardSelection, final Bundle referrer) {
		final AddCardFrag.CardType forwardType = (AddCardFrag.CardType) referrer.getSerializable("ADDCARD_TYPE");
		if (forwardType == null) {
			timber.log.Timber.e("Type is null. Check the forwardArgs.");
			return;
		}

		switch (forwardType) {
			case FROM_CHECKOUT:
				timber.log.Timber.d("SET THE CARD!!!!");
				popBackStack();

				final Fragment c = getSupportFragmentManager().findFragmentByTag("CheckoutFrag");
				if (c instanceof CheckoutFrag) {
					final CheckoutFrag checkoutFrag = (CheckoutFrag)c;
					timber.log.Timber.d("chkFrag: %s", checkoutFrag);
					checkoutFrag.setPayOption(cardSelection);
				}
				break;
		}
	}

  /**
   * Synchronized with getContactsTree and refreshHomeFragment on this activity. onReady runs
   * each time DONE is set, even if the state was already DONE.
   */
  public synchronized void setLoadingState(final LoadingState loadingState) {
    this.loadingState = loadingState;
    if (LoadingState.DONE == loadingState) {
      refreshHomeFragment();
    }
  }

  @Override
  public void onBackPressed() {
    // Back closes an open drawer first and only then goes to the normal back handling.
    if (drawerLayout.isDrawerOpen(Gravity.START)) {
      drawerLayout.closeDrawers();
    } else {
      super.onBackPressed();
    }
  }
}
