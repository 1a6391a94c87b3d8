/*
 * Test base for the home screens: each test signs in a new user with a linked number and a phone
 * book of three contacts, one each from Mexico, Colombia and Spain, then launches HomeActivity
 * when the test asks for it. The body fragment's list is read by asking its adapter for a fresh
 * view of each row and collecting the visible texts, so rows can be checked or clicked by their
 * text.
 */
package com.dorvetec.send.movistar.ui.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvetec.send.movistar.ServerBase;
import com.dorvetec.send.telefonica.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives HomeActivity as a user would against the stand-in server: a signed-in user with a linked
 * number and contacts in the phone book, as a fresh process each test.
 */
public abstract class HomeDriver extends ServerBase {
	static final String ANA = "Ana García";
	static final String BRUNO = "Bruno Díaz";
	static final String CARLA = "Carla Puig";
	private static final AtomicInteger USERS = new AtomicInteger();

	String email;
	HomeActivity activity;

	@Before
	public void signedInWithPhoneBook() {
		email = "home" + USERS.incrementAndGet() + "@example.com";
		signedIn(email);
		server.linkMsisdn(email, "2025550123");

		PhoneBook.install();
		PhoneBook.add(ANA, "+52 55 1234 5678");    // Mexico, served
		PhoneBook.add(BRUNO, "+57 310 123 4567");  // Colombia, served
		PhoneBook.add(CARLA, "+34 612 345 678");   // Spain, not served
	}

	static void grantContacts() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
	}

	HomeActivity launch() {
		activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		return activity;
	}

	/** The body fragment once it is of the given type. */
	<T extends Fragment> T body(Class<T> type) {
		// Returns as soon as a fragment of the type sits in the container, even before it resumes.
		waitUntil(() -> type.isInstance(bodyFragment()));
		return type.cast(bodyFragment());
	}

	Fragment bodyFragment() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** Texts of the rows of the body's list, one string per row. */
	List<String> rows() {
		ListView list = bodyFragment().getView().findViewById(R.id.listview);
		Adapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// getView with no recycled view builds a new row each time, so the texts reflect the
			// adapter's data rather than what is on screen. One row's texts join as "Ana García |
			// +52 55 1234 5678 (Mobile)".
			rows.add(String.join(" | ", texts(adapter.getView(i, null, list))));
		}
		return rows;
	}

	/** The row of the body's list showing the text, as the list draws it. */
	View row(String text) {
		ListView list = bodyFragment().getView().findViewById(R.id.listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View view = list.getAdapter().getView(i, null, list);
			// Matches one whole text of the row, unlike hasRow, which looks for a substring of the
			// joined row.
			if (texts(view).contains(text)) {
				return view;
			}
		}
		throw new AssertionError("no row " + text + " in " + rows());
	}

	/** The row at a position of the body's list, as the list draws it. */
	View row(int position) {
		ListView list = bodyFragment().getView().findViewById(R.id.listview);
		return list.getAdapter().getView(position, null, list);
	}

	boolean hasRow(String text) {
		for (String row : rows()) {
			if (row.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** Types into the toolbar's search field. */
	void search(String text) {
		activity.getActionBarSearch().setText(text);
		idle();
	}

	static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// Only VISIBLE views count: INVISIBLE and GONE ones are skipped with their children, and
		// empty texts are left out.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
