/*
 * Installs, once for the whole class, a JVM-wide https handler that records each request to the
 * two avatar hosts and answers it with 404. The test then asks ImageLoader for the avatar of an
 * e-mail address and polls until the expected Gravatar URL has been recorded. The recorded list is
 * the only state shared between the loader's threads and the test thread.
 */
package com.dorvetec.send.movistar.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.FacebookSdk;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Avatars load "profile-image://<e-mail>" through JuvoGlideModule's loader. HTTPS requests to the
 * avatar hosts it asks (Gravatar, Facebook) are answered here with 404, so nothing leaves the
 * machine, and their URLs recorded; other HTTPS requests go to the JDK's own handler.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileImageTest {
  /**
   * The handler writes to this list on whatever thread opens the connection, and the test thread
   * reads it while polling, hence the synchronized list.
   */
  private static final List<String> requested = Collections.synchronizedList(new ArrayList<String>());

  @BeforeClass
  public static void answerAvatarHostsWith404() throws Exception {
    // Made before the factory is installed, so this URL keeps the JDK's https handler. A URL built
    // with this one as context and the same protocol reuses that handler. Asking the factory again
    // would lead straight back into this handler.
    URL builtIn = new URL("https://localhost/"); // holds the JDK's https handler
    // Returning null for every protocol but https leaves those protocols to the JDK's defaults. A
    // JVM accepts this factory only once, so it is installed once for the class.
    URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
      @Override
      protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
        // The proxy argument is ignored.
        return openConnection(url);
      }

      @Override
      protected URLConnection openConnection(URL url) throws IOException {
        if (!url.getHost().equals("www.gravatar.com") && !url.getHost().equals("graph.facebook.com")) {
          return new URL(builtIn, url.toExternalForm()).openConnection(); // same protocol: built-in handler
        }
        requested.add(url.toString());
        // This connection never touches the network. It reports 404, and reading its body throws
        // FileNotFoundException, as an HttpURLConnection does for an error status.
        return new HttpURLConnection(url) {
          @Override public void connect() {}
          @Override public void disconnect() {}
          @Override public boolean usingProxy() { return false; }
          @Override public int getResponseCode() { return 404; }
          @Override public String getResponseMessage() { return "Not Found"; }
          @Override public InputStream getInputStream() throws FileNotFoundException {
            throw new FileNotFoundException(url.toString());
          }
        };
      }
    });
  }

  @Test
  public void contactWithoutPhotoAndNoFacebookSessionFallsBackToGravatarOfTheEmailMd5() throws Exception {
    Activity activity = Robolectric.setupActivity(Activity.class);
    if (!FacebookSdk.isInitialized()) {
      FacebookSdk.sdkInitialize(activity.getApplicationContext());
    }
    ImageView avatar = new ImageView(activity);
    // The view is 120 by 80, so the requested size should be 120, the larger side.
    avatar.setLayoutParams(new ViewGroup.LayoutParams(120, 80));

    ImageLoader.loadUri(activity, Uri.parse("profile-image://Someone@Example.com"), avatar);

    // md5("someone@example.com"): the address is lower-cased; the size is the larger side
    String gravatar = "https://www.gravatar.com/avatar/16d113840f999444259f73bac9ab8b10?d=404&s=120";
    // Polls for up to 60 seconds, sleeping 50 ms and then idling the main looper so that callbacks
    // the loader posts there can run. It stops as soon as the URL is recorded.
    for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && !requested.contains(gravatar);) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // On failure, the message lists every URL that was recorded.
    assertTrue(requested.toString(), requested.contains(gravatar));
  }
}
