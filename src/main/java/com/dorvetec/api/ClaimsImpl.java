package com.dorvetec.api;

import java.io.IOException;

final class ClaimsImpl extends AutoValue_ApiModels_Claims {

  ClaimsImpl(String msisdn, String email, long iat, long exp) {
    super(msisdn, email, iat, exp);
  }

  public static final class ClaimsTypeAdapter extends com.google.b.v {
    private final com.google.b.v<String> msisdnAdapter;
    private final com.google.b.v<String> emailAdapter;
    private final com.google.b.v<Long> iatAdapter;
    private final com.google.b.v<Long> expAdapter;
    private String defaultMsisdn = null;
    private String defaultEmail = null;
    private long defaultIat = 0;
    private long defaultExp = 0;

    public ClaimsTypeAdapter(com.google.b.f_2 gson) {
      this.msisdnAdapter = gson.a(String.class);
      this.emailAdapter = gson.a(String.class);
      this.iatAdapter = gson.a(Long.class);
      this.expAdapter = gson.a(Long.class);
    }

    @Override
    public void a(com.google.b.d.c_2 writer, Object object) throws IOException {
      a(writer, (ApiModels.Claims) object);
    }

    @Override
    public Object b(com.google.b.d.a_2 in) throws IOException {
      return a(in);
    }

    public void a(com.google.b.d.c_2 writer, ApiModels.Claims object) throws IOException {
      if (object == null) {
        writer.f();
        return;
      }
      writer.d();
      writer.a("msisdn");
      msisdnAdapter.a(writer, object.getMsisdn());
      writer.a("email");
      emailAdapter.a(writer, object.getEmail());
      writer.a("iat");
      iatAdapter.a(writer, object.getIssuedAt());
      writer.a("exp");
      expAdapter.a(writer, object.getExpiresAt());
      writer.e();
    }

    public ApiModels.Claims a(com.google.b.d.a_2 in) throws IOException {
      if (in.f() == com.google.b.d.b_2.NULL) {
        in.j();
        return null;
      }
      in.c();
      String msisdn = defaultMsisdn;
      String email = defaultEmail;
      long iat = defaultIat;
      long exp = defaultExp;
      while (in.e()) {
        String _name = in.g();
        switch (_name) {
          case "msisdn":
            msisdn = msisdnAdapter.b(in);
            break;
          case "email":
            email = emailAdapter.b(in);
            break;
          case "iat":
            iat = iatAdapter.b(in);
            break;
          case "exp":
            exp = expAdapter.b(in);
            break;
          default:
            in.n();
            break;
        }
      }
      in.d();
      return new ClaimsImpl(msisdn, email, iat, exp);
    }
  }

}
