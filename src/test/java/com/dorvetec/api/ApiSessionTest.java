/*
 * Checks which headers ApiSession's two OkHttp clients add. Both carry the package, user agent,
 * e-mail, Imsi, Accept, Timezone and Accept-Language headers, and only the auth client adds
 * Authorization. Each client sends one request to a local MockWebServer, and the recorded requests
 * are checked after the server shuts down.
 */
package com.dorvetec.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiSessionTest {

  private static RecordedRequest send(OkHttpClient client, MockWebServer server) throws Exception {
    // One empty response is queued for each request, because MockWebServer answers requests in
    // order.
    server.enqueue(new MockResponse());
    // The request sets its own User-Agent, so the assertion below shows that the client replaces a
    // header the caller set.
    client.newCall(new Request.Builder().url(server.url("/")).header("User-Agent", "okhttp").build())
        .execute().close();
    return server.takeRequest();
  }

  @Test
  public void appHeadersGoOnEveryClientAndAuthorizationOnlyOnTheAuthClient() throws Exception {
    MockWebServer server = new MockWebServer();
    server.start();
    ApiSession.setPackageName("remit.example");
    ApiSession.setUserAgent("send/1 android/35 (robo)");
    ApiSession.setEmail("ana@example.com");
    ApiSession.setAuthToken("jwt-token");

    // Both clients come wrapped in Observables and are read synchronously with
    // toBlocking().first().
    RecordedRequest auth = send(ApiSession.getAuthClient().toBlocking().first(), server);
    RecordedRequest nonAuth = send(ApiSession.getNonAuthClient().toBlocking().first(), server);
    server.shutdown();

    assertEquals("jwt-token", auth.getHeader("Authorization"));
    for (RecordedRequest request : new RecordedRequest[] {auth, nonAuth}) {
      assertEquals("remit.example", request.getHeader("Package"));
      assertEquals("send/1 android/35 (robo)", request.getHeader("User-Agent"));
      assertEquals("ana@example.com", request.getHeader("Email"));
      // No IMSI is set in this test, so the header carries unknown.
      assertEquals("unknown", request.getHeader("Imsi"));
      assertEquals("application/json", request.getHeader("Accept"));
      assertFalse(request.getHeader("Timezone").isEmpty());
      assertFalse(request.getHeader("Accept-Language").isEmpty());
    }
    assertNull(nonAuth.getHeader("Authorization"));
  }
}
