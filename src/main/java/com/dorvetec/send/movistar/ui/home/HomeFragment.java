/*
 * Builds the home screen list: a promo carousel and a search row, then rows of favourite contacts,
 * then contacts grouped under subheadings, and last a loading message or a footer naming the
 * supported countries. Two sources feed it. From attach to detach it observes the repository's
 * contact groups and contact search tree. On each start it zips three API calls (country
 * restriction, home data, contact bases) and handles them on the main thread only when their
 * combined hash has changed. A successful result stores the home config and favourite sections,
 * saves the country settings, then loads contacts or asks for the contacts permission, and every
 * change ends in refreshList rebuilding the one list the adapter holds.
 */
package com.dorvetec.send.movistar.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorvetec.contacts.ContactUtils;
import com.dorvetec.contacts.CountryCodes;
import com.dorvetec.api.ApiResponse;
import com.dorvetec.api.ApiResult;
import com.dorvetec.b.rx.SchedulerUtils;
import com.dorvetec.b.ui.BaseFragment;
import com.dorvetec.send.movistar.model.ApiService;
import com.dorvetec.send.movistar.model.LoginInfoHolder;
import com.dorvetec.send.movistar.model.SingletonHolder;
import com.dorvetec.send.movistar.model.contacts.ContactsRepository;
import com.dorvetec.send.movistar.model.contacts.ContactsRepositoryProvider;
import com.dorvetec.send.movistar.ui.lvi.ContactPersonLvi;
import com.dorvetec.send.movistar.ui.lvi.ContactSubheadLvi;
import com.dorvetec.send.movistar.ui.lvi.FavoriteContactsLvi;
import com.dorvetec.send.movistar.ui.lvi.ListItem;
import com.dorvetec.send.movistar.ui.lvi.LviAdapter;
import com.dorvetec.send.movistar.ui.lvi.LviContactsFooter;
import com.dorvetec.send.movistar.ui.lvi.MessageListItem;
import com.dorvetec.send.movistar.ui.lvi.PromoListItem;
import com.dorvetec.send.movistar.ui.lvi.SearchFakeLvi;
import com.dorvetec.send.movistar.ui.promo.JuvoPromoDialog;
import com.dorvetec.send.movistar.util.AnalyticsEvents;
import com.dorvetec.send.movistar.util.AppPreferences;
import com.dorvetec.send.movistar.util.BrowserLauncher;
import com.dorvetec.send.movistar.util.ErrorDialogs;
import com.dorvetec.send.telefonica.R;
import com.dorvetec.util.StringUtils;

import rx.Subscription;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Home screen
 */
public class HomeFragment extends BaseHomeFrag {
	/**
	 * Null until the first successful API result; while it is null, showPendingBanner does nothing
	 * and buildHeaderItems adds only the search row.
	 */
	private LoginInfoHolder.HomeData homeConfig;
	private List<ListItem> topItems = new ArrayList<>();
	private List<ListItem> bottomItems = new ArrayList<>();

	private ListView listView;
	private LviAdapter adapter;
	/**
	 * False while repository.loadContacts runs and true once it completes or fails; refreshList
	 * shows a loading message while false and the footer once true.
	 */
	private boolean contactsLoaded = false;

	/**
	 * The list handed to the adapter in onCreateView; it is cleared and refilled in place rather
	 * than reassigned, so notifyDataSetChanged works on the same list the adapter was given.
	 */
	private ArrayList<ListItem> items = new ArrayList<>();

	// header items added at the top of the list
	private List<ListItem> headerItems = new ArrayList<>();
	// additional items added before the contacts
	private List<ListItem> trailingItems = new ArrayList<>();

	/**
	 * Favourite entries from the contact-bases call; buildFavoriteRows looks up each entry's
	 * msisdn in the contacts tree.
	 */
	private List<LoginInfoHolder.ContactBase> sections = new ArrayList<>();

	private HashSet<String> countryCodes = new HashSet<>();

	private final int bannerDelayMs = 2000;
	private final ContactsRepository repository = ContactsRepositoryProvider.get();

	private final ApiService homeSource = SingletonHolder.getInstance();

	/**
	 * Screen height in pixels, read on each start and passed to the contacts footer row.
	 */
	private int screenHeight;

	// groups of contacts, each with the section it is shown under
	private List<Pair<LoginInfoHolder.CountryGroup, List<ContactUtils.Contact>>> contactGroups = new ArrayList<>();
	private Subscription contactSubscriptions;

	/**
	 * Sum of the response codes and payload hash codes from the last API emission; it starts at 0.
	 */
	private int lastContentHash;

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate (R.layout.home_list_frag, container, false);
		ButterKnife.bind(this, v);
		countryCodes.addAll(AppPreferences.getInstance().getSettings().getCountryCodes());
		listView = v.findViewById(R.id.listview);

		adapter = new LviAdapter (getContext(), items);
		listView.setAdapter (adapter);
		listView.setDividerHeight(0);
		return v;
	}

	@Override
	public void onAttach (Context context) {
		super.onAttach (context);
		// Observing starts on attach, and onDetach unsubscribes contactSubscriptions, so the two calls
		// stay paired.
		observeContacts();
	}

	private void observeContacts() {
		// Both streams write fields that refreshList reads. An error is only logged, and after an
		// error that stream sends no more updates.
		contactSubscriptions = new rx.subscriptions.CompositeSubscription(
				repository.observeContactGroups()
						.subscribe(this::onContactGroupsChanged, throwable -> Timber.e(throwable, "Unable to observe contacts")),
				repository.observeContactsTree()
						.subscribe(this::onContactsTreeChanged, throwable -> Timber.e(throwable, "Unable to observe contacts tree")));
	}

	@Override
	public void onStart() {
		super.onStart();
		Timber.d("ActCycle HomeFrag.onStart()");
		DisplayMetrics displaymetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displaymetrics);
		screenHeight = displaymetrics.heightPixels;

		getHomeActivity().setToolbarMode(HomeActivity.ToolbarMode.HOME, null);
		// This uses the homeConfig kept from an earlier result, so a pending banner can appear
		// before new data arrives; on the first start homeConfig is null and nothing happens.
		showPendingBanner();
		// The results arrive in this order, and both hasDataChanged and the observer read them by
		// index 0, 1, 2. The filter drops an emission whose hash equals the last one, so identical
		// results neither rebuild the list nor repeat an error dialog.
		subscriptions.add(ApiResponse.zip (Arrays.asList (
						homeSource.getCountryRestriction(true),
						homeSource.getHomeData(true),
						homeSource.getContactBases(true)))
				.filter(this::hasDataChanged)
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(createHomeDataObserver()));
	}

	final void onContactsTreeChanged(com.googlecode.concurrenttrees.suffix.SuffixTree<ContactUtils.Contact> tree) {
		// Favourite rows depend on both the tree and sections, and here they are rebuilt only when
		// the tree emits, using whatever sections hold at that moment.
		trailingItems = buildFavoriteRows(tree);
		refreshList();
	}

	final void onContactGroupsChanged(List<Pair<LoginInfoHolder.CountryGroup, List<ContactUtils.Contact>>> contactGroups) {
		this.contactGroups = contactGroups;
		refreshList();
	}

	@Override
	public void onResume() {
		super.onResume();
		Timber.d("ActCycle HomeFrag.onResume()");
		AnalyticsEvents.logHome();
	}

	private View.OnClickListener onProductClick = new View.OnClickListener() {
		@Override
		public void onClick (View view) {
			ContactUtils.Contact contact = (ContactUtils.Contact) view.getTag (R.id.contact_tag);
			Timber.d ("!!!!!!!!!!!!!!    mProductClick tag:%s", contact.toString());
			// The source tag is used only for the analytics event; the contact tag chooses which
			// products screen opens.
			AnalyticsEvents.RecipientSource source = (AnalyticsEvents.RecipientSource) view.getTag (R.id.label_select_recipient_tag);
			AnalyticsEvents.logSelectRecipient (source);

			getHomeActivity().showFragment(ProductsFrag.newInstance(contact));
		}
	};

	private View.OnClickListener onProfileClick = new View.OnClickListener() {
		@Override
		public void onClick (View view) {
			ContactUtils.Contact contact = (ContactUtils.Contact) view.getTag (R.id.contact_tag);
			Timber.d("!!!!!!!!!!!!!!    mProfileClick tag:%s", contact.toString());
			Bundle args = new Bundle();
			args.putParcelable("CONTACT", contact);
			BaseFragment f = new HomeListFrag();
			f.setArguments(args);
			getHomeActivity().showFragment(f);
		}
	};

	private SchedulerUtils.LoggingSubscriber<List<ApiResult>> createHomeDataObserver () {
		return new SchedulerUtils.LoggingSubscriber<List<ApiResult>>() {

			@Override
			public void onNext (List<ApiResult> responses) {
				// hasError checks all three responses; on any error nothing is stored and only the
				// first error is shown.
				if (!ApiResponse.hasError(responses)) {
                    ApiResponse countryResponse = (ApiResponse) responses.get(0);
                    LoginInfoHolder.CountryRestriction country = (LoginInfoHolder.CountryRestriction) countryResponse.cachedData;

                    ApiResponse homeDataResponse = (ApiResponse) responses.get(1);
					homeConfig = (LoginInfoHolder.HomeData) homeDataResponse.cachedData;

					ApiResponse contactsResponse = (ApiResponse) responses.get(2);
					sections = (List<LoginInfoHolder.ContactBase>) contactsResponse.cachedData;

					AppPreferences settings = AppPreferences.getInstance();
					// The country settings are saved before loadContacts, which passes the
					// AppPreferences settings to the repository.
					settings.setSettings(country);

					loadContacts();
					refreshList();
				} else {
					ErrorDialogs.showFirstError(getContext(), responses);
				}
			}

		};
	}

	private void loadContacts() {
		// Without permission the header is still built and shown. Loading resumes from
		// onRequestPermissionsResult if the user grants the permission.
		if (!hasContactsPermission()) {
			buildHeaderItems();
			refreshList();
			// 11 is the request code checked in onRequestPermissionsResult
			requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 11);
		} else {
			// The header is rebuilt and contactsLoaded reset when the load subscribes.
			// onErrorComplete turns a failure into completion, so even a failed load marks
			// contacts as loaded, sets the loading state to DONE and shows the footer.
			subscriptions.add(repository.loadContacts(AppPreferences
					.getInstance()
					.getSettings())
					.doOnSubscribe(subscription -> {
						buildHeaderItems();
						showPendingBanner();
						contactsLoaded = false;
					})
					.onErrorComplete()
					.subscribe(() -> {
						contactsLoaded = true;
						getHomeActivity().setLoadingState(HomeActivity.LoadingState.DONE);
						refreshList();
					})
			);

		}
	}


	/**
	 * displays the first homeconfig banner where banner.autoDisplay == true
	 * and that has not been auto displayed before
	 */
	private void showPendingBanner() {
		if (homeConfig == null) {
			return;
		}
		AppPreferences prefs = AppPreferences.getInstance();
		List<LoginInfoHolder.HomeItem> itemList = homeConfig.getItems();
		// Only the first qualifying item is considered: the loop breaks after it even when the
		// fragment is not visible, so later auto-display banners wait for a later call.
		for (LoginInfoHolder.HomeItem item : itemList) {
			if (item.getBanner() != null && item.getPromoId() != null
					&& item.getBanner().getAutoDisplay() != null
					&& item.getBanner().getAutoDisplay()
					&& !prefs.isBannerAutoDisplayed(item.getPromoId())) {
				if (getHomeActivity() != null && isVisible()) {
					getHomeActivity().runOnUiThread(() -> new Handler().postDelayed(() -> {
						// check that the user didn't navigate away
						// while we were waiting for the handler
						if (getHomeActivity() == null || !isVisible()) {
							return;
						}
						// The promo id is recorded only once the dialog actually opens after the
						// 2000 ms delay, so a banner skipped because the user left is offered
						// again on a later call.
						prefs.addBannerAutoDisplayed(item.getPromoId());
						showFullScreenBanner(item);
					}, bannerDelayMs));
				}
				break;
			}
		}
	}

	private void buildHeaderItems () {
		headerItems.clear();
		if (homeConfig != null) {
			if (homeConfig.getItems().size() > 0) {
				PromoListItem item = new PromoListItem(getActivity(), homeConfig.getItems(), PromoListItem.PromoType.HOME);
				// A tapped promo of type link opens its destination URL and full_screen opens the
				// banner dialog; any other type, or a null type, does nothing.
				item.setListener((position, promo) -> {
					if ((promo.getType() != null) && promo.getType().equalsIgnoreCase("link")) {
						BrowserLauncher.openUrl(getActivity(), promo.getDestinationUrl());
					} else if (promo.getType() != null && promo.getType().equalsIgnoreCase("full_screen")) {
						showFullScreenBanner(promo);
					}
				});
				headerItems.add(item);
			}
		}
		// The search row is always added last, so without a home config the header consists of
		// this row alone.
		headerItems.add(new SearchFakeLvi(v -> {
            Timber.d("Clicked search");
            getHomeActivity().showDefaultBody();
        }));
	}

	private ArrayList<ListItem> buildFavoriteRows (com.googlecode.concurrenttrees.suffix.SuffixTree<ContactUtils.Contact> tree) {
		ArrayList<ListItem> rows = new ArrayList<>();
		List<LoginInfoHolder.ContactBase> favorites = Collections.unmodifiableList (sections);
		// Matches are paired two per row in lookup order; with three matches the rows are (a, b)
		// and (c, null). One msisdn can match several contacts, and each match takes its own slot.
		List<ContactUtils.Contact> favoriteContacts = new ArrayList<> (2);
		for (LoginInfoHolder.ContactBase c : favorites) {
			String msisdn = c.getMsisdn();
			Timber.d ("c: %s", msisdn);
			for (ContactUtils.Contact con : ContactUtils.lookupContacts (msisdn, tree)) {
				favoriteContacts.add(con);
				if (favoriteContacts.size() == 2) {
					rows.add (new FavoriteContactsLvi(onProductClick, favoriteContacts.get(0), favoriteContacts.get(1)));
					favoriteContacts.clear();
				}
			}
		}
		if (favoriteContacts.size() == 1) {
			rows.add (new FavoriteContactsLvi(onProductClick, favoriteContacts.get(0), null));
			favoriteContacts.clear();
		}
		return rows;
	}

	private void refreshList () {
		// Row order is header items, favourite rows, then each group's subheading and its
		// contacts, then the rows that depend on the contacts permission.
		items.clear();
		items.addAll (headerItems);
		items.addAll (trailingItems);

		for (Pair<LoginInfoHolder.CountryGroup, List<ContactUtils.Contact>> pair : contactGroups) {
			final LoginInfoHolder.CountryGroup group = pair.first;
			List<ContactUtils.Contact> contacts = pair.second;
			// A country group's subheading counts its own contact list; any other group shows its
			// type and group.count, and its contacts are built with the last flag set to true.
			final boolean isCountryGroup = group.type.equals("country");
			ContactSubheadLvi section = isCountryGroup ? new ContactSubheadLvi(contacts.size()) : new ContactSubheadLvi(group.type, group.count);
			items.add(section);
			for (ContactUtils.Contact con : contacts) {
				items.add(new ContactPersonLvi(
						con,
						this.onProductClick,
						onProductClick,
						AnalyticsEvents.RecipientSource.contact,
						!isCountryGroup));
			}
		}

		// Without the contacts permission the list ends after the contact groups, with no loading
		// message or footer.
		if (hasContactsPermission()) {
			items.addAll(topItems);
			if (!bottomItems.isEmpty()) {
				items.addAll(bottomItems);
			}
			if (contactsLoaded) {
				// When loading finished with zero groups, a no-results message is placed above the
				// footer.
				if(contactGroups.size() == 0) {
					items.add(new MessageListItem (getString (R.string.no_results)));
				}
				// The footer names come from the saved country codes, mapped to region names and
				// joined by StringUtils.joinWithAnd into the footer format string.
				List<String> countriesList = AppPreferences.getInstance().getSettings().getCountryCodes();
				ArrayList<String> countryNames = new ArrayList<>(countriesList.size());
				for (String code : countriesList) {
					countryNames.add(CountryCodes.regionName(code));
				}
				String footer = getString (R.string.homefrag_footer_text_fmt, StringUtils.joinWithAnd(getContext(), countryNames));
				items.add(new LviContactsFooter(screenHeight, footer));
			} else {
				items.add(new MessageListItem(getString(R.string.home_loading_contacts)));
			}
		}
		adapter.notifyDataSetChanged();
	}

	private boolean hasContactsPermission() {
		return android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		Timber.d("------- requestCode: %d", requestCode);
		// 11 is the code passed in loadContacts; only the first grant result is checked, since
		// only READ_CONTACTS is requested.
		if (requestCode == 11) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Timber.d("------- Yay! updateContactsList");
				loadContacts();
				refreshList();
			} else {
				AnalyticsEvents.logLoadContactsDenied();
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// contactSubscriptions is assigned in onAttach, which always runs before onDetach, so it
		// is set here.
		contactSubscriptions.unsubscribe();
	}

	private void showFullScreenBanner(LoginInfoHolder.HomeItem promo) {
		Timber.d("Displaying Full Screen Banner");
		JuvoPromoDialog mDialog = new JuvoPromoDialog(getHomeActivity(), promo, PromoListItem.PromoType.HOME);
		// The button acts on the banner's button action, not the promo type: link opens the button
		// URL, contacts_search opens the default body, and an empty or unknown action is only
		// logged. Nothing happens if the fragment has lost its activity by the time the button is
		// pressed.
		mDialog.setListener(home -> {
			HomeActivity activity = getHomeActivity();
			if(activity == null) {
				return;
			}
			LoginInfoHolder.Banner banner = home.getBanner();
			String action = banner == null ? null : banner.getButtonAction();
			if(TextUtils.isEmpty(action)) {
				Timber.e("Button Action not found");
				return;
			}
			if(action.equalsIgnoreCase("link")) {
				BrowserLauncher.openUrl(activity, banner.getButtonUrl());
			} else if (action.equalsIgnoreCase("contacts_search")) {
				activity.showDefaultBody();
			} else {
				Timber.e("Unsupported Button Action :: " + home.getBanner().getButtonAction());
			}
		});
		mDialog.show();
	}

	/**
	 * Adds each response's code and, for a successful response, the hash code of its payload, then
	 * compares the sum with lastContentHash and overwrites it, so two calls with the same results
	 * return true and then false. For example, three failures with code 500 sum to 1500 each time,
	 * and the repeat counts as unchanged.
	 */
	final boolean hasDataChanged(List<ApiResult> apiResults) {
		boolean hasChanged;
		ApiResponse countryResponse = (ApiResponse) apiResults.get(0);
		ApiResponse homeDataResponse = (ApiResponse) apiResults.get(1);
		ApiResponse contactsResponse = (ApiResponse) apiResults.get(2);

		int newHashCode = 0;
		newHashCode += countryResponse.getCode();
		if (countryResponse.isSuccess()) {
			LoginInfoHolder.CountryRestriction countries = (LoginInfoHolder.CountryRestriction) countryResponse.cachedData;
			if (countries != null && countries.getCountryCodes() != null) {
				newHashCode += countries.getCountryCodes().hashCode();
			}
		}

		newHashCode += homeDataResponse.getCode();
		if (homeDataResponse.isSuccess()) {
			LoginInfoHolder.HomeData payload = (LoginInfoHolder.HomeData) homeDataResponse.cachedData;
			if (payload != null && payload.getItems() != null) {
				newHashCode += payload.getItems().hashCode();
			}
		}

		newHashCode += contactsResponse.getCode();
		if (contactsResponse.isSuccess()) {
			List<LoginInfoHolder.ContactBase> sections = (List<LoginInfoHolder.ContactBase>) contactsResponse.cachedData;
			if (sections != null) {
				newHashCode += sections.hashCode();
			}
		}
		hasChanged = lastContentHash != newHashCode;
		lastContentHash = newHashCode;
		return hasChanged;
	}

}
