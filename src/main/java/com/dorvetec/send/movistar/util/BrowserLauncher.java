/*
 * Both methods hand an ACTION_VIEW intent to the given activity, and the system picks the app that
 * opens it.
 */
package com.dorvetec.send.movistar.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Helper class to open a browser or the app's store page
 */
public class BrowserLauncher {
	public static void openUrl(Activity activity, String url) {
		timber.log.Timber.d("Opening Browser with url :: " + url);
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(intent);
	}

	public static void openPlayStore(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The market: scheme is handled by the store app rather than a web browser.
		intent.setData(Uri.parse("market://details?id=com.dorvetec.send.telefonica"));
		activity.startActivity(intent);
	}
}
