/*
 * Maps HomeData to a JSON object holding three lists of HomeItem under home, profile and product,
 * and builds a BannerWrapper when reading. A single List<HomeItem> adapter from Gson serves all
 * three keys, so each element is handled by whatever adapter Gson has registered for HomeItem.
 */
package com.dorvetec.send.movistar.model;

import com.dorvetec.send.movistar.model.LoginInfoHolder.HomeData;
import com.dorvetec.send.movistar.model.LoginInfoHolder.HomeItem;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.util.List;

public final class HomeDataTypeAdapter extends TypeAdapter<HomeData> {
  private final TypeAdapter<List<HomeItem>> listAdapter;

  public HomeDataTypeAdapter(Gson gson) {
    // The element type is built at runtime with getParameterized. The cast narrows the wildcard
    // adapter Gson returns.
    this.listAdapter = (TypeAdapter<List<HomeItem>>) gson.getAdapter(TypeToken.getParameterized(List.class, HomeItem.class));
  }

  @Override
  public void write(JsonWriter jsonWriter, HomeData data) throws IOException {
    if (data == null) {
      jsonWriter.nullValue();
      return;
    }
    jsonWriter.beginObject();
    jsonWriter.name("home");
    // The home key is fed from getItems(), so the JSON name and the getter name differ here.
    listAdapter.write(jsonWriter, data.getItems());
    jsonWriter.name("profile");
    listAdapter.write(jsonWriter, data.getProfile());
    jsonWriter.name("product");
    listAdapter.write(jsonWriter, data.getProduct());
    jsonWriter.endObject();
  }

  @Override
  public HomeData read(JsonReader jsonReader) throws IOException {
    if (jsonReader.peek() == JsonToken.NULL) {
      jsonReader.nextNull();
      return null;
    }
    List<HomeItem> home = null;
    List<HomeItem> profile = null;
    List<HomeItem> product = null;
    jsonReader.beginObject();
    while (jsonReader.hasNext()) {
      String _name = jsonReader.nextName();
      // A JSON null stays null here rather than becoming an empty list, exactly as when the key is
      // absent.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        continue;
      }
      switch (_name) {
      case "home":
      {
        home = listAdapter.read(jsonReader);
        break;
      }
      case "profile":
      {
        profile = listAdapter.read(jsonReader);
        break;
      }
      case "product":
      {
        product = listAdapter.read(jsonReader);
        break;
      }
      default:
      {
        jsonReader.skipValue();
      }
      }
    }
    jsonReader.endObject();
    // The lists are passed in home, profile, product order to match the constructor's parameters.
    return new BannerWrapper(home, profile, product);
  }
}
