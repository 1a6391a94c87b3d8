/*
 * Posts one event through EventsClient to a MockWebServer. It checks the request path, the Msisdn
 * header and the JSON body, and that the 204 reply reaches the subscriber as an ApiResponse. The
 * result comes back through the main looper, so the test runs Robolectric's looper until the
 * results list fills.
 */
package com.dorvetec.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.functions.Action1;

@RunWith(RobolectricTestRunner.class)
public class EventsClientTest {

  @Test
  public void eventIsPostedWithTheSendersMsisdnHeader() throws Exception {
    MockWebServer server = new MockWebServer();
    server.enqueue(new MockResponse().setResponseCode(204));
    server.start();
    ApiSession.setPackageName("remit.example");
    ApiSession.setUserAgent("send/1");
    ApiModels.Event event = ApiModels.Event.newBuilder().setType("uievent").setCategory("Event")
        .setAction("search").setLabel("started").build();

    final List<ApiResponse<Void>> results = new ArrayList<>();
    // The base URL already ends in /api/ and the client adds api/v3/events, which gives the
    // doubled path asserted below.
    new EventsClient(server.url("/api/").toString()).sendEvent("ana@example.com", event)
        .subscribe(new Action1<ApiResponse<Void>>() {
          @Override
          public void call(ApiResponse<Void> response) {
            results.add(response);
          }
        });
    // takeRequest waits up to 10 s for the request from the network thread. The loop then idles
    // the main looper up to 2000 times, about 20 s of sleeps, until the subscriber has run.
    RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
    for (int i = 0; i < 2000 && results.isEmpty(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    server.shutdown();

    assertEquals("/api/api/v3/events", request.getPath());
    // The first argument to sendEvent goes out as the Msisdn header, even though it is an e-mail
    // here.
    assertEquals("ana@example.com", request.getHeader("Msisdn"));
    String body = request.getBody().readUtf8();
    assertTrue(body, body.startsWith("{\"data\":{\"category\":\"Event\""));
    // The builder's type is sent as event_cat, and category is the first field inside data.
    assertTrue(body, body.contains("\"event_cat\":\"uievent\",\"action\":\"search\",\"label\":\"started\""));
    assertEquals(204, results.get(0).code);
  }
}
