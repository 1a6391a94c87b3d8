package com.dorvetec.send.movistar.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Test;

/** The bodies the app sends. */
public class ModelRequestsTest {

  private static final Gson GSON = GsonProvider.getGson();

  private static String json(String s) {
    return s.replace('\'', '"');
  }

  @Test
  public void requestBodiesSerialiseToTheEndpointKeys() {
    assertEquals(json("{'telefonica_user':{'email':'a@b.c','password':'secret','reset_password_token':null}}"),
        GSON.toJson(LoginInfoHolder.UserEnvelope.create("a@b.c", "secret", null), LoginInfoHolder.UserEnvelope.class));

    LoginInfoHolder.TelefonicaUser user = LoginInfoHolder.TelefonicaUser.create("a@b.c", "secret", null);
    assertEquals(json("{'method':'credentials','confirmation_token':null,'token':null,"
            + "'telefonica_user':{'email':'a@b.c','password':'secret','reset_password_token':null}}"),
        GSON.toJson(LoginInfoHolder.PaymentTokenRequest.create("credentials", null, null, user),
            LoginInfoHolder.PaymentTokenRequest.class));
    assertEquals(json("{'method':'confirmation','confirmation_token':'c1','token':null,'telefonica_user':null}"),
        GSON.toJson(LoginInfoHolder.PaymentTokenRequest.create("confirmation", "c1", null, null),
            LoginInfoHolder.PaymentTokenRequest.class));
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
    assertEquals(json("{'card_number':'4111111111111111','cvn':'123','card_experation_month':12,"
            + "'card_experation_year':2030,'card_id':null,'save_card':true,'address':{'first_name':'Ana',"
            + "'last_name':'Ruiz','street_address':'1 Main St','street_address_extra':null,'city':'Austin',"
            + "'state':'TX','zip':'78701','country':'US'}}"),
        GSON.toJson(card, LoginInfoHolder.CardRequest.class));

    assertEquals(json("{'AccountName':'acct','ChargeAccountNumber':'4111111111111111'}"),
        GSON.toJson(LoginInfoHolder.ChargeAccountRequest.create("acct", "4111111111111111"),
            LoginInfoHolder.ChargeAccountRequest.class));
  }

  @Test
  public void settingsKeptByJsonMapperReadBackTheSame() {
    LoginInfoHolder.CountryRestriction settings = JsonMapper.getInstance().fromJson(
        json("{'recipient_countries':['MX','CO']}"), LoginInfoHolder.CountryRestriction.class);
    String saved = JsonMapper.getInstance().toJson(settings, Models.CountryRestriction.class);
    assertEquals(settings, JsonMapper.getInstance().fromJson(saved, Models.CountryRestriction.class));
  }
}
