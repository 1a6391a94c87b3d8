package com.dorvetec.api;

import android.text.TextUtils;

import d.aa;
import d.ac;
import d.ad;
import d.x;

import g.a.a_2;

import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class ApiSession {

  private volatile static String apiVersion;
  private volatile static String imsi = "unknown";
  private volatile static String authToken;
  private volatile static String userAgent;
  private volatile static String packageName;
  private volatile static String email;
  private volatile static String msisdn;
  private volatile static String locale;
  private static f.e_2<x> authClient;
  private static f.e_2<x> nonAuthClient;
  private static f.e_2<x> legacyClient;
  private static f.e_2<x> eventsClient;

  private static final f.i.a_2<String> nonAuthStream = f.i.a_2.h();
  private static f.i.a_2<String> authStream = f.i.a_2.h();

  public static void enableNonAuthStream() {
    if (nonAuthStream.i()) {
      return;
    }
    a_2.c("try to enableNonAuthClientStream msisdn:%s email:%s package:%s " + "agent%s",
        msisdn, email, packageName, userAgent);
    if (msisdn != null || email != null) {
      if (packageName != null && userAgent != null) {
        nonAuthStream.onNext("");
      }
    }
  }

  public static void enableAuthStream() {
    if (authStream.i()) {
      return;
    }
    a_2.c(
        "try to enableAuthClientStream msisdn:%s email:%s package:%s " + "auth:%s agent%s", msisdn,
        email, packageName, authToken == null ? null : "<hidden>", userAgent);
    if (msisdn != null || email != null) {
      if (packageName != null && authToken != null && userAgent != null) {
        authStream.onNext("");
      }
    }
  }

  public synchronized static void clearAuthToken() {
    authToken = null;
    authStream = f.i.a_2.h();
  }

  public synchronized static void setPackageName(String string) {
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

  public synchronized static f.e_2<x> getNonAuthClient() {
    if (nonAuthClient == null) {
      nonAuthClient = nonAuthStream.d().d(new f.c.e_2<String, x>() {
        @Override
        public x a(String s) {
          return ApiSession.createHttpClient(false, "#nonauth#").a();
        }
      }).e().b(f.h.a_2.a()).a(f.h.a_2.a()).c(f.h.a_2.b());
    }
    return nonAuthClient;
  }

  public synchronized static f.e_2<x> getAuthClient() {
    if (authClient == null) {
      authClient = authStream.d().d(new f.c.e_2<String, x>() {
        @Override
        public x a(String s) {
          return ApiSession.createHttpClient(true, "#auth#").a();
        }
      }).e().b(f.h.a_2.a()).a(f.h.a_2.a()).c(f.h.a_2.b());
    }
    return authClient;
  }

  public synchronized static f.e_2<x> getEventsClient() {
    if (eventsClient == null) {
      eventsClient = f.e_2.a(new f.e_2.a_2<x>() {
        @Override
        public void call(f.k<? super x> subscriber) {
          subscriber.onNext(createHttpClient(false, "#events#").a());
        }
      }).e().b(f.h.a_2.a()).a(f.h.a_2.a()).c(f.h.a_2.b());
    }
    return eventsClient;
  }

  private static x.a_2 createHttpClient(boolean authenticated, String desc) {
    x.a_2 httpClient = new x().y();
    a_2.b("Create new OkHttp client");
    httpClient.a(new HeaderInterceptor(authenticated));
    httpClient.a(new LoggingInterceptor(desc));
    httpClient.a(true);

    httpClient.a(60, TimeUnit.SECONDS);
    httpClient.b(60, TimeUnit.SECONDS);
    httpClient.c(60, TimeUnit.SECONDS);

    return httpClient;
  }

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

  private static String bodyToString(final aa request) {
    try {
      final aa copy = request.e().a();
      final e.c_2 buffer = new e.c_2();
      copy.d().writeTo(buffer);
      return buffer.o();
    } catch (final IOException e) {
      return "did not work";
    } catch (final NullPointerException e) {
      return "null";
    }
  }

  static final class LoggingInterceptor implements d.u {

    private final String tag;

    public LoggingInterceptor(String tag) {
      this.tag = tag;
    }

    @Override
    public ac a(d.u.a_2 chain) throws IOException {
      aa request = chain.a();
      final String category = request.c().a("Category");
      final boolean logging = !TextUtils.isEmpty(category) && category.equals("logging");

      synchronized (ApiSession.class) {
        if (logging) {
          a_2.c("LOGGING REQUEST %s on %s :: %s" + "", request.a(), chain.b(),
              bodyToString(request));
        } else {
          String headers = request.c().toString()
              .replaceAll("(?m)^Authorization:.*$", "Authorization: <hidden>")
              .replaceAll("\n", ",  ");
          a_2.c("%sREQUEST >>>>>>>>> %s %s on %s", tag, request.b(), request.a(),
              chain.b());
          a_2.c("%sREQUEST    body > %s", tag, bodyToString(request));
          a_2.c("%sREQUEST headers > %s--------------%n^^^^^^^^^^^^^%n", tag,
              headers);
        }
      }

      long t1 = System.nanoTime();
      ac response = chain.a(request);

      ad responseBody = response.g();
      String bodyString = response.g().string();
      ac newResponse =
          response.h().a(ad.create(responseBody.contentType(), bodyString.getBytes())).a();

      long t2 = System.nanoTime();
      synchronized (ApiSession.class) {
        if (logging) {
          a_2.b("LOGGING RESPONSE <<<<< %d for %s in %.1fms" + "",
              response.b(), 
              response.a().a(), (t2 - t1) / 1e6d);
        } else {
          a_2.b("%sRESPONSE <<<<< %d for %s %s in %.1fms", tag, response.b(),
              response.a().a(), response.a().b(), (t2 - t1) / 1e6d);
          a_2.c("%sRESPONSE     < %s%n^^^^^^^^^^^^^^", tag, bodyString);
        }
      }
      return newResponse;
    }
  }

  static final class HeaderInterceptor implements d.u {

    private boolean authenticated = false;

    public HeaderInterceptor(boolean auth) {
      authenticated = auth;
    }

    @Override
    public ac a(d.u.a_2 chain) throws IOException {

      aa.a_2 newRequest = chain.a().e().a("Package", packageName).a("Imsi", imsi)
          .a("Accept", "application/json")
          .a("Timezone", TimeZone.getDefault().getID())
          .a("Accept-Language", getLocale())
          .b("User-Agent").b("User-Agent", userAgent);
      if (!TextUtils.isEmpty(authToken) && authenticated) {
        newRequest.a("Authorization", authToken);
      }
      if (!TextUtils.isEmpty(msisdn)) {
        newRequest.a("Msisdn", msisdn);
      }
      if (!TextUtils.isEmpty(email)) {
        newRequest.a("Email", email);
      }
      if (!TextUtils.isEmpty(apiVersion)) {
        newRequest.a("Api-Version", apiVersion);
      }

      return chain.a(newRequest.a());
    }

  }
}
