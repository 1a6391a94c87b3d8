package com.dorvetec.api;

import java.io.IOException;

final class EventRequestImpl extends AutoValue_ApiModels_EventRequest {

  EventRequestImpl(ApiModels.Event data) {
    super(data);
  }

  public static final class EventRequestTypeAdapter extends com.google.b.v {
    private final com.google.b.v<ApiModels.Event> dataAdapter;
    private ApiModels.Event defaultData = null;

    public EventRequestTypeAdapter(com.google.b.f_2 gson) {
      this.dataAdapter = gson.a(ApiModels.Event.class);
    }

    @Override
    public void a(com.google.b.d.c_2 writer, Object object) throws IOException {
      a(writer, (ApiModels.EventRequest) object);
    }

    @Override
    public Object b(com.google.b.d.a_2 in) throws IOException {
      return a(in);
    }

    public void a(com.google.b.d.c_2 writer, ApiModels.EventRequest object) throws IOException {
      if (object == null) {
        writer.f();
        return;
      }
      writer.d();
      writer.a("data");
      dataAdapter.a(writer, object.getEvent());
      writer.e();
    }

    public ApiModels.EventRequest a(com.google.b.d.a_2 in) throws IOException {
      if (in.f() == com.google.b.d.b_2.NULL) {
        in.j();
        return null;
      }
      in.c();
      ApiModels.Event data = defaultData;
      while (in.e()) {
        String _name = in.g();
        if (_name.hashCode() == 3076010 && _name.equals("data")) {
          data = dataAdapter.b(in);
        } else {
          in.n();
        }
      }
      in.d();
      return new EventRequestImpl(data);
    }
  }

}
