/*
 * Writes a Checkout as a flat JSON object and parses such an object back into a CheckoutResponse.
 * Plain strings go through Gson's String adapter. payment_data, line_items and decimal_total are
 * delegated to the adapters Gson holds for CheckoutPaymentData, a List of LineItem and BigDecimal,
 * so their parsing rules live with those types. The reader accepts keys in any order, treats null
 * and absent alike, and ignores keys it does not know.
 */
package com.dorvetec.send.movistar.model;

import com.dorvetec.send.movistar.model.LoginInfoHolder.Checkout;
import com.dorvetec.send.movistar.model.LoginInfoHolder.LineItem;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CheckoutPaymentData;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

public final class CheckoutTypeAdapter extends TypeAdapter<Checkout> {
  private final TypeAdapter<String> stringAdapter;
  private final TypeAdapter<CheckoutPaymentData> paymentDataAdapter;
  private final TypeAdapter<List<LineItem>> lineItemsAdapter;
  private final TypeAdapter<BigDecimal> decimalAdapter;

  public CheckoutTypeAdapter(Gson gson) {
    this.stringAdapter = gson.getAdapter(String.class);
    this.paymentDataAdapter = gson.getAdapter(CheckoutPaymentData.class);
    // TypeToken.getParameterized builds the List<LineItem> type at runtime, so Gson chooses an
    // adapter that knows the element type. It returns a wildcard-typed token, which is why the
    // cast is needed.
    this.lineItemsAdapter = (TypeAdapter<List<LineItem>>) gson.getAdapter(TypeToken.getParameterized(List.class, LineItem.class));
    this.decimalAdapter = gson.getAdapter(BigDecimal.class);
  }

  @Override
  public void write(JsonWriter jsonWriter, Checkout checkout) throws IOException {
    if (checkout == null) {
      jsonWriter.nullValue();
      return;
    }
    // Keys are written in a fixed order. read does not rely on that order, so reordering these
    // lines changes only the output layout.
    jsonWriter.beginObject();
    jsonWriter.name("button_text");
    stringAdapter.write(jsonWriter, checkout.getButtonText());
    jsonWriter.name("payment_data");
    paymentDataAdapter.write(jsonWriter, checkout.getPaymentData());
    jsonWriter.name("line_items");
    lineItemsAdapter.write(jsonWriter, checkout.getLineItems());
    jsonWriter.name("fee");
    stringAdapter.write(jsonWriter, checkout.getFee());
    jsonWriter.name("fee_label");
    stringAdapter.write(jsonWriter, checkout.getFeeLabel());
    jsonWriter.name("total");
    stringAdapter.write(jsonWriter, checkout.getTotal());
    jsonWriter.name("total_label");
    stringAdapter.write(jsonWriter, checkout.getTotalLabel());
    jsonWriter.name("product_title");
    stringAdapter.write(jsonWriter, checkout.getProductTitle());
    jsonWriter.name("product_subtitle");
    stringAdapter.write(jsonWriter, checkout.getProductSubtitle());
    jsonWriter.name("decimal_total");
    decimalAdapter.write(jsonWriter, checkout.getDecimalTotal());
    jsonWriter.endObject();
  }

  @Override
  public Checkout read(JsonReader jsonReader) throws IOException {
    if (jsonReader.peek() == JsonToken.NULL) {
      jsonReader.nextNull();
      return null;
    }
    String buttonText = null;
    CheckoutPaymentData paymentData = null;
    List<LineItem> lineItems = null;
    String fee = null;
    String feeLabel = null;
    String total = null;
    String totalLabel = null;
    String productTitle = null;
    String productSubtitle = null;
    // Every local starts as null, so any key missing from the JSON reaches the CheckoutResponse
    // constructor as null.
    BigDecimal decimalTotal = null;
    jsonReader.beginObject();
    while (jsonReader.hasNext()) {
      String _name = jsonReader.nextName();
      // Handling a JSON null before the switch means none of the delegated adapters is ever asked
      // to read a null token.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        continue;
      }
      switch (_name) {
      case "button_text":
      {
        buttonText = stringAdapter.read(jsonReader);
        break;
      }
      case "payment_data":
      {
        paymentData = paymentDataAdapter.read(jsonReader);
        break;
      }
      case "line_items":
      {
        lineItems = lineItemsAdapter.read(jsonReader);
        break;
      }
      case "fee":
      {
        fee = stringAdapter.read(jsonReader);
        break;
      }
      case "fee_label":
      {
        feeLabel = stringAdapter.read(jsonReader);
        break;
      }
      case "total":
      {
        total = stringAdapter.read(jsonReader);
        break;
      }
      case "total_label":
      {
        totalLabel = stringAdapter.read(jsonReader);
        break;
      }
      case "product_title":
      {
        productTitle = stringAdapter.read(jsonReader);
        break;
      }
      case "product_subtitle":
      {
        productSubtitle = stringAdapter.read(jsonReader);
        break;
      }
      case "decimal_total":
      {
        // Gson's BigDecimal adapter accepts a JSON number or a numeric string, such as 12.50 or
        // "12.50", and keeps the exact digits and scale. A value that is not numeric makes the
        // whole read fail with an exception.
        decimalTotal = decimalAdapter.read(jsonReader);
        break;
      }
      default:
      {
        // Unknown keys are skipped whole, so new server fields are tolerated.
        jsonReader.skipValue();
      }
      }
    }
    jsonReader.endObject();
    // The ten arguments are positional and most are Strings, so a swap would still compile. Adding
    // a field means updating the locals, the switch and this call together.
    return new CheckoutResponse(buttonText, paymentData, lineItems, fee, feeLabel, total, totalLabel, productTitle, productSubtitle, decimalTotal);
  }
}
