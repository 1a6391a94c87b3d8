/*
 * Tests of the rules behind the home screens, each starting with contacts granted: unserved
 * countries, accent-free search, unsupported numbers, recipients without products, auto-shown
 * banners, denied contacts, search watchers and product tabs that reload. Tests that change the
 * server's catalogue or banners restore the values in finally, so later tests see them as before
 * whatever the outcome.
 */
package com.dorvetec.send.movistar.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorvetec.contacts.ContactUtils;
import com.dorvetec.send.telefonica.R;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The rules the home screens rest on. */
public class HomeRulesTest extends HomeDriver {

	@Before
	public void withContactsAllowed() {
		// Granted before every test, so launch goes straight to reading the phone book; the denied
		// test revokes it again.
		grantContacts();
	}

	@Test
	public void contactsOfACountryTheSettingsDoNotServeAreLeftOutAndCannotBePicked() {
		launch();
		waitUntil(() -> hasRow(CARLA));
		List<String> rows = rows();
		int carla = 0;
		// Finds Carla's row index. The row above it must be the other-contacts header, and with
		// Carla as the only unserved contact its count is 1.
		while (!rows.get(carla).startsWith(CARLA)) {
			carla++;
		}
		assertEquals("My other contacts (1)", rows.get(carla - 1)); // not under Mexico or Colombia
		// A row without a click listener cannot be picked.
		assertFalse(row(CARLA).hasOnClickListeners());
	}

	@Test
	public void searchByPartOfANameWithoutItsAccentsFindsTheContact() {
		openSearch();
		// Lower case and without the accent, the query must still match García, and must not match
		// Bruno.
		search("garcia");
		waitUntil(() -> hasRow(ANA));
		assertFalse(hasRow(BRUNO));
	}

	@Test
	public void aNumberOfAnUnsupportedCountryShowsTheSearchErrorRow() {
		openSearch();
		search("+34 612 345 679");
		waitUntil(() -> hasRow("This country is not supported"));
		// The error row shows the typed number as digits only.
		assertTrue(texts(row("This country is not supported")).contains("34612345679"));
		assertFalse(hasRow("Send to this number"));
	}

	@Test
	public void aRecipientWithNoProductsGetsTheNonCustomerPanel() {
		openSearch();
		search("+52 999 123 4567"); // a Mexican number no carrier of the catalogue serves
		waitUntil(() -> hasRow("Send to this number"));
		row("Send to this number").performClick();
		View screen = body(ProductsFrag.class).getView();
		// Products load asynchronously, so the panel's visibility is polled before the product
		// list is checked as gone.
		waitUntil(() -> screen.findViewById(R.id.noncustomer_panel).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, screen.findViewById(R.id.products_container).getVisibility());
		assertTrue(texts(screen).contains("This number can't receive top-ups yet. Invite them to the app."));
	}

	@Test
	public void aFullScreenBannerMarkedAutoDisplayShowsByItselfOnlyOnce() {
		server.setBannerAutoDisplay("b-home-2", true);
		try {
			launch();
			// With auto display on, the first launch shows the promo without a tap.
			waitUntil(() -> ShadowDialog.getLatestDialog() != null);
			Dialog promo = ShadowDialog.getLatestDialog();
			assertTrue(texts(promo.findViewById(R.id.promo_title)).contains("Double top-up"));
			promo.findViewById(R.id.promo_close).performClick();

			launch(); // the home screen again, e.g. at the next start
			waitUntil(() -> hasRow(ANA));
			// Runs five seconds of main-looper time so that a delayed auto display would have had
			// its chance; the newest dialog must still be the closed one.
			ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
			assertSame(promo, ShadowDialog.getLatestDialog());
			assertFalse(promo.isShowing());
		} finally {
			server.setBannerAutoDisplay("b-home-2", false);
		}
	}

	@Test
	public void withContactsDeniedHomeShowsBannersAndSearchAndATypedNumberCanBePicked() {
		// Denying here overrides the grant from the @Before.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
		launch();
		waitUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
		ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
		activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[]{PackageManager.PERMISSION_DENIED});
		idle();

		ViewPager banners = row(0).findViewById(R.id.pager);
		assertEquals(2, banners.getAdapter().getCount() / 100); // the two home banners, looping
		row(1).findViewById(R.id.click_surrogate).performClick(); // the search row
		body(ContactsSearchFrag.class);
		search("+52 55 8765 4321");
		waitUntil(() -> hasRow("Send to this number"));
		row("Send to this number").performClick();
		View screen = body(ProductsFrag.class).getView();
		waitUntil(() -> texts(screen).contains("Packages"));
		assertTrue(texts(screen).containsAll(Arrays.asList("525587654321", "Top-up $10")));
	}

	@Test
	public void searchOpenedAgainKeepsOneWatcherOnTheSearchField() {
		openSearch();
		// The count is taken at the first opening. After going to products and back, an equal
		// count shows that the search did not add a second watcher.
		int watchers = shadowOf(activity.getActionBarSearch()).getWatchers().size();
		search("Brun");
		waitUntil(() -> hasRow(BRUNO));
		row(BRUNO).performClick();
		body(ProductsFrag.class);
		activity.onBackPressed();
		body(ContactsSearchFrag.class);
		assertEquals(watchers, shadowOf(activity.getActionBarSearch()).getWatchers().size());
	}

	@Test
	public void productsReloadedWithASecondTabTurnToItsPage() {
		server.setProductType("co-pack-2gb", "topup"); // one tab at first
		try {
			// The controller is kept so the lifecycle can be driven later, and the activity field
			// is set by hand because launch is not used.
			ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
			activity = home.get();
			ViewPager pager = openBrunosProducts().findViewById(R.id.viewpager);
			waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
			// The type changes only after the first load, so only a reload can show the second
			// tab.
			server.setProductType("co-pack-2gb", "package");

			home.pause().stop().restart().start().resume(); // the user leaves the app and comes back
			// The same pager instance is polled, so the reload must update it in place to a count
			// of 2.
			waitUntil(() -> pager.getAdapter().getCount() == 2);
			pager.setCurrentItem(1);
			idle();
			assertTrue(texts(activity.getWindow().getDecorView()).contains("Data packages"));
		} finally {
			server.setProductType("co-pack-2gb", "package");
		}
	}

	@Test
	public void productsOfNoTabsTypeStillFinishLoading() {
		server.setProductType("co-topup-5", "bundle");
		server.setProductType("co-pack-2gb", "bundle");
		try {
			launch();
			View screen = openBrunosProducts();
			// The newest dialog closing marks the end of loading, even though no product has a tab
			// type.
			waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertEquals(View.VISIBLE, screen.findViewById(R.id.products_container).getVisibility());
			assertTrue(texts(screen).contains(BRUNO));
		} finally {
			server.setProductType("co-topup-5", "topup");
			server.setProductType("co-pack-2gb", "package");
		}
	}

	private View openBrunosProducts() {
		// Opens Bruno's products directly, skipping the home list and search.
		activity.showFragment(ProductsFrag.newInstance(ContactUtils.Contact.create("2", BRUNO, null, "+57 310 123 4567", "co", null)));
		return body(ProductsFrag.class).getView();
	}

	private void openSearch() {
		launch();
		waitUntil(() -> hasRow(ANA));
		row(1).findViewById(R.id.click_surrogate).performClick();
		body(ContactsSearchFrag.class);
	}
}
