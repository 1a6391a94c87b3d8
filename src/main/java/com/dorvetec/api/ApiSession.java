/*
 * Holds the process-wide identity (package, user agent, email, msisdn, auth token, locale) and
 * hands out shared OkHttp clients that stamp it onto every request. The authenticated and
 * unauthenticated clients are gated by BehaviorSubjects: each enable method emits once its
 * required fields are present, and the client Observables map that emission to a freshly built
 * client and cache it, so subscribers wait until the session is ready. Setters drop the cached
 * client Observables so the next getter builds new ones. The events client is built on first
 * subscription without any gate.
 */
package com.dorvetec.api;

import android.text.TextUtils;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import timber.log.Timber;

import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class ApiSession {

  private volatile static String apiVersion;
  /**
   * Sent as the Imsi header on every request.
   */
  private volatile static String imsi = "unknown";
  private volatile static String authToken;
  private volatile static String userAgent;
  private volatile static String packageName;
  private volatile static String email;
  private volatile static String msisdn;
  private volatile static String locale;
  /**
   * Cached client Observables; null means the next getter builds a new one.
   */
  private static Observable<OkHttpClient> authClient;
  private static Observable<OkHttpClient> nonAuthClient;
  private static Observable<OkHttpClient> legacyClient;
  private static Observable<OkHttpClient> eventsClient;

  /**
   * Emits one empty string when the unauthenticated prerequisites are met; only its arrival
   * matters, not its value. It is never replaced, so once enabled it stays enabled.
   */
  private static final BehaviorSubject<String> nonAuthStream = BehaviorSubject.create();
  /**
   * Not final because clearAuthToken swaps in a fresh subject with no value, so enableAuthStream
   * can emit again once a new token is set.
   */
  private static BehaviorSubject<String> authStream = BehaviorSubject.create();

  public static void enableNonAuthStream() {
    // A subject that already holds a value has done its job; returning here keeps it from emitting
    // again and building a second client.
    if (nonAuthStream.hasValue()) {
      return;
    }
    Timber.i("try to enableNonAuthClientStream msisdn:%s email:%s package:%s " + "agent%s",
        msisdn, email, packageName, userAgent);
    // Needs an msisdn or an email, plus package name and user agent. If any of these is missing,
    // nothing is emitted and subscribers to the client keep waiting.
    if (msisdn != null || email != null) {
      if (packageName != null && userAgent != null) {
        nonAuthStream.onNext("");
      }
    }
  }

  public static void enableAuthStream() {
    if (authStream.hasValue()) {
      return;
    }
    Timber.i(
        "try to enableAuthClientStream msisdn:%s email:%s package:%s " + "auth:%s agent%s", msisdn,
        email, packageName, authToken == null ? null : "<hidden>", userAgent);
    if (msisdn != null || email != null) {
      // Same rule as the unauthenticated gate, but the token must be set as well.
      if (packageName != null && authToken != null && userAgent != null) {
        authStream.onNext("");
      }
    }
  }

  public synchronized static void clearAuthToken() {
    authToken = null;
    authStream = BehaviorSubject.create();
  }

  public synchronized static void setPackageName(String string) {
    // The clients are dropped before the field changes so the next getter builds one that reflects
    // the new value. Both gates are then retried in case this was the last missing field.
    clearClients();
    packageName = string;
    enableAuthStream();
    enableNonAuthStream();
  }

  public synchronized static void setEmail(String string) {
    clearClients();
    email = string;
    enableAuthStream();
    enableNonAuthStream();
  }

  public synchronized static void setUserAgent(String string) {
    clearClients();
    userAgent = string;
    enableAuthStream();
    enableNonAuthStream();
  }

  public synchronized static void setAuthToken(String authToken) {
    // Only the authenticated client depends on the token, so the unauthenticated one is kept.
    clearAuthClient();
    ApiSession.authToken = authToken;
    enableAuthStream();
  }

  public synchronized static boolean hasAuthToken() {
    return authToken != null;
  }

  public static String getEmail() {
    return email;
  }

  private static void clearAuthClient() {
    authClient = null;
  }

  private static void clearClients() {
    authClient = null;
    nonAuthClient = null;
  }

  public synchronized static Observable<OkHttpClient> getNonAuthClient() {
    if (nonAuthClient == null) {
      // Each emission of the gate becomes a new client, and cache() replays the first one to later
      // subscribers so they all share it; the work runs on new threads.
      nonAuthClient = nonAuthStream.asObservable().map(new Func1<String, OkHttpClient>() {
        @Override
        public OkHttpClient call(String s) {
          return ApiSession.createHttpClient(false, "#nonauth#").build();
        }
      }).cache().subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread()).unsubscribeOn(Schedulers.computation());
    }
    return nonAuthClient;
  }

  public synchronized static Observable<OkHttpClient> getAuthClient() {
    if (authClient == null) {
      authClient = authStream.asObservable().map(new Func1<String, OkHttpClient>() {
        @Override
        public OkHttpClient call(String s) {
          return ApiSession.createHttpClient(true, "#auth#").build();
        }
      }).cache().subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread()).unsubscribeOn(Schedulers.computation());
    }
    return authClient;
  }

  public synchronized static Observable<OkHttpClient> getEventsClient() {
    if (eventsClient == null) {
      // Built without a gate: the first subscriber triggers creation, and cache() replays that
      // client to every later subscriber.
      eventsClient = Observable.create(new Observable.OnSubscribe<OkHttpClient>() {
        @Override
        public void call(rx.Subscriber<? super OkHttpClient> subscriber) {
          subscriber.onNext(createHttpClient(false, "#events#").build());
        }
      }).cache().subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread()).unsubscribeOn(Schedulers.computation());
    }
    return eventsClient;
  }

  private static OkHttpClient.Builder createHttpClient(boolean authenticated, String desc) {
    OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();
    Timber.d("Create new OkHttp client");
    // HeaderInterceptor is added first, so the LoggingInterceptor after it logs the request with
    // the session headers already set.
    httpClient.addInterceptor(new HeaderInterceptor(authenticated));
    httpClient.addInterceptor(new LoggingInterceptor(desc));
    httpClient.retryOnConnectionFailure(true);

    httpClient.connectTimeout(60, TimeUnit.SECONDS);
    httpClient.readTimeout(60, TimeUnit.SECONDS);
    httpClient.writeTimeout(60, TimeUnit.SECONDS);

    return httpClient;
  }

  /**
   * Built once and then reused. The second null check inside the lock keeps two threads from both
   * computing it, and volatile makes the value visible to other threads. A default locale with
   * language en and country US gives en-US; an empty country gives en-.
   */
  private static String getLocale() {
    if (locale == null) {
      synchronized (ApiSession.class) {
        if (locale == null) {
          Locale ll = Locale.getDefault();
          locale = ll.getLanguage().toLowerCase() + "-" + ll.getCountry().toUpperCase();
        }
      }
    }
    return locale;
  }

  /**
   * Writes the body of a rebuilt request into a buffer and reads it as UTF-8. A request with no
   * body hits the NullPointerException and logs null; a write failure logs did not work.
   */
  private static String bodyToString(final Request request) {
    try {
      final Request copy = request.newBuilder().build();
      final Buffer buffer = new Buffer();
      copy.body().writeTo(buffer);
      return buffer.readUtf8();
    } catch (final IOException e) {
      return "did not work";
    } catch (final NullPointerException e) {
      return "null";
    }
  }

  static final class LoggingInterceptor implements Interceptor {

    private final String tag;

    public LoggingInterceptor(String tag) {
      this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
      Request request = chain.request();
      final String category = request.headers().get("Category");
      // Requests carrying the header Category: logging get a short log entry without headers; all
      // others log method, URL, body and headers.
      final boolean logging = !TextUtils.isEmpty(category) && category.equals("logging");

      // Holding the class lock keeps one request's lines together when several requests run at
      // once. It is the same lock the session setters use, so logging briefly blocks them.
      synchronized (ApiSession.class) {
        if (logging) {
          Timber.i("LOGGING REQUEST %s on %s :: %s" + "", request.url(), chain.connection(),
              bodyToString(request));
        } else {
          // The multiline pattern replaces the whole Authorization line so the token never reaches
          // the log, and newlines then become commas so the headers fit on one line.
          String headers = request.headers().toString()
              .replaceAll("(?m)^Authorization:.*$", "Authorization: <hidden>")
              .replaceAll("\n", ",  ");
          Timber.i("%sREQUEST >>>>>>>>> %s %s on %s", tag, request.method(), request.url(),
              chain.connection());
          Timber.i("%sREQUEST    body > %s", tag, bodyToString(request));
          Timber.i("%sREQUEST headers > %s--------------%n^^^^^^^^^^^^^%n", tag,
              headers);
        }
      }

      long t1 = System.nanoTime();
      Response response = chain.proceed(request);

      ResponseBody responseBody = response.body();
      // A response body can be read only once, so it is read into a string for logging and the
      // response is rebuilt around those bytes, with the original content type, for the caller.
      String bodyString = response.body().string();
      Response newResponse =
          response.newBuilder().body(ResponseBody.create(responseBody.contentType(), bodyString.getBytes())).build();

      // t2 is taken after the body has been read, so the logged time includes downloading the
      // body.
      long t2 = System.nanoTime();
      synchronized (ApiSession.class) {
        if (logging) {
          Timber.d("LOGGING RESPONSE <<<<< %d for %s in %.1fms" + "",
              response.code(), 
              response.request().url(), (t2 - t1) / 1e6d);
        } else {
          Timber.d("%sRESPONSE <<<<< %d for %s %s in %.1fms", tag, response.code(),
              response.request().url(), response.request().method(), (t2 - t1) / 1e6d);
          Timber.i("%sRESPONSE     < %s%n^^^^^^^^^^^^^^", tag, bodyString);
        }
      }
      return newResponse;
    }
  }

  static final class HeaderInterceptor implements Interceptor {

    private boolean authenticated = false;

    public HeaderInterceptor(boolean auth) {
      authenticated = auth;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

      // header() replaces any value the caller set, so these session values win. User-Agent is
      // removed before being added so that only one remains.
      Request.Builder newRequest = chain.request().newBuilder().header("Package", packageName).header("Imsi", imsi)
          .header("Accept", "application/json")
          .header("Timezone", TimeZone.getDefault().getID())
          .header("Accept-Language", getLocale())
          .removeHeader("User-Agent").addHeader("User-Agent", userAgent);
      // Only the authenticated client sends the token, and an empty token is never sent.
      if (!TextUtils.isEmpty(authToken) && authenticated) {
        newRequest.header("Authorization", authToken);
      }
      // These optional headers are sent only when set and non-empty.
      if (!TextUtils.isEmpty(msisdn)) {
        newRequest.header("Msisdn", msisdn);
      }
      if (!TextUtils.isEmpty(email)) {
        newRequest.header("Email", email);
      }
      if (!TextUtils.isEmpty(apiVersion)) {
        newRequest.header("Api-Version", apiVersion);
      }

      return chain.proceed(newRequest.build());
    }

  }
}
