package com.dorvetec.api;

import android.util.Base64;

import com.dorvetec.b.rx.GsonProvider;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ApiModels {

  public abstract static class EventRequest {
    abstract Event getEvent();

    public static EventRequest fromEvent(Event event) {
      return new EventRequestImpl(event);
    }

    public static com.google.b.v<EventRequest> typeAdapter(com.google.b.f_2 gson) {
      return new EventRequestImpl.EventRequestTypeAdapter(gson);
    }

  }

  public abstract static class Event {
    abstract String getAttribute1();

    abstract String getAttribute2();

    abstract String getAttribute3();

    abstract String getAttribute4();

    abstract String getAttribute5();

    abstract String getAttribute6();

    abstract String getAttribute7();

    abstract String getAttribute8();


    // INTERNAL
    abstract int getSequence();

    abstract long getTimestamp();


    abstract String getAttribute9();

    abstract String getAttribute10();

    abstract String getAttribute11();

    abstract List<HashMap<String, String>> getEntries();

    public static com.google.b.v<Event> typeAdapter(com.google.b.f_2 gson) {
      return new EventImpl.EventTypeAdapter(gson);
    }

    public static EventBuilder newBuilder() {
      EventBuilder builder = new AutoValue_ApiModels_Event.Builder();
      builder.setSequence(sequenceCounter.getAndIncrement());
      builder.setTimestamp(System.currentTimeMillis());
      return builder;
    }

    private static AtomicInteger sequenceCounter = new AtomicInteger(0);



    public abstract static class EventBuilder {
      abstract public EventBuilder setAttribute1(String attribute1);

      abstract public EventBuilder setSequence(int sq);

      abstract public EventBuilder setTimestamp(long time);

      abstract public EventBuilder setAttribute2(String attribute2);

      abstract public EventBuilder setAttribute3(String attribute3);

      abstract public EventBuilder setAttribute4(String attribute4);

      abstract public EventBuilder setAttribute5(String attribute5);

      abstract public EventBuilder setAttribute6(String attribute6);

      abstract public EventBuilder setAttribute7(String attribute7);

      abstract public EventBuilder setAttribute8(String attribute8);

      abstract public Event build();
    }


  }
  public abstract static class ErrorInfo {
    public abstract int getId();

    public abstract String getName();

    public abstract String getDescription();

    public static com.google.b.v<ErrorInfo> typeAdapter(com.google.b.f_2 gson) {
      return new ErrorInfoImpl.ErrorInfoTypeAdapter(gson);
    }
  }

  public abstract static class ErrorContainer {
    public abstract ErrorInfo getErrorInfo();

    public static com.google.b.v<ErrorContainer> typeAdapter(com.google.b.f_2 gson) {
      return new ErrorContainerImpl.ErrorContainerTypeAdapter(gson);
    }
  }

  public abstract static class Code {
    public abstract String getMessage();

    public abstract Integer getCode();

    public static com.google.b.v<Code> typeAdapter(com.google.b.f_2 gson) {
      return new CodeImpl.CodeTypeAdapter(gson);
    }
  }

  public abstract static class Token {
    public abstract String getToken();

    public static com.google.b.v<ApiModels.Token> typeAdapter(com.google.b.f_2 gson) {
      return new TokenImpl.TokenTypeAdapter(gson);
    }
  }

  public abstract static class Claims {
    public abstract String getMsisdn();

    public abstract String getEmail();



    public abstract long getIssuedAt();

    public abstract long getExpiresAt();

    public static boolean isValid(Claims claims) throws UnsupportedEncodingException {
      return (new Date()).getTime() <= claims.getExpiresAt() * 1000;
    }

    public static Claims create(String msisdn, String email, long iat, long exp) {
      return new ClaimsImpl(msisdn, email, iat, exp);
    }

    public static Claims parse(String encodedToken) throws UnsupportedEncodingException {
      String[] components = encodedToken.split("\\.");
      final byte[] data = Base64.decode(components[1], Base64.DEFAULT);
      String decodedPayload = new String(data, "UTF-8");
      com.google.b.f_2 gson = GsonProvider.getGson();
      Claims claims = gson.a(decodedPayload, Claims.class);
      return claims;
    }

    public static com.google.b.v<ApiModels.Claims> typeAdapter(com.google.b.f_2 gson) {
      return new ClaimsImpl.ClaimsTypeAdapter(gson);
    }

    public String toJwt() {
      com.google.b.f_2 gson = GsonProvider.getGson();
      String json = gson.a(this);

      String encPayload = "e30";
      try {
        encPayload = new String(Base64.encode(json.getBytes(), Base64.NO_WRAP | Base64.NO_PADDING),
            "UTF-8");
      } catch (UnsupportedEncodingException e) {
      }

      return String.format("eyJ0eXAiOiJKV1QiLCJhbGciOiJIUzI1NiJ9.%s" +
              ".w_L32mjNExRDlH3sa_DxcdantdKK8b7HDpmrGd0303Q"
          , encPayload);
    }


  }

}
