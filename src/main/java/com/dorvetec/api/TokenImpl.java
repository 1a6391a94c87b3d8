package com.dorvetec.api;

import java.io.IOException;

final class TokenImpl extends AutoValue_ApiModels_Token {

  TokenImpl(String token) {
    super(token);
  }

  public static final class TokenTypeAdapter extends com.google.b.v {
    private final com.google.b.v<String> tokenAdapter;
    private String defaultToken = null;

    public TokenTypeAdapter(com.google.b.f_2 gson) {
      this.tokenAdapter = gson.a(String.class);
    }

    @Override
    public void a(com.google.b.d.c_2 writer, Object object) throws IOException {
      a(writer, (ApiModels.Token) object);
    }

    @Override
    public Object b(com.google.b.d.a_2 in) throws IOException {
      return a(in);
    }

    public void a(com.google.b.d.c_2 writer, ApiModels.Token object) throws IOException {
      if (object == null) {
        writer.f();
        return;
      }
      writer.d();
      writer.a("token");
      tokenAdapter.a(writer, object.getToken());
      writer.e();
    }

    public ApiModels.Token a(com.google.b.d.a_2 in) throws IOException {
      if (in.f() == com.google.b.d.b_2.NULL) {
        in.j();
        return null;
      }
      in.c();
      String token = defaultToken;
      while (in.e()) {
        String _name = in.g();
        if (_name.hashCode() == 110541305 && _name.equals("token")) {
          token = tokenAdapter.b(in);
        } else {
          in.n();
        }
      }
      in.d();
      return new TokenImpl(token);
    }
  }

}
