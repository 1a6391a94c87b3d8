/*
 * Reads and writes a HomeItem as a JSON object of string fields plus one nested full_screen
 * object, which is handled by the Gson adapter for LoginInfoHolder.Banner. Reading collects each
 * known key into a local, skips unknown keys, and passes the eleven values to the unqualified
 * Banner. That name resolves to a class in this package, not to LoginInfoHolder.Banner.
 */
package com.dorvetec.send.movistar.model;

import com.dorvetec.send.movistar.model.LoginInfoHolder.HomeItem;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

public final class HomeItemTypeAdapter extends TypeAdapter<HomeItem> {
  private final TypeAdapter<String> stringAdapter;
  private final TypeAdapter<LoginInfoHolder.Banner> bannerAdapter;

  public HomeItemTypeAdapter(Gson gson) {
    this.stringAdapter = gson.getAdapter(String.class);
    this.bannerAdapter = gson.getAdapter(LoginInfoHolder.Banner.class);
  }

  @Override
  public void write(JsonWriter jsonWriter, HomeItem item) throws IOException {
    if (item == null) {
      jsonWriter.nullValue();
      return;
    }
    jsonWriter.beginObject();
    jsonWriter.name("id");
    // Several JSON keys differ from their getters: id is read from getPromoId() and product_id
    // from getProductCode(). Renaming either side must keep this pairing, and must match the keys
    // in read.
    stringAdapter.write(jsonWriter, item.getPromoId());
    jsonWriter.name("type");
    stringAdapter.write(jsonWriter, item.getType());
    jsonWriter.name("image_url");
    stringAdapter.write(jsonWriter, item.getImageUrl());
    jsonWriter.name("destination_url");
    stringAdapter.write(jsonWriter, item.getDestinationUrl());
    jsonWriter.name("title");
    stringAdapter.write(jsonWriter, item.getTitle());
    jsonWriter.name("text");
    stringAdapter.write(jsonWriter, item.getText());
    jsonWriter.name("action");
    stringAdapter.write(jsonWriter, item.getAction());
    jsonWriter.name("detail_link_text");
    stringAdapter.write(jsonWriter, item.getDetailLinkText());
    jsonWriter.name("layout_id");
    stringAdapter.write(jsonWriter, item.getLayoutId());
    // full_screen carries a nested object rather than a string, so it goes through the Banner
    // adapter.
    jsonWriter.name("full_screen");
    bannerAdapter.write(jsonWriter, item.getBanner());
    jsonWriter.name("product_id");
    stringAdapter.write(jsonWriter, item.getProductCode());
    jsonWriter.endObject();
  }

  @Override
  public HomeItem read(JsonReader jsonReader) throws IOException {
    if (jsonReader.peek() == JsonToken.NULL) {
      jsonReader.nextNull();
      return null;
    }
    String id = null;
    String type = null;
    String imageUrl = null;
    String destinationUrl = null;
    String title = null;
    String text = null;
    String action = null;
    String detailLinkText = null;
    String layoutId = null;
    // The only non-String local; it holds the parsed full_screen object.
    LoginInfoHolder.Banner fullScreenDetail = null;
    String productId = null;
    jsonReader.beginObject();
    while (jsonReader.hasNext()) {
      String _name = jsonReader.nextName();
      // A null for full_screen is consumed here, so the Banner adapter only ever sees an actual
      // object.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        continue;
      }
      switch (_name) {
      case "id":
      {
        id = stringAdapter.read(jsonReader);
        break;
      }
      case "type":
      {
        type = stringAdapter.read(jsonReader);
        break;
      }
      case "image_url":
      {
        imageUrl = stringAdapter.read(jsonReader);
        break;
      }
      case "destination_url":
      {
        destinationUrl = stringAdapter.read(jsonReader);
        break;
      }
      case "title":
      {
        title = stringAdapter.read(jsonReader);
        break;
      }
      case "text":
      {
        text = stringAdapter.read(jsonReader);
        break;
      }
      case "action":
      {
        action = stringAdapter.read(jsonReader);
        break;
      }
      case "detail_link_text":
      {
        detailLinkText = stringAdapter.read(jsonReader);
        break;
      }
      case "layout_id":
      {
        layoutId = stringAdapter.read(jsonReader);
        break;
      }
      case "full_screen":
      {
        fullScreenDetail = bannerAdapter.read(jsonReader);
        break;
      }
      case "product_id":
      {
        productId = stringAdapter.read(jsonReader);
        break;
      }
      default:
      {
        // Unrecognised keys are skipped whole, including nested values.
        jsonReader.skipValue();
      }
      }
    }
    jsonReader.endObject();
    // The eleven arguments are positional and ten of them are Strings, so their order must match
    // the constructor exactly; a swap would compile silently.
    return new Banner(id, type, imageUrl, destinationUrl, title, text, action, detailLinkText, layoutId, fullScreenDetail, productId);
  }
}
