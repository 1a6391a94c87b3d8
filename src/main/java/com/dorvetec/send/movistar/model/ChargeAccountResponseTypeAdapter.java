/*
 * Maps a ChargeAccountResponse to and from JSON with four PascalCase string keys, producing a
 * VestaCardTokenResponse on read. The read loop accepts the keys in any order and fills locals
 * that start as null. A partial response therefore yields an object whose missing fields are null.
 */
package com.dorvetec.send.movistar.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.dorvetec.send.movistar.model.LoginInfoHolder.ChargeAccountResponse;
import java.io.IOException;

public final class ChargeAccountResponseTypeAdapter extends TypeAdapter<ChargeAccountResponse> {
    private final TypeAdapter<String> stringAdapter;

    public ChargeAccountResponseTypeAdapter(Gson gson) {
        this.stringAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter writer, ChargeAccountResponse object) throws IOException {
        if (object == null) {
            writer.nullValue();
            return;
        }
        // Writes all four keys in a fixed order. The JSON name PaymentDeviceTypeCD differs in case
        // from getPaymentDeviceTypeCd, so the key text here is spelled out separately from the
        // getter name.
        writer.beginObject();
        writer.name("ResponseCode");
        this.stringAdapter.write(writer, object.getResponseCode());
        writer.name("ChargeAccountNumberToken");
        this.stringAdapter.write(writer, object.getChargeAccountNumberToken());
        writer.name("PaymentDeviceTypeCD");
        this.stringAdapter.write(writer, object.getPaymentDeviceTypeCd());
        writer.name("PaymentDeviceLast4");
        this.stringAdapter.write(writer, object.getPaymentDeviceLast4());
        writer.endObject();
    }

    @Override
    public ChargeAccountResponse read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        reader.beginObject();
        String responseCode = null;
        String chargeAccountNumberToken = null;
        String paymentDeviceTypeCd = null;
        String paymentDeviceLast4 = null;
        while (reader.hasNext()) {
            String _name = reader.nextName();
            // A null value is consumed without touching the local, so it reads the same as an
            // absent key.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
            } else {
                // Key matching is exact and case-sensitive. "PaymentDeviceTypeCd" would not match
                // the third case and would fall to the default branch and be skipped.
                switch(_name) {
                    case "ResponseCode":
                        responseCode = this.stringAdapter.read(reader);
                        break;
                    case "ChargeAccountNumberToken":
                        chargeAccountNumberToken = this.stringAdapter.read(reader);
                        break;
                    case "PaymentDeviceTypeCD":
                        paymentDeviceTypeCd = this.stringAdapter.read(reader);
                        break;
                    case "PaymentDeviceLast4":
                        paymentDeviceLast4 = this.stringAdapter.read(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
        }
        reader.endObject();
        // All four values are Strings, so this argument order is the only thing tying each JSON
        // key to its constructor parameter.
        return new VestaCardTokenResponse(responseCode, chargeAccountNumberToken, paymentDeviceTypeCd, paymentDeviceLast4);
    }
}
