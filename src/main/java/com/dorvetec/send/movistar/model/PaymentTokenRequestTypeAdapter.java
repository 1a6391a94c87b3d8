/*
 * Serialises a PaymentTokenRequest as a JSON object with three string keys and a nested
 * telefonica_user object, and rebuilds it as a TokenParam on read. The nested user is handled by
 * whatever adapter the Gson instance supplies for TelefonicaUser, so this class controls only the
 * outer keys.
 */
package com.dorvetec.send.movistar.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.dorvetec.send.movistar.model.LoginInfoHolder.PaymentTokenRequest;
import com.dorvetec.send.movistar.model.LoginInfoHolder.TelefonicaUser;
import java.io.IOException;

public final class PaymentTokenRequestTypeAdapter extends TypeAdapter<PaymentTokenRequest> {
    private final TypeAdapter<String> stringAdapter;
    /**
     * Resolved once in the constructor. Writes and reads of the nested telefonica_user object are
     * delegated to it in both directions.
     */
    private final TypeAdapter<TelefonicaUser> telefonicaUserAdapter;

    public PaymentTokenRequestTypeAdapter(Gson gson) {
        this.stringAdapter = gson.getAdapter(String.class);
        this.telefonicaUserAdapter = gson.getAdapter(TelefonicaUser.class);
    }

    @Override
    public void write(JsonWriter writer, PaymentTokenRequest object) throws IOException {
        if (object == null) {
            writer.nullValue();
            return;
        }
        // Keys are emitted in the order method, confirmation_token, token, telefonica_user,
        // whether or not they are null. The nested user is written as a full object by its own
        // adapter.
        writer.beginObject();
        writer.name("method");
        this.stringAdapter.write(writer, object.getMethod());
        writer.name("confirmation_token");
        this.stringAdapter.write(writer, object.getConfirmationToken());
        writer.name("token");
        this.stringAdapter.write(writer, object.getToken());
        writer.name("telefonica_user");
        this.telefonicaUserAdapter.write(writer, object.getTelefonicaUser());
        writer.endObject();
    }

    @Override
    public PaymentTokenRequest read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        reader.beginObject();
        String method = null;
        String confirmationToken = null;
        String token = null;
        TelefonicaUser telefonicaUser = null;
        while (reader.hasNext()) {
            String _name = reader.nextName();
            // A null value for any key, telefonica_user included, is consumed here. The nested
            // adapter then never sees it, and the field stays null.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
            } else {
                switch(_name) {
                    case "method":
                        method = this.stringAdapter.read(reader);
                        break;
                    case "confirmation_token":
                        confirmationToken = this.stringAdapter.read(reader);
                        break;
                    case "token":
                        token = this.stringAdapter.read(reader);
                        break;
                    // The nested adapter consumes the entire telefonica_user object and leaves the
                    // reader at the next key of this outer object.
                    case "telefonica_user":
                        telefonicaUser = this.telefonicaUserAdapter.read(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
        }
        reader.endObject();
        return new TokenParam(method, confirmationToken, token, telefonicaUser);
    }
}
