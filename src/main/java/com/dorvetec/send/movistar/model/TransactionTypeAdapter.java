/*
 * Converts a Transaction to and from a snake_case JSON object of seventeen keys, returning a
 * TransactionResult on read. Most fields are strings. decimal_usd_amount goes through BigDecimal,
 * rewards through the Gson adapter for Rewards, and line_items through a list adapter for
 * LineItem. All four delegate adapters are resolved once in the constructor and shared by write
 * and read, and read accepts keys in any order.
 */
package com.dorvetec.send.movistar.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.dorvetec.send.movistar.model.LoginInfoHolder.LineItem;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Rewards;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Transaction;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

public final class TransactionTypeAdapter extends TypeAdapter<Transaction> {
    private final TypeAdapter<String> stringAdapter;
    /**
     * Decimal amounts stay as BigDecimal, so a value such as 19.99 keeps its exact digits instead
     * of becoming the nearest double.
     */
    private final TypeAdapter<BigDecimal> bigDecimalAdapter;
    private final TypeAdapter<Rewards> rewardsAdapter;
    private final TypeAdapter<List<LineItem>> lineItemsAdapter;

    public TransactionTypeAdapter(Gson gson) {
        this.stringAdapter = gson.getAdapter(String.class);
        this.bigDecimalAdapter = gson.getAdapter(BigDecimal.class);
        // Nested rewards use whatever adapter the Gson instance resolves for Rewards, so their
        // JSON shape is defined there rather than here.
        this.rewardsAdapter = gson.getAdapter(Rewards.class);
        // The cast is required because TypeToken.getParameterized yields an untyped TypeToken. The
        // resulting adapter writes and reads a JSON array and hands each element to the LineItem
        // adapter.
        this.lineItemsAdapter = (TypeAdapter<List<LineItem>>) gson.getAdapter(TypeToken.getParameterized(List.class, LineItem.class));
    }

    @Override
    public void write(JsonWriter writer, Transaction object) throws IOException {
        if (object == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        // getId() feeds the transaction_id key, so the JSON name and the model property name
        // differ here.
        writer.name("transaction_id");
        this.stringAdapter.write(writer, object.getId());
        writer.name("status");
        this.stringAdapter.write(writer, object.getStatus());
        writer.name("partner_txn_id");
        this.stringAdapter.write(writer, object.getPartnerTxnId());
        writer.name("subtitle");
        this.stringAdapter.write(writer, object.getSubtitle());
        writer.name("title");
        this.stringAdapter.write(writer, object.getTitle());
        // usd_amount and decimal_usd_amount are written independently from two getters, and
        // nothing here derives one from the other.
        writer.name("usd_amount");
        this.stringAdapter.write(writer, object.getUsdAmount());
        writer.name("decimal_usd_amount");
        this.bigDecimalAdapter.write(writer, object.getDecimalUsdAmount());
        writer.name("foreign_amount");
        this.stringAdapter.write(writer, object.getForeignAmount());
        writer.name("recipient");
        this.stringAdapter.write(writer, object.getRecipient());
        writer.name("date");
        this.stringAdapter.write(writer, object.getDate());
        writer.name("rewards");
        this.rewardsAdapter.write(writer, object.getRewards());
        writer.name("product_name");
        this.stringAdapter.write(writer, object.getProductName());
        writer.name("product_type");
        this.stringAdapter.write(writer, object.getProductType());
        writer.name("transaction_type");
        this.stringAdapter.write(writer, object.getTransactionType());
        writer.name("line_items");
        this.lineItemsAdapter.write(writer, object.getLineItems());
        // All seventeen keys are written in this fixed order even when values are null. Reordering
        // these lines changes only the output order, since the reader does not depend on order.
        writer.name("status_text");
        this.stringAdapter.write(writer, object.getStatusText());
        writer.name("renewal_period_title");
        this.stringAdapter.write(writer, object.getRenewalPeriodTitle());
        writer.endObject();
    }

    @Override
    public Transaction read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        reader.beginObject();
        String transactionId = null;
        String status = null;
        String partnerTxnId = null;
        String subtitle = null;
        String title = null;
        String usdAmount = null;
        // Every local starts as null. Any key absent from the input, or present with a null value,
        // therefore reaches the TransactionResult constructor as null.
        BigDecimal decimalUsdAmount = null;
        String foreignAmount = null;
        String recipient = null;
        String date = null;
        Rewards rewards = null;
        String productName = null;
        String productType = null;
        String transactionType = null;
        List<LineItem> lineItems = null;
        String statusText = null;
        String renewalPeriodTitle = null;
        while (reader.hasNext()) {
            String _name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
            } else {
                switch(_name) {
                    case "transaction_id":
                        transactionId = this.stringAdapter.read(reader);
                        break;
                    case "status":
                        status = this.stringAdapter.read(reader);
                        break;
                    case "partner_txn_id":
                        partnerTxnId = this.stringAdapter.read(reader);
                        break;
                    case "subtitle":
                        subtitle = this.stringAdapter.read(reader);
                        break;
                    case "title":
                        title = this.stringAdapter.read(reader);
                        break;
                    case "usd_amount":
                        usdAmount = this.stringAdapter.read(reader);
                        break;
                    // Gson's BigDecimal adapter takes a JSON number or a numeric string, so 12.5
                    // and "12.5" give the same value. Non-numeric text throws and aborts the read.
                    case "decimal_usd_amount":
                        decimalUsdAmount = bigDecimalAdapter.read(reader);
                        break;
                    case "foreign_amount":
                        foreignAmount = this.stringAdapter.read(reader);
                        break;
                    case "recipient":
                        recipient = this.stringAdapter.read(reader);
                        break;
                    case "date":
                        date = this.stringAdapter.read(reader);
                        break;
                    // Reading rewards consumes the whole nested object through the Rewards adapter
                    // before the loop moves to the next key.
                    case "rewards":
                        rewards = this.rewardsAdapter.read(reader);
                        break;
                    case "product_name":
                        productName = this.stringAdapter.read(reader);
                        break;
                    case "product_type":
                        productType = this.stringAdapter.read(reader);
                        break;
                    case "transaction_type":
                        transactionType = this.stringAdapter.read(reader);
                        break;
                    // An empty line_items array gives an empty list, while a missing or null key
                    // leaves lineItems null.
                    case "line_items":
                        lineItems = this.lineItemsAdapter.read(reader);
                        break;
                    case "status_text":
                        statusText = this.stringAdapter.read(reader);
                        break;
                    case "renewal_period_title":
                        renewalPeriodTitle = this.stringAdapter.read(reader);
                        break;
                    // Unrecognised keys are skipped with their full nested value, so extra keys in
                    // the input do not break parsing.
                    default:
                        reader.skipValue();
                        break;
                }
            }
        }
        reader.endObject();
        // The constructor takes many String arguments in sequence, so this argument order is the
        // only link between each JSON key and its field. The compiler would not catch two swapped
        // Strings.
        return new TransactionResult(transactionId, status, partnerTxnId, subtitle, title, usdAmount, decimalUsdAmount, foreignAmount, recipient, date, rewards, productName, productType, transactionType, lineItems, statusText, renewalPeriodTitle);
    }
}
