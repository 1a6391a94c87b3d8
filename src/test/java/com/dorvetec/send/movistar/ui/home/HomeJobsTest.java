/*
 * End-to-end tests of the home jobs through HomeActivity, using the HomeDriver user and phone
 * book. The first launch asks for contacts and then fills the list, the drawer shows the menu and
 * unread count and logs out, search picks a contact or a typed number, products open in tabs, and
 * promo banners open links or lead to checkout. The tests inspect rows by adapter position and
 * text, feed back the permission result and advance the drawer animation by hand, and read started
 * activities from the shadow's queue.
 */
package com.dorvetec.send.movistar.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorvetec.contacts.ContactUtils;
import com.dorvetec.send.movistar.model.SingletonHolder;
import com.dorvetec.send.movistar.pushwoosh.PushwooshManager;
import com.dorvetec.send.movistar.ui.main.MainActivity;
import com.dorvetec.send.movistar.util.AppPreferences;
import com.dorvetec.send.telefonica.R;
import com.pushwoosh.notification.PushDelivery;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** One test per home-screen job (J12–J16), driven through HomeActivity. */
public class HomeJobsTest extends HomeDriver {

	@Test
	public void homeScreenAsksForContactsThenShowsBannersFavouritesSearchAndContactsByCountry() {
		// a free gift sent to Ana earlier makes her a favourite
		AtomicBoolean sent = new AtomicBoolean();
		// purchaseFree is called directly on the app's ApiService before launch, and the test
		// waits for success, so the home list can already show Ana as a favourite.
		SingletonHolder.getInstance().purchaseFree("mx-gift-500mb", ContactUtils.fromNumber("525512345678"))
				.subscribe(result -> sent.set(result.isSuccess()));
		waitUntil(sent::get);
		launch();
		// Contacts are not granted yet, so the launch requests the permission, and the result is
		// then fed back by hand as the system would.
		waitUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
		ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
		assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);

		grantContacts();
		activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[]{PackageManager.PERMISSION_GRANTED});
		waitUntil(() -> hasRow(ANA));

		ViewPager banners = row(0).findViewById(R.id.pager);
		assertEquals(2, banners.getAdapter().getCount() / 100); // the two home banners, looping
		assertTrue(row(1).findViewById(R.id.click_surrogate) != null); // the search row
		// Row 0 holds the banners, row 1 the search, row 2 the favourite, rows 3 to 6 (subList 3
		// to 7) the country headers with their contacts, and the last row the footer.
		List<String> rows = rows();
		assertTrue(rows.get(2), rows.get(2).startsWith(ANA + " | ")); // Ana's favourite row
		assertEquals(Arrays.asList("Mexico (+52)", ANA + " | +52 55 1234 5678 (Mobile)",
				"Colombia (+57)", BRUNO + " | +57 310 123 4567 (Mobile)"), rows.subList(3, 7));
		assertEquals("Showing contacts from Mexico and Colombia", rows.get(rows.size() - 1));
	}

	@Test
	public void sideDrawerShowsTheUserTheMenuAndTheUnreadBadgeAndLogsOut() {
		grantContacts();
		// Registers the user for push before launch, so the push delivered later is counted in the
		// drawer.
		PushwooshManager.getInstance().register(email, null);
		launch();
		shadowOf(activity).clickMenuItem(android.R.id.home);
		DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
		// drawn draws a frame on each poll, since the drawer's slide only advances as frames are
		// drawn; the wait ends once the start drawer reports open.
		waitUntil(() -> drawn(drawer.isDrawerOpen(Gravity.START)));
		View menu = activity.findViewById(R.id.home_navigation); // the drawer fragment's menu list
		assertTrue(texts(menu).containsAll(Arrays.asList(email, "Profile", "Inbox", "Help", "Log out")));

		Bundle push = new Bundle();
		push.putString("title", "Your top-up arrived");
		assertTrue(PushDelivery.deliver(activity, push));
		// After the single push, the drawer shows the unread count as the text "1".
		waitUntil(() -> texts(menu).contains("1"));

		menuEntry(menu, "Log out").performClick();
		idle();
		// Logging out must start MainActivity, finish the home screen and clear the stored
		// authorisation.
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertFalse(AppPreferences.getInstance().isUserAuthorised());
	}

	@Test
	public void searchPicksAContactByNameOrATypedNumber() {
		grantContacts();
		launch();
		waitUntil(() -> hasRow(ANA));
		row(1).findViewById(R.id.click_surrogate).performClick();
		body(ContactsSearchFrag.class);
		assertEquals(View.VISIBLE, activity.getActionBarSearch().getVisibility());

		search("Brun");
		waitUntil(() -> hasRow(BRUNO));
		assertFalse(hasRow(ANA));
		row(BRUNO).performClick();
		// The picked contact reaches ProductsFrag in its arguments, where contactOf reads it back.
		assertEquals("+57 310 123 4567", contactOf(body(ProductsFrag.class)).number());

		// Back returns to search, whose field then takes a full number that is not in the phone
		// book.
		activity.onBackPressed();
		body(ContactsSearchFrag.class);
		search("+52 55 8765 4321");
		waitUntil(() -> hasRow("Send to this number"));
		row("Send to this number").performClick();
		// The typed number reaches products as digits only, with the spaces and plus sign removed.
		assertEquals("525587654321", contactOf(body(ProductsFrag.class)).number());
	}

	@Test
	public void productsForARecipientComeInTopUpAndPackageTabsUnderThePromoCarousel() {
		grantContacts();
		launch();
		waitUntil(() -> hasRow(ANA));
		row(ANA).performClick();
		ProductsFrag products = body(ProductsFrag.class);
		View screen = products.getView();
		waitUntil(() -> texts(screen).contains("Packages"));
		assertTrue(texts(screen).containsAll(Arrays.asList("Top-up", "Packages", ANA, "Double top-up")));

		// The first page of the tab pager is the top-up list, and its item click is performed
		// directly with a row from a fresh getView.
		ListView topUps = (ListView) ((ViewPager) screen.findViewById(R.id.viewpager)).getChildAt(0);
		assertTrue(texts(topUps.getAdapter().getView(0, null, topUps)).contains("Top-up $10"));
		topUps.performItemClick(topUps.getAdapter().getView(0, null, topUps), 0, 0);
		waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("CheckoutFrag") != null);
	}

	@Test
	public void promoBannersOpenTheirLinkOrFullScreenPromoWithItsAction() {
		grantContacts();
		launch();
		waitUntil(() -> hasRow(ANA));
		ViewPager banners = row(0).findViewById(R.id.pager);

		page(banners, 0).performClick(); // a link banner
		// browsed takes the next started activity, so each check sees the intent of the tap just
		// before it.
		assertEquals("https://topup.example/home", browsed());

		page(banners, 1).performClick(); // a full-screen banner, whose button is a link
		Dialog promo = ShadowDialog.getLatestDialog();
		assertTrue(texts(promo.findViewById(R.id.promo_title)).contains("Double top-up"));
		promo.findViewById(R.id.promo_btn).performClick();
		assertEquals("https://topup.example/home", browsed());
		// The promo's button both opens the link and closes the dialog.
		assertFalse(promo.isShowing());

		row(ANA).performClick(); // the products' full-screen promo goes on to checkout
		View header = body(ProductsFrag.class).getView().findViewById(R.id.header_content);
		waitUntil(() -> texts(header).contains("Double top-up"));
		page(header.findViewById(R.id.pager), 0).performClick();
		Dialog productPromo = ShadowDialog.getLatestDialog();
		assertTrue(texts(productPromo.findViewById(R.id.promo_btn)).contains("Buy now"));
		productPromo.findViewById(R.id.promo_btn).performClick();
		waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("CheckoutFrag") != null);
	}

	/** Draws a frame, as the screen does, so the drawer's slide moves on. */
	private boolean drawn(boolean done) {
		// Drawing the window into a bitmap of its size runs a frame as the screen would. The
		// argument is returned unchanged so the call can wrap the wait condition.
		View screen = activity.getWindow().getDecorView();
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
		return done;
	}

	private static View page(ViewPager pager, int position) {
		// instantiateItem builds the page's view directly, so a page can be clicked without
		// scrolling the pager to it.
		return (View) pager.getAdapter().instantiateItem(pager, position);
	}

	private String browsed() {
		// getNextStartedActivity removes the intent it returns from the shadow's queue, so two
		// calls in a row give two different starts.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	private static View menuEntry(View menu, String title) {
		// The drawer's menu view is taken as a group whose direct children are the entries.
		ViewGroup list = (ViewGroup) menu;
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(title)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no menu entry " + title);
	}

	private static ContactUtils.Contact contactOf(ProductsFrag products) {
		// The contact is read from the fragment's arguments under the CONTACT key.
		return (ContactUtils.Contact) products.getArguments().get("CONTACT");
	}
}
