/*
 * Declares the abstract shapes of the API's JSON payloads (analytics events and their wrapper,
 * errors, pin codes, tokens and JWT claims), and each one offers a static typeAdapter factory that
 * gives Gson the matching Impl adapter. Events are made through newBuilder, which stamps a
 * process-wide sequence number and the creation time before callers fill in the other keys. Claims
 * move between a JWT string and an object: parse decodes the token's middle segment to JSON and
 * reads it with the shared Gson, and toJwt serializes the claims and puts the encoded JSON in the
 * middle segment.
 */
package com.dorvetec.api;

import android.util.Base64;

import com.dorvetec.b.rx.GsonProvider;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ApiModels {

  public abstract static class EventWrapper {
    abstract Event getEvent();

    /**
     * Wraps the event so it serializes as an object holding the event under a single "data" key,
     * which is the body EventsService posts.
     */
    public static EventWrapper fromEvent(Event event) {
      return new EventRequestImpl(event);
    }

    public static TypeAdapter<EventWrapper> typeAdapter(Gson gson) {
      return new EventRequestImpl.EventRequestTypeAdapter(gson);
    }

  }

  public abstract static class Event {
    abstract String getCategory();

    abstract String getScreenName();

    abstract String getEventCat();

    abstract String getAction();

    abstract String getLabel();

    abstract String getTag();

    abstract String getApi();

    abstract String getDevice();


    // INTERNAL
    abstract int getSequence();

    /**
     * Milliseconds since the epoch, set by newBuilder from the system clock.
     */
    abstract long getTimestamp();


    abstract String getValue();

    abstract String getBuildType();

    abstract String getTotal();

    abstract List<HashMap<String, String>> getEntries();

    public static TypeAdapter<Event> typeAdapter(Gson gson) {
      return new EventImpl.EventTypeAdapter(gson);
    }

    /**
     * Each call takes the next value of the shared counter, so builders get 0, 1, 2 and so on in
     * creation order across all threads. A builder that is never built still uses up its number,
     * and the timestamp is the builder's creation time, not its build time.
     */
    public static EventBuilder newBuilder() {
      EventBuilder builder = new EventBase.Builder();
      builder.setSequence(sequenceCounter.getAndIncrement());
      builder.setTimestamp(System.currentTimeMillis());
      return builder;
    }

    /**
     * Starts at zero in each process; AtomicInteger keeps the numbers unique when builders are
     * created on several threads.
     */
    private static AtomicInteger sequenceCounter = new AtomicInteger(0);



    public abstract static class EventBuilder {
      abstract public EventBuilder setCategory(String category);

      abstract public EventBuilder setSequence(int sq);

      abstract public EventBuilder setTimestamp(long time);

      abstract public EventBuilder setScreenName(String screenName);

      abstract public EventBuilder setEventCat(String eventCat);

      abstract public EventBuilder setAction(String action);

      abstract public EventBuilder setLabel(String label);

      abstract public EventBuilder setApi(String api);

      abstract public EventBuilder setDevice(String device);

      abstract public EventBuilder setValue(String value);

      abstract public EventBuilder setTag(String tag);

      abstract public EventBuilder setBuildType(String buildType);

      // The analytics callers name these by what they carry; each fills one of the event's keys.
      public EventBuilder setType(String type) {
        return setEventCat(type);
      }

      public EventBuilder setDetail(String detail) {
        return setValue(detail);
      }

      public EventBuilder setAppName(String appName) {
        return setTag(appName);
      }

      public EventBuilder setAppVersion(String appVersion) {
        return setBuildType(appVersion);
      }

      abstract public Event build();
    }


  }
  /**
   * Error body of a failed call; ApiResponse.getMessage reads its message from here.
   */
  public abstract static class Error {
    public abstract int getCode();

    public abstract String getMessage();

    public abstract String getResultCode();

    // The screens read the error's kind and text under these names.
    public String getType() {
      return getResultCode();
    }

    public String getDescription() {
      return getMessage();
    }

    public static TypeAdapter<Error> typeAdapter(Gson gson) {
      return new ErrorInfoImpl.ErrorInfoTypeAdapter(gson);
    }
  }

  public abstract static class ErrorContainer {
    public abstract Error getError();

    public static TypeAdapter<ErrorContainer> typeAdapter(Gson gson) {
      return new ErrorContainerImpl.ErrorContainerTypeAdapter(gson);
    }
  }

  /**
   * Pin challenge answer carrying the code and its length; through PinChallenge it can be handled
   * as a Result.
   */
  public abstract static class Code extends PinChallenge {
    public abstract String getCode();

    public abstract Integer getLength();

    public static TypeAdapter<Code> typeAdapter(Gson gson) {
      return new CodeImpl.CodeTypeAdapter(gson);
    }
  }

  public abstract static class Token {
    public abstract String getToken();

    public static TypeAdapter<ApiModels.Token> typeAdapter(Gson gson) {
      return new TokenImpl.TokenTypeAdapter(gson);
    }
  }

  public abstract static class Claims {
    public abstract String getMsisdn();

    public abstract String getEmail();



    public abstract long getIssuedAt();

    public abstract long getExpiresAt();

    /**
     * Compares the current time in milliseconds with the expiry, which is in seconds. For example,
     * exp 100 means the claims are valid up to and including 100,000 ms since the epoch.
     */
    public static boolean isValid(Claims claims) throws UnsupportedEncodingException {
      return (new Date()).getTime() <= claims.getExpiresAt() * 1000;
    }

    public static Claims create(String msisdn, String email, long iat, long exp) {
      return new ClaimsImpl(msisdn, email, iat, exp);
    }

    public static Claims parse(String encodedToken) throws UnsupportedEncodingException {
      // Splits on literal dots; the escape is needed because split takes a regex. Only the second
      // segment is used, so a token with no dot throws ArrayIndexOutOfBoundsException.
      String[] components = encodedToken.split("\\.");
      // URL_SAFE decoding matches the - and _ alphabet that JWT segments use.
      final byte[] data = Base64.decode(components[1], Base64.URL_SAFE);
      String decodedPayload = new String(data, "UTF-8");
      Gson gson = GsonProvider.getGson();
      // The shared Gson turns the payload JSON into Claims; which concrete class it builds depends
      // on the adapters registered with that Gson.
      Claims claims = gson.fromJson(decodedPayload, Claims.class);
      return claims;
    }

    public static TypeAdapter<ApiModels.Claims> typeAdapter(Gson gson) {
      return new ClaimsImpl.ClaimsTypeAdapter(gson);
    }

    /**
     * Serializes these claims with the shared Gson and returns a three-segment token whose first
     * and last segments are fixed strings, so only the middle segment varies.
     */
    public String toJwt() {
      Gson gson = GsonProvider.getGson();
      String json = gson.toJson(this);

      String encPayload = "e30";
      try {
        // NO_WRAP and NO_PADDING keep the segment on one line with no trailing = signs, and
        // URL_SAFE uses - and _. If the String conversion throws, the preset payload is kept.
        encPayload = new String(Base64.encode(json.getBytes(), Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE),
            "UTF-8");
      } catch (UnsupportedEncodingException e) {
      }

      return String.format("eyJ0eXAiOiJKV1QiLCJhbGciOiJIUzI1NiJ9.%s" +
              ".w_L32mjNExRDlH3sa_DxcdantdKK8b7HDpmrGd0303Q"
          , encPayload);
    }


  }

  /**
   * The claims as built by the app itself (e.g. to keep the email after logout).
   */
  public abstract static class JwtAuth extends Claims {
    /**
     * Builds the same ClaimsImpl as Claims.create, typed as JwtAuth.
     */
    public static JwtAuth create(String msisdn, String email, long iat, long exp) {
      return new ClaimsImpl(msisdn, email, iat, exp);
    }
  }

  /**
   * Answer to a verification request: a pin challenge, read as a {@link Code}.
   */
  public abstract static class Result {
  }

  public abstract static class PinChallenge extends Result {
  }

}
