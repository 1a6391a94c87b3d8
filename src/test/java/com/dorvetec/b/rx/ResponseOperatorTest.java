/*
 * Runs a Retrofit TokenService against MockWebServer to check how ResponseOperator turns a
 * Response into an ApiResponse. A success keeps the parsed body. A JSON error body replaces the
 * HTTP status with its own code, message and result_code. A non-JSON error keeps the HTTP status,
 * and a transport failure becomes code 1000. Each test queues one answer on the server started in
 * setUp and calls call, which builds a fresh client.
 */
package com.dorvetec.b.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorvetec.api.ApiModels;
import com.dorvetec.api.ApiResponse;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import rx.Observable;

public class ResponseOperatorTest {

  interface TokenService {
    @GET("token") Observable<Response<ApiModels.Token>> token();
  }

  private final MockWebServer server = new MockWebServer();

  @Before
  public void setUp() throws Exception {
    server.start();
  }

  @After
  public void tearDown() throws Exception {
    server.shutdown();
  }

  /**
   * The read timeout is a parameter so the failure test can time out after 500 ms instead of 30 s.
   */
  private ApiResponse<ApiModels.Token> call(long readTimeoutMillis) {
    OkHttpClient client = new OkHttpClient.Builder()
        .readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS).build();
    // Gson comes from the shared GsonProvider, so the body is parsed with the same instance the
    // operator's callers use.
    TokenService service = new Retrofit.Builder().baseUrl(server.url("/")).client(client)
        .addConverterFactory(GsonConverterFactory.create(GsonProvider.getGson()))
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build().create(TokenService.class);
    // lift applies ResponseOperator to the Retrofit Observable, and toBlocking().first() waits for
    // its single ApiResponse.
    return service.token().lift(new ResponseOperator<ApiModels.Token>()).toBlocking().first();
  }

  private ApiResponse<ApiModels.Token> call() {
    return call(30000);
  }

  @Test
  public void successKeepsTheBody() {
    server.enqueue(new MockResponse().setBody("{\"token\":\"abc\"}"));
    ApiResponse<ApiModels.Token> response = call();
    assertTrue(response.isSuccess());
    assertEquals("abc", response.cachedData.getToken());
  }

  @Test
  public void errorBodyReplacesTheCodeWithTheServersCode() {
    server.enqueue(new MockResponse().setResponseCode(422)
        .setBody("{\"error\":{\"code\":4221,\"message\":\"Not confirmed\",\"result_code\":\"unconfirmed\"}}"));
    ApiResponse<ApiModels.Token> response = call();
    // The body's code 4221 replaces the HTTP status 422.
    assertEquals(4221, response.code);
    assertEquals("Not confirmed", response.getMessage());
    assertEquals("unconfirmed", response.error.getType());
    assertNull(response.cachedData);
  }

  @Test
  public void nonJsonErrorKeepsTheHttpStatus() {
    server.enqueue(new MockResponse().setResponseCode(503).setBody("Service Unavailable"));
    ApiResponse<ApiModels.Token> response = call();
    assertEquals(503, response.code);
    assertNull(response.error);
    assertFalse(response.isSuccess());
  }

  @Test
  public void transportFailureIsCode1000() {
    // NO_RESPONSE keeps the connection open without answering, so the 500 ms read timeout fires
    // and the failure becomes code 1000.
    server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
    assertEquals(1000, call(500).code);
  }
}
