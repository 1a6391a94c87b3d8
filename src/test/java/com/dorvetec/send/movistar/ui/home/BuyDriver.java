/*
 * Test base that drives the purchase flow through the real views: it creates a signed-in user with
 * a linked number, launches HomeActivity, and offers steps such as opening products or checkout,
 * paying with a CVN, filling the add-card form and tapping drawer entries. The steps build on each
 * other; for example, savedCardCheckout adds a card and calls openCheckout, which calls
 * openProducts, which launches the activity if needed. Views are found by their shown text across
 * the activity window and any showing dialogs. Every tap or typed text is followed by idle, so
 * posted work runs before the next step.
 */
package com.dorvetec.send.movistar.ui.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorvetec.contacts.ContactUtils;
import com.dorvetec.send.movistar.ServerBase;
import com.dorvetec.send.movistar.model.ApiService;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Card;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CardSelection;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Duration;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Product;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Transaction;
import com.dorvetec.send.movistar.model.SingletonHolder;
import com.dorvetec.send.movistar.util.AppPreferences;
import com.dorvetec.send.movistar.util.PhoneNumberNormalizer;
import com.dorvetec.send.telefonica.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.dorvetec.send.movistar.model.MainLooperAwait.await;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the home, purchase and profile screens as a user would (tap, type) against the stand-in
 * server, signed in as a fresh user each test.
 */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class BuyDriver extends ServerBase {
    /** A Mexican number the stand-in serves (MX, carrier prefix 55). */
    static final String RECIPIENT = "+52 55 1234 5678";
    static final String VISA = "4111111111111111";
    private static int users;

    String email;
    HomeActivity activity;

    /** A confirmed user with a linked phone whose token is stored, as after signing in earlier. */
    @Before
    public void signedInWithLinkedPhone() {
        email = "buyer" + (++users) + "@example.com";
        signedIn(email);
        server.linkMsisdn(email, "2025550123");
        // The contacts permission is granted before launch, so the home screen can read the phone
        // book installed next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        PhoneBook.install();
    }

    HomeActivity launch() {
        // setup takes the activity through creation, start and resume, and idle then runs the work
        // posted during startup.
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return activity;
    }

    /** The products of the recipient, as after picking them in the contacts search. */
    ProductsFrag openProducts() {
        // Reuses an activity the test already launched, so a test may launch first and open
        // products afterwards.
        if (activity == null) {
            launch();
        }
        activity.showFragment(ProductsFrag.newInstance(
                ContactUtils.Contact.create("1", "Maria", null, RECIPIENT, "mx", null)));
        return screen(ProductsFrag.class);
    }

    /** Picks the product row with the given text and waits for the checkout to settle. */
    CheckoutFrag openCheckout(String product) {
        openProducts();
        tapRow(product);
        CheckoutFrag checkout = screen(CheckoutFrag.class);
        // The checkout is ready when no spinner shows, the purchase button exists and its list has
        // more than two rows. Checking only the fragment type would return before the data
        // arrives.
        waitUntil(() -> noSpinner() && checkout.mPurchaseButton != null
                && ((AdapterView<?>) checkout.getView().findViewById(com.dorvetec.send.telefonica.R.id.listview))
                .getCount() > 2);
        return checkout;
    }

    /** The checkout of a $20 top-up with a saved Visa card, after a first purchase. */
    CheckoutFrag savedCardCheckout() {
        server.addCard(email, VISA);
        // Marks the first purchase as done, as a returning buyer would have it.
        AppPreferences.getInstance().setFirstPurchasePerformed(true);
        return openCheckout("Top-up $20");
    }

    /** Taps purchase and answers the saved card's CVN dialog. */
    void payWithCvn(CheckoutFrag checkout) {
        // The purchase tap leads to an AlertDialog asking for the saved card's CVN, and dialog
        // waits until it shows.
        tap(checkout.mPurchaseButton);
        AlertDialog cvn = dialog(AlertDialog.class);
        type(view(cvn, R.id.cvn_field), "123");
        tap(cvn.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** In the add-card screen: types the card and, if given, the billing address (first, last,
     * street, city, state, zip). */
    AddCardFrag fillCard(String number, String expiry, String code, String... address) {
        AddCardFrag add = screen(AddCardFrag.class);
        View v = add.getView();
        type(v.findViewById(R.id.card_number_edittext), number);
        type(v.findViewById(R.id.cc_exp), expiry);
        type(v.findViewById(R.id.cc_ccv), code);
        // Address values go to these fields in order. Passing three values fills first name, last
        // name and street and leaves city, state and zip untouched; at most six values fit the
        // table.
        int[] fields = {R.id.fname, R.id.lname, R.id.street1, R.id.city, R.id.state, R.id.zip};
        for (int i = 0; i < address.length; i++) {
            type(v.findViewById(fields[i]), address[i]);
        }
        return add;
    }

    static final String[] ADDRESS = {"Ana", "Lopez", "1 Main St", "Austin", "TX", "78701"};

    /** From a checkout with no card: picks the period, then opens the add-card screen. */
    void openAddCard(String period) {
        // Each tapRow waits for its text, so the three taps follow the rows as each earlier tap
        // reveals them. If a row is disabled, tapRow returns without tapping.
        tapRow(activity.getString(R.string.checkout_subscription_frequency_disabled_info_first_purchase));
        tapRow(period);
        tapRow(activity.getString(R.string.add_card_txt));
    }

    /** From a checkout with no card: picks the period, then adds the card through the add-card screen. */
    CheckoutFrag addCardAtCheckout(String period, String number) {
        openAddCard(period);
        // Expiry, code and address are fixed here; only the period and the card number vary
        // between callers.
        AddCardFrag add = fillCard(number, "1230", "123", ADDRESS);
        tap(add.mButton);
        CheckoutFrag checkout = screen(CheckoutFrag.class);
        // Back on checkout, a spinner may show while the card is saved, and waiting for it to
        // close gives a settled screen.
        waitUntil(this::noSpinner);
        return checkout;
    }

    /** Taps the drawer menu entry with the title. */
    void tapMenu(int title) {
        // the toolbar's menu button opens the drawer on the home screen
        shadowOf(activity).clickMenuItem(android.R.id.home);
        View drawer = activity.findViewById(R.id.drawer_layout);
        // the slide advances as frames are drawn, which Robolectric does not do by itself
        waitUntil(() -> {
            // computeScroll advances the drawer's slide by one step on each poll. The drawer
            // counts as open once the navigation view is shown and has slid to x 0 or beyond.
            drawer.computeScroll();
            return activity.findViewById(R.id.home_navigation).isShown()
                    && activity.findViewById(R.id.home_navigation).getX() >= 0;
        });
        List<View> items = new ArrayList<>();
        // All menu rows share the item id, so every one is collected, and the first whose shown
        // texts contain the title as a substring is tapped.
        findId(activity.getWindow().getDecorView(), R.id.item, items);
        for (View item : items) {
            List<View> texts = new ArrayList<>();
            find(item, activity.getString(title), texts);
            if (!texts.isEmpty()) {
                tap(item);
                return;
            }
        }
        throw new AssertionError("no menu entry " + activity.getString(title));
    }

    /**
     * Depth-first search by id that, unlike find, ignores visibility, so hidden views are
     * collected too.
     */
    private static void findId(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findId(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** A purchase made earlier (through the app's repository) with a saved card: the transaction. */
    Transaction boughtEarlier(String productId, String period, String cardNumber) throws Exception {
        // Makes the purchase through the app's own ApiService rather than the views, so a test can
        // start with a transaction already on record.
        ApiService api = SingletonHolder.getInstance();
        String recipient = PhoneNumberNormalizer.normalize(RECIPIENT);
        Product product = null;
        // The product is the last one in the recipient's catalogue with the given id; an id that
        // is not in the catalogue leaves it null.
        for (Product p : await(api.getProducts(recipient)).cachedData) {
            if (productId.equals(p.getId())) {
                product = p;
            }
        }
        Duration renewal = null;
        // The renewal is the duration whose title equals the period. A product without durations,
        // or with no matching title, leaves it null, and purchase then receives null.
        for (int i = 0; product.getDurations() != null && i < product.getDurations().size(); i++) {
            if (product.getDurations().get(i).getTitle().equals(period)) {
                renewal = product.getDurations().get(i);
            }
        }
        // The card is added on the server and then looked up by the returned id in the app's own
        // card list, so the purchase uses the Card object the app built.
        String cardId = server.addCard(email, cardNumber);
        Card card = null;
        for (Card c : await(api.getCards()).cachedData) {
            if (c.getCardId().equals(cardId)) {
                card = c;
            }
        }
        // The session id comes from the payment profiling data of the checkout for the same
        // product and recipient.
        String session = await(api.getCheckout(productId, recipient)).cachedData.getPaymentData().getProfiling()
                .getSessionId();
        CardSelection selection = CardSelection.builder().setPaymentType(CardSelection.PaymentType.EXISTING_CARD)
                .setOldCardInfo(card).build();
        // Pays with the existing card and CVN 123 and returns the transaction held in the awaited
        // result's cachedData.
        return await(api.purchase(selection, product,
                ContactUtils.Contact.create("1", "Maria", null, RECIPIENT, "mx", null), session, null, "123",
                renewal)).cachedData;
    }

    /** The body fragment once it is of the given type. */
    <T extends Fragment> T screen(Class<T> type) {
        // Waits for both the type and the resumed state, so callers can use the fragment's views
        // at once.
        waitUntil(() -> type.isInstance(body()) && body().isResumed());
        return type.cast(body());
    }

    Fragment body() {
        return activity.getSupportFragmentManager().findFragmentById(com.pushwoosh.inbox.ui.R.id.container);
    }

    /** Taps the list row (in the screen or the dialog on top) that shows the text. */
    void tapRow(String text) {
        View found = waitForText(text);
        View row = found;
        // Climbs from the matched text view to the ancestor that is a direct child of an
        // AdapterView, which is the row the list knows a position for.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        // Enabled is decided by the adapter's answer for the position, not by the row view's own
        // flag.
        if (!((android.widget.ListAdapter) list.getAdapter()).isEnabled(position)) {
            return; // a tap on a disabled row does nothing
        }
        // DebouncedItemClickListener drops a tap within 500 ms (wall clock) of the previous one.
        sleep(600);
        // performItemClick calls the list's item listener with the row, its position and its id,
        // as a touch would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Taps the view that shows the text, in the screen or the dialog on top. */
    void tap(String text) {
        View view = waitForText(text);
        // The assertion makes a tap on a disabled control fail the test, where tapRow skips a
        // disabled row silently.
        assertTrue(text + " enabled", view.isEnabled());
        view.performClick();
        idle();
    }

    void tap(View view) {
        assertTrue("enabled", view.isEnabled());
        view.performClick();
        idle();
    }

    void type(View field, String text) {
        ((TextView) field).setText(text);
        idle();
    }

    View waitForText(String text) {
        List<View> found = new ArrayList<>();
        try {
            waitUntil(() -> {
                // The list is cleared on each poll, so only matches from the latest pass remain.
                found.clear();
                for (View root : roots()) {
                    find(root, text, found);
                }
                return !found.isEmpty();
            });
        } catch (AssertionError e) {
            // When the wait fails, every shown TextView is collected, because every text contains
            // the empty string, and their texts go into the error to show what was on screen.
            List<View> shown = new ArrayList<>();
            for (View root : roots()) {
                find(root, "", shown);
            }
            StringBuilder texts = new StringBuilder();
            for (View view : shown) {
                texts.append('|').append(((TextView) view).getText());
            }
            throw new AssertionError("no \"" + text + "\" among " + texts);
        }
        // When a dialog shows, the last match comes from the newest dialog, because roots lists
        // the window first and the dialogs in show order, and find walks depth first.
        return found.get(found.size() - 1);
    }

    /**
     * Checks once without waiting, which suits asserting that a text is absent.
     */
    boolean shows(String text) {
        List<View> found = new ArrayList<>();
        for (View root : roots()) {
            find(root, text, found);
        }
        return !found.isEmpty();
    }

    /** The activity's window, then the shown dialogs in the order they were shown. */
    List<View> roots() {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in the shadow's list, so only those still showing are
            // searched.
            if (dialog.isShowing()) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        return roots;
    }

    private static void find(View view, String text, List<View> found) {
        // A view that is not shown, through itself or an ancestor, hides its whole subtree, so the
        // walk stops there.
        if (!view.isShown()) {
            return;
        }
        // Matches by substring, so "Top-up $20" also matches a view showing "Top-up $200".
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                find(group.getChildAt(i), text, found);
            }
        }
    }

    /** The newest shown dialog of the type. */
    <T extends Dialog> T dialog(Class<T> type) {
        waitUntil(() -> latest(type) != null);
        // latest is asked again after the wait because the wait condition's result is not kept.
        return latest(type);
    }

    private static <T extends Dialog> T latest(Class<T> type) {
        T latest = null;
        // The loop keeps overwriting, so among showing dialogs of the type the one shown last
        // wins; if none matches, the result is null.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                latest = type.cast(dialog);
            }
        }
        return latest;
    }

    boolean noSpinner() {
        // Serves as the wait condition for steps that show a SpinnerDialog while loading.
        return latest(com.dorvetec.e.dialog.SpinnerDialog.class) == null;
    }

    <T extends View> T view(Dialog dialog, int id) {
        // The generic return lets callers take the view as the type they need, and a missing id
        // fails the test instead of returning null.
        T view = dialog.findViewById(id);
        assertNotNull(view);
        return view;
    }
}
