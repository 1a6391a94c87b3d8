/*
 * Concrete claims value built by Claims.create and JwtAuth.create, together with the Gson adapter
 * that maps it to and from a JSON object with the keys msisdn, email, iat and exp. Writing emits
 * all four keys in that order. Reading accepts them in any order, ignores unknown keys and leaves
 * absent ones at their defaults.
 */
package com.dorvetec.api;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class ClaimsImpl extends JwtAuthValue {

  ClaimsImpl(String msisdn, String email, long iat, long exp) {
    super(msisdn, email, iat, exp);
  }

  public static final class ClaimsTypeAdapter extends TypeAdapter<ApiModels.Claims> {
    /**
     * One adapter per key, taken from the given Gson, so that Gson's String and Long settings
     * apply.
     */
    private final TypeAdapter<String> msisdnAdapter;
    private final TypeAdapter<String> emailAdapter;
    private final TypeAdapter<Long> iatAdapter;
    private final TypeAdapter<Long> expAdapter;
    private String defaultMsisdn = null;
    private String defaultEmail = null;
    private long defaultIat = 0;
    private long defaultExp = 0;

    public ClaimsTypeAdapter(Gson gson) {
      this.msisdnAdapter = gson.getAdapter(String.class);
      this.emailAdapter = gson.getAdapter(String.class);
      this.iatAdapter = gson.getAdapter(Long.class);
      this.expAdapter = gson.getAdapter(Long.class);
    }

    @Override
    public void write(JsonWriter writer, ApiModels.Claims object) throws IOException {
      // A null claims object becomes JSON null rather than an empty object.
      if (object == null) {
        writer.nullValue();
        return;
      }
      writer.beginObject();
      writer.name("msisdn");
      msisdnAdapter.write(writer, object.getMsisdn());
      writer.name("email");
      emailAdapter.write(writer, object.getEmail());
      writer.name("iat");
      iatAdapter.write(writer, object.getIssuedAt());
      writer.name("exp");
      expAdapter.write(writer, object.getExpiresAt());
      writer.endObject();
    }

    @Override
    public ApiModels.Claims read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      in.beginObject();
      // Missing keys fall back to null for the strings and 0 for the times. With exp 0, isValid
      // returns false for any current clock.
      String msisdn = defaultMsisdn;
      String email = defaultEmail;
      long iat = defaultIat;
      long exp = defaultExp;
      while (in.hasNext()) {
        String _name = in.nextName();
        switch (_name) {
          case "msisdn":
            msisdn = msisdnAdapter.read(in);
            break;
          case "email":
            email = emailAdapter.read(in);
            break;
          case "iat":
            iat = iatAdapter.read(in);
            break;
          case "exp":
            exp = expAdapter.read(in);
            break;
          default:
            // An unknown key is skipped together with its whole value, including nested objects,
            // so extra payload fields do not break parsing.
            in.skipValue();
            break;
        }
      }
      in.endObject();
      // Always returns a ClaimsImpl, which is also a JwtAuth.
      return new ClaimsImpl(msisdn, email, iat, exp);
    }
  }

}
