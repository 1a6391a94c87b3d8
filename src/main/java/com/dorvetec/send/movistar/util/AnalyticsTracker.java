/*
 * Keeps one shared analytics tracker, set up from the global_tracker XML resource, and sends
 * events with a caller-given category and the fixed action "launch".
 */
package com.dorvetec.send.movistar.util;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorvetec.send.telefonica.R;

public class AnalyticsTracker {
	private static AnalyticsTracker instance = null;

	/**
	 * Synchronized on the class so two threads can't each build a tracker. Only the Context from
	 * the first call is used; later ones are ignored.
	 */
	public static synchronized AnalyticsTracker getInstance(Context context) {
		if (instance == null) {
			instance = new AnalyticsTracker(context);
		}
		return instance;
	}

	private Tracker tracker;

	private AnalyticsTracker(Context context) {
		final GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(context);
		tracker = googleAnalytics.newTracker(R.xml.global_tracker);
	}

	public void sendEvent(String category) {
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory(category)
				.setAction("launch")
				.build());
	}
}
