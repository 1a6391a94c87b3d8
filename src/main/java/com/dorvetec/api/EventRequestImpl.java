/*
 * Concrete event wrapper plus the Gson adapter that writes it as {"data": event} and reads it
 * back. The inner event goes through whatever adapter Gson has for ApiModels.Event, so this
 * adapter only adds and strips the outer object.
 */
package com.dorvetec.api;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class EventRequestImpl extends EventWrapperValue {

  EventRequestImpl(ApiModels.Event data) {
    super(data);
  }

  public static final class EventRequestTypeAdapter extends TypeAdapter<ApiModels.EventWrapper> {
    private final TypeAdapter<ApiModels.Event> dataAdapter;
    private ApiModels.Event defaultData = null;

    public EventRequestTypeAdapter(Gson gson) {
      this.dataAdapter = gson.getAdapter(ApiModels.Event.class);
    }

    @Override
    public void write(JsonWriter writer, ApiModels.EventWrapper object) throws IOException {
      // A null wrapper becomes JSON null.
      if (object == null) {
        writer.nullValue();
        return;
      }
      writer.beginObject();
      writer.name("data");
      dataAdapter.write(writer, object.getEvent());
      writer.endObject();
    }

    @Override
    public ApiModels.EventWrapper read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      in.beginObject();
      // Without a data key the wrapper holds a null event; all other keys are skipped.
      ApiModels.Event data = defaultData;
      while (in.hasNext()) {
        String _name = in.nextName();
        if (_name.equals("data")) {
          data = dataAdapter.read(in);
        } else {
          in.skipValue();
        }
      }
      in.endObject();
      return new EventRequestImpl(data);
    }
  }

}
