/*
 * Checks, through the shared Gson from GsonProvider, the exact JSON of the request bodies the app
 * builds, and that the value classes reject a body missing a required field. Expected bodies are
 * written with single quotes and turned into JSON by json() to keep them readable. The expected
 * strings hold explicit nulls and fixed key orders, so this Gson writes null fields and follows
 * each class's property order. The failure checks pin both the exception type and its message.
 */
package com.dorvetec.send.movistar.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Test;

/** The bodies the app sends, and the required fields of the value classes. */
public class ModelRequestsTest {

  private static final Gson GSON = GsonProvider.getGson();

  /**
   * Swaps every single quote for a double quote, so no body written this way can contain a literal
   * apostrophe.
   */
  private static String json(String s) {
    return s.replace('\'', '"');
  }

  @Test
  public void requestBodiesSerialiseToTheEndpointKeys() {
    // Passing the class explicitly makes Gson use that declared type's adapter rather than the one
    // for the object's runtime class.
    assertEquals(json("{'telefonica_user':{'email':'a@b.c','password':'secret','reset_password_token':null}}"),
        GSON.toJson(LoginInfoHolder.UserEnvelope.create("a@b.c", "secret", null), LoginInfoHolder.UserEnvelope.class));

    LoginInfoHolder.TelefonicaUser user = LoginInfoHolder.TelefonicaUser.create("a@b.c", "secret", null);
    // toString has to hide the password and the reset token, so neither value may appear in the
    // printed envelope.
    String printed = LoginInfoHolder.UserEnvelope.create("a@b.c", "secret", "r3set").toString();
    assertFalse(printed.contains("secret") || printed.contains("r3set"));
    // The credentials method carries the nested user; the unused fields are null but are still
    // written.
    assertEquals(json("{'method':'credentials','confirmation_token':null,'token':null,"
            + "'telefonica_user':{'email':'a@b.c','password':'secret','reset_password_token':null}}"),
        GSON.toJson(LoginInfoHolder.PaymentTokenRequest.create("credentials", null, null, user),
            LoginInfoHolder.PaymentTokenRequest.class));
    assertEquals(json("{'method':'confirmation','confirmation_token':'c1','token':null,'telefonica_user':null}"),
        GSON.toJson(LoginInfoHolder.PaymentTokenRequest.create("confirmation", "c1", null, null),
            LoginInfoHolder.PaymentTokenRequest.class));
    // For token, facebook and google, the body carries the token and no user or confirmation
    // token.
    for (String method : Arrays.asList("token", "facebook", "google")) {
      assertEquals(json("{'method':'" + method + "','confirmation_token':null,'token':'t1','telefonica_user':null}"),
          GSON.toJson(LoginInfoHolder.PaymentTokenRequest.create(method, null, "t1", null),
              LoginInfoHolder.PaymentTokenRequest.class));
    }

    LoginInfoHolder.Address address = LoginInfoHolder.Address.builder().setFirstName("Ana").setLastName("Ruiz")
        .setStreetAddress("1 Main St").setCity("Austin").setState("TX").setZip("78701").setCountry("US").build();
    LoginInfoHolder.CardRequest card = LoginInfoHolder.CardRequest.builder().setCardNumber("4111111111111111")
        .setCvn("123").setCardExpirationMonth(12).setCardExpirationYear(2030).setSaveCard(true)
        .setAddress(address).build();
    // The keys are spelled card_experation_*, and this assertion pins that exact spelling in the
    // body that is sent.
    assertEquals(json("{'card_number':'4111111111111111','cvn':'123','card_experation_month':12,"
            + "'card_experation_year':2030,'card_id':null,'save_card':true,'address':{'first_name':'Ana',"
            + "'last_name':'Ruiz','street_address':'1 Main St','street_address_extra':null,'city':'Austin',"
            + "'state':'TX','zip':'78701','country':'US'}}"),
        GSON.toJson(card, LoginInfoHolder.CardRequest.class));

    // The gateway's tokenize body uses the capitalised keys AccountName and ChargeAccountNumber.
    assertEquals(json("{'AccountName':'acct','ChargeAccountNumber':'4111111111111111'}"),
        GSON.toJson(LoginInfoHolder.ChargeAccountRequest.create("acct", "4111111111111111"),
            LoginInfoHolder.ChargeAccountRequest.class));
  }

  @Test
  public void settingsKeptByJsonMapperReadBackTheSame() {
    // Round trip: parse, write using the Models.CountryRestriction type, then parse again; the
    // result must equal the first parse.
    LoginInfoHolder.CountryRestriction settings = JsonMapper.getInstance().fromJson(
        json("{'recipient_countries':['MX','CO']}"), LoginInfoHolder.CountryRestriction.class);
    String saved = JsonMapper.getInstance().toJson(settings, Models.CountryRestriction.class);
    assertEquals(settings, JsonMapper.getInstance().fromJson(saved, Models.CountryRestriction.class));
  }

  @Test
  public void aMissingRequiredFieldFailsAsTheValueClassSays() {
    // A missing required key makes parsing throw NullPointerException whose message is "Null "
    // followed by that JSON key.
    assertMissing("Null recipient_countries", "{}", LoginInfoHolder.CountryRestriction.class);
    assertMissing("Null home", "{'product':[]}", LoginInfoHolder.HomeData.class);
    assertMissing("Null product_id", "{'decimal_amount':1,'display_amount':'$1','name':'n','product_type':'topup'}",
        LoginInfoHolder.Product.class);
    assertMissing("Null payment_data", "{'button_text':'b','product_title':'t','product_subtitle':'s','fee':'f',"
        + "'fee_label':'l','total':'t','total_label':'l','decimal_total':1,'line_items':[]}", LoginInfoHolder.Checkout.class);
    assertMissing("Null vesta", "{'credit_card_required':false}", LoginInfoHolder.CheckoutPaymentData.class);
    assertMissing("Null session_id", "{'organization_id':'o','application_name':'a'}", LoginInfoHolder.Session.class);
    assertMissing("Null status", "{'transaction_id':'t1'}", LoginInfoHolder.Transaction.class);
    assertMissing("Null token", "{}", LoginInfoHolder.TokenResponse.class);
    assertMissing("Null last_four", "{'card_id':'c1','card_type':'visa'}", LoginInfoHolder.Card.class);
    assertMissing("Null ChargeAccountNumberToken", "{'ResponseCode':'1','PaymentDeviceTypeCD':'visa',"
        + "'PaymentDeviceLast4':'1111'}", LoginInfoHolder.ChargeAccountResponse.class);
    assertMissing("Null created", "{'id':7,'product':{'id':'p1'}}", LoginInfoHolder.Subscription.class);

    // build() names every unset required property in a single IllegalStateException message, in
    // the order shown.
    IllegalStateException unset = assertThrows(IllegalStateException.class,
        () -> LoginInfoHolder.CardRequest.builder().setCardNumber("4111").build());
    assertEquals("Missing required properties: cvn card_experation_month card_experation_year save_card address",
        unset.getMessage());
    // A null method fails inside create() itself, before anything is serialised.
    assertThrows(NullPointerException.class, () -> LoginInfoHolder.PaymentTokenRequest.create(null, null, "t", null));
  }

  /**
   * Parses the body with the shared Gson and checks both the exception type and its exact message.
   */
  private static void assertMissing(String message, String body, Class<?> type) {
    NullPointerException e = assertThrows(NullPointerException.class, () -> GSON.fromJson(json(body), type));
    assertEquals(message, e.getMessage());
  }
}
