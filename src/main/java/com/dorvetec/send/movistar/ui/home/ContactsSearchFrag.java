/*
 * Filters the user's contacts by the text typed into the home activity's action bar search. It
 * shows the matches grouped under subheads. When nothing matches, it shows either a row for the
 * typed number or an error row. On attach it subscribes to the repository's contact groups and
 * suffix tree and keeps both in fields; each new group list triggers a refilter with the current
 * search text. onStart shows a loading message until groups exist, checks READ_CONTACTS and asks
 * the repository to load, refiltering when that load completes; a granted permission result does
 * the same. The search watcher lives from onCreateView to onDestroyView, and tapping a contact
 * replaces this screen with ProductsFrag carrying that contact.
 */
package com.dorvetec.send.movistar.ui.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvetec.contacts.ContactUtils;
import com.dorvetec.contacts.ContactUtils.Contact;
import com.dorvetec.contacts.CountryCodes;
import com.dorvetec.b.rx.SimpleTextWatcher;
import com.dorvetec.b.ui.BaseFragment;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CountryGroup;
import com.dorvetec.send.movistar.model.contacts.ContactsRepository;
import com.dorvetec.send.movistar.model.contacts.ContactsRepositoryProvider;
import com.dorvetec.send.movistar.ui.lvi.ContactPersonLvi;
import com.dorvetec.send.movistar.ui.lvi.ContactSubheadLvi;
import com.dorvetec.send.movistar.ui.lvi.ListItem;
import com.dorvetec.send.movistar.ui.lvi.LviAdapter;
import com.dorvetec.send.movistar.ui.lvi.LviContactsFooter;
import com.dorvetec.send.movistar.ui.lvi.MessageListItem;
import com.dorvetec.send.movistar.ui.lvi.SearchErrorLvi;
import com.dorvetec.send.movistar.util.AnalyticsEvents;
import com.dorvetec.send.movistar.util.AnalyticsEvents.RecipientSource;
import com.dorvetec.send.movistar.util.AppPreferences;
import com.dorvetec.send.movistar.util.KeyboardUtils;
import com.dorvetec.send.telefonica.R;
import com.dorvetec.util.StringUtils;

import rx.Subscription;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * <p>
 * Contacts search screen: filters the user's contacts by the text typed in the action bar search
 * </p>
 */
public class ContactsSearchFrag extends BaseHomeFrag {
    /**
     * Rows backing the adapter; filterContacts clears and rebuilds them completely on every search
     * change.
     */
    private final ArrayList<ListItem> items = new ArrayList<>();
    private final ContactsRepository contactsRepo = ContactsRepositoryProvider.get();

    /**
     * Empty until the repository emits; onStart uses emptiness to decide whether to show the
     * loading message.
     */
    private List<Pair<CountryGroup, List<Contact>>> contactGroups = new ArrayList<>();
    /**
     * Starts as an empty tree, so any filter run before the repository emits a tree finds no
     * contacts.
     */
    private com.googlecode.concurrenttrees.suffix.SuffixTree<Contact> contactsTree = new com.googlecode.concurrenttrees.suffix.ConcurrentSuffixTree<>(new com.googlecode.concurrenttrees.radix.node.concrete.DefaultCharArrayNodeFactory());

    private LviAdapter adapter;
    private ListView listView;
    /**
     * One error row reused across searches; its title and message are overwritten before each time
     * it is added.
     */
    private final SearchErrorLvi errorItem = new SearchErrorLvi();

    /**
     * Read from the display in onStart and passed to the footer row built at the end of
     * filterContacts.
     */
    private int screenHeight;

    /**
     * Created in onAttach and unsubscribed in onDetach, so it lives for the whole attachment,
     * longer than the view.
     */
    private rx.subscriptions.CompositeSubscription contactSubscriptions;

    /** the user's selected country codes, used to check the country of a typed number */
    private final HashSet<String> countryCodes = new HashSet<>();

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public ContactsSearchFrag() {
    }

    /** row offering a typed phone number that matches no contact */
    private ContactPersonLvi manualItem;

    /** the search field's watcher, added with the view and removed with it */
    private SimpleTextWatcher watcher;

    /** click listener that opens the products screen for the tapped contact's number **/
    private View.OnClickListener contactClickListener = view -> {
        // The row's tag holds the Contact; only its number is passed on, rebuilt through
        // ContactUtils.fromNumber.
        Contact contact = (Contact) view.getTag(R.id.contact_tag);
        ContactsSearchFrag.this.openProducts(ContactUtils.fromNumber(contact.number()));
    };

    /**
     * Unlike contactClickListener, this passes the tagged contact as is and first logs the
     * recipient source stored in a second tag.
     */
    private View.OnClickListener productClick = view -> {
        Contact contact = ((Contact) view.getTag(R.id.contact_tag));
        timber.log.Timber.d("!!!!!!!!!!!!!!    mProductClick tag:%s", contact.toString());
        AnalyticsEvents.logSelectRecipient(((RecipientSource) view.getTag(R.id.label_select_recipient_tag)));
        ContactsSearchFrag.this.openProducts(contact);
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_list_frag, parent, false);

        // retrieve the list of country codes from stored user preferences
        this.countryCodes.clear();
        // Reloaded on every view creation, so a change to the user's countries in settings is
        // picked up here.
        this.countryCodes.addAll(AppPreferences.getInstance().getSettings().getCountryCodes());

        listView = v.findViewById(R.id.listview);
        adapter = new LviAdapter(getContext(), items);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        // Built with an empty-number placeholder; filterContacts replaces its contact before the
        // row is ever added to the list.
        this.manualItem = new ContactPersonLvi(ContactUtils.fromNumber(""),
                productClick, productClick, RecipientSource.manual,
                true);

        // The row and photo clicks given as productClick in the constructor are replaced here, so
        // tapping this row goes through contactClickListener.
        this.manualItem.setOnRowClickListener(contactClickListener);
        this.manualItem.setOnPhotoClickListener(contactClickListener);

        watcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                timber.log.Timber.d("text change");
                // Every edit refilters the whole list synchronously on the UI thread.
                filterContacts(editable.toString());
            }
        };
        // Added per view and removed in onDestroyView; without that removal a recreated view would
        // stack a second watcher on the shared search field.
        getHomeActivity().getActionBarSearch().addTextChangedListener(watcher);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        timber.log.Timber.d("ActCycle HomeFrag.onStart()");
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;

        HomeActivity act = getHomeActivity();
        act.setToolbarMode(HomeActivity.ToolbarMode.SEARCH, null);
        EditText etSearch = act.getActionBarSearch();
        etSearch.requestFocus();
        KeyboardUtils.showKeyboard(etSearch);

        // Show the loading message only before any groups arrived; otherwise the previous results
        // stay visible while reloading.
        if (contactGroups.isEmpty()) {
            items.clear();
            items.add(new MessageListItem(getString(R.string.home_loading_contacts)));
            adapter.notifyDataSetChanged();
        }

        // hasContactsPermission also requests the permission when missing; the load then starts
        // from onRequestPermissionsResult instead.
        if (hasContactsPermission())
            refreshSearch();

        AnalyticsEvents.logSearch();
    }

    private void refreshSearch() {
        // onErrorComplete turns a failed load into completion, so the list is still refiltered
        // with whatever data the fields hold.
        subscriptions.addAll(new Subscription[]{
                contactsRepo.load(AppPreferences.getInstance().getSettings()).onErrorComplete().subscribe(() -> {
                    filterContacts(getHomeActivity().getActionBarSearch().getText().toString());
                })
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Subscribing on attach means group and tree updates can arrive before the view exists.
        observeContacts();
    }

    private void observeContacts() {
        contactSubscriptions = new rx.subscriptions.CompositeSubscription(contactsRepo.observeContactGroups().subscribe(
                contactGroups -> {
                    setContactGroups(contactGroups);
                },
                e -> timber.log.Timber.e(e, "Unable to observe contacts")
        ), contactsRepo.observeContactsTree().subscribe(
                contactsTree -> {
                    // A new tree alone does not refilter; only a new group list does, so filtering
                    // uses whichever tree arrived last.
                    setContactsTree(contactsTree);
                },
                e -> timber.log.Timber.e(e, "Unable to observe contacts tree")
        ));
    }

    private void setContactsTree(com.googlecode.concurrenttrees.suffix.SuffixTree<Contact> contactsTree) {
        this.contactsTree = contactsTree;
    }

    private void setContactGroups(List<Pair<CountryGroup, List<Contact>>> contactGroups) {
        this.contactGroups = contactGroups;
        // Refilters with the current search text; filterContacts returns early if the activity is
        // gone or finishing.
        filterContacts(getHomeActivity().getActionBarSearch().getText().toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        timber.log.Timber.d("ActCycle SearchFrag.onResume()");
        AnalyticsEvents.logHome();
    }

    @Override
    public void onStop() {
        timber.log.Timber.d("ActCycle HomeFrag.onStop()");
        EditText etSearch = getHomeActivity().getActionBarSearch();
        // Clearing the text fires the watcher, so the list is refiltered with an empty query
        // before the view is torn down.
        etSearch.setText("");
        etSearch.clearFocus();
        KeyboardUtils.hideKeyboard(getContext(), etSearch);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        getHomeActivity().getActionBarSearch().removeTextChangedListener(watcher);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops both repository streams so no more updates reach this fragment after detaching.
        contactSubscriptions.unsubscribe();
    }

    private void openProducts(Contact contact) {

        Bundle b = new Bundle();
        // The contact travels to ProductsFrag as a Parcelable under the key CONTACT.
        b.putParcelable("CONTACT", contact);
        BaseFragment f = new ProductsFrag();
        f.setArguments(b);
        getHomeActivity().showFragment(f);

    }

    private boolean hasContactsPermission() {
        Context context = getContext();
        boolean hasPermission = (android.support.v4.content.ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission) {
            final String permission = Manifest.permission.READ_CONTACTS;
            // Request code 11 is the value checked in onRequestPermissionsResult.
            requestPermissions(new String[]{permission},
                    11);
        }
        return hasPermission;
    }

    private void filterContacts(String search) {
        Activity act = getActivity();
        // Filtering can be triggered by repository emissions after the activity has gone;
        // getString and the adapter need a live activity.
        if (act == null || act.isFinishing()) {
            timber.log.Timber.w("app has exited");
            return;
        }

        timber.log.Timber.d("##### updateContacts search: %s", search);
        // Need to decode phone only search query
        String phoneOnlySearch = "[" + Pattern.quote("+()-") + "\\d\\s]+"; // Need to check if string can be coerced to a number
        // Queries made only of digits, whitespace and the quoted punctuation are treated as phone
        // numbers; for example "+1 (555) 123" becomes "1555123", while hyphens are kept by this
        // replacement.
        if (search.matches(phoneOnlySearch)) {
            // Remove whitespace and punctuation
            search = search.replaceAll("[" + Pattern.quote("+ ()") + "]+", "");
        }
        this.items.clear();

        // The suffix tree is searched for keys containing the accent-stripped query; the resulting
        // set is used below only for membership tests.
        Set<Contact> filteredContacts = com.googlecode.concurrenttrees.common.Iterables.toSet(contactsTree.getValuesForKeysContaining(StringUtils.stripAccents(search)));

        // Walking the groups, not the tree results, keeps the repository's group order and each
        // group's contact order in the list.
        for (Pair<CountryGroup, List<Contact>> contactGroupListPair : contactGroups) {
            CountryGroup contactGroup = contactGroupListPair.first;
            List<Contact> contacts = contactGroupListPair.second;

            // if the group is the country group, place a subhead for the number of results in the
            // group
            final boolean isCountryGroup = contactGroup.type.equals("country");

            // A country group's subhead counts all contacts in the group, not only the matches;
            // other groups show their own type and count.
            ContactSubheadLvi subhead = (isCountryGroup)
                    ? new ContactSubheadLvi((contacts.size()))
                    : new ContactSubheadLvi(contactGroup.type, contactGroup.count);

            // The subhead is added only when the group produced rows; for example with start 3 and
            // end 5 it is inserted at index 3, moving the two matches to 4 and 5.
            int itemsSizeAtGroupStart = this.items.size();

            for (Contact contact : contacts) {
                if (filteredContacts.contains(contact)) {
                    // Person details are hidden for rows in the country group and shown in all
                    // others.
                    final boolean showPersonDetails = !isCountryGroup;
                    items.add(new ContactPersonLvi(contact, productClick, productClick, RecipientSource.contact, showPersonDetails));
                }
            }
            int itemsSizeAtGroupEnd = this.items.size();

            if (itemsSizeAtGroupStart != itemsSizeAtGroupEnd)
                this.items.add(itemsSizeAtGroupStart, subhead);
        }

        if (this.items.isEmpty()) {
            items.add(new MessageListItem(getString(R.string.no_results)));

            // Only a number-like query with no matching contact reaches the country check that
            // follows.
            if (!"+".equals(search) && search.matches(phoneOnlySearch)) {
                /** message to send to the item adapter */
                int errorMessageId = R.string.contacts_search_error_wrong_number;
                String countryCode;
                boolean isPossibleNumber = false;
                try {
                    // countryCodeOf may throw NumberFormatException; then isPossibleNumber stays
                    // false and the wrong-number message stays selected.
                    countryCode = CountryCodes.countryCodeOf(search);
                    isPossibleNumber = countryCodes.contains(countryCode);
                    // The wrong-country message and analytics apply only when a country code was
                    // found but is not among the user's codes; an empty code keeps the
                    // wrong-number message.
                    if (!isPossibleNumber && !TextUtils.isEmpty(countryCode)) {
                        AnalyticsEvents.logUnsupportedRegion(countryCode);
                        errorMessageId = R.string.contacts_search_error_wrong_country;
                    }
                } catch (NumberFormatException ex) {
                    // not a parsable number: the wrong number error is shown
                }

                // The single manual row is reused, holding the typed digits under the
                // implicit-contact name.
                if (isPossibleNumber) {
                    // a number in one of the user's countries: offer it as an implicit contact
                    manualItem.setContact(Contact.create(null,
                            getString(R.string.contacts_search_implicit_contact_name),
                            null, search, null, null));
                    items.add(this.manualItem);
                } else {
                    /** we can add the error lvi for entry into the list view **/
                    errorItem.setTitle(search);
                    errorItem.setMessage(getString(errorMessageId));
                    items.add(errorItem);
                }
            }
        }

        // The footer is added on every filter, with or without results, naming the regions of the
        // user's country codes joined with "and".
        List<String> ccs = AppPreferences.getInstance().getSettings().getCountryCodes();
        ArrayList<String> names = new ArrayList<>(ccs.size());
        for (String cc : ccs)
            names.add(CountryCodes.regionName(cc));

        String text = getString(R.string.homefrag_footer_text_fmt, StringUtils.joinWithAnd(getContext(), names));
        items.add(new LviContactsFooter(screenHeight, text));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        timber.log.Timber.d("------- requestCode: %d", requestCode);
        // Matches the request code passed in hasContactsPermission; other codes are ignored.
        if (requestCode == 11) {

            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                timber.log.Timber.d("------- Yay! updateContacts");
                refreshSearch();
            } else {
                AnalyticsEvents.logLoadContactsDenied();
            }
        }
    }

}
