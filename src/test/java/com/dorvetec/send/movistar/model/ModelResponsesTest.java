/*
 * Reads sample backend response bodies through the app's Gson from GsonProvider and checks what
 * each value class exposes, including getters whose names differ from their JSON keys. parse()
 * swaps single quotes for double quotes and takes a Type, so lists can be read through TypeToken.
 * Each test covers the responses of one area: home and favourites, products, checkout,
 * transactions with rewards and subscriptions, and finally tokens, cards, registration and the
 * card tokenize reply. The tests also show that unknown keys are ignored and that optional keys
 * left out read as null.
 */
package com.dorvetec.send.movistar.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The response bodies of the backend (ref: api-surface §4.2) read through the app's own Gson. */
public class ModelResponsesTest {

  private static final Gson GSON = GsonProvider.getGson();

  /**
   * It is package-visible and generic so a TypeToken type can read a List; because of the quote
   * swap, no body can hold an apostrophe.
   */
  static <T> T parse(String json, Type type) {
    return GSON.fromJson(json.replace('\'', '"'), type);
  }

  @Test
  public void homeScreenReadsSettingsBannersAndFavorites() {
    // The extra key other is ignored, and recipient_countries is exposed as getCountryCodes().
    LoginInfoHolder.CountryRestriction settings =
        parse("{'recipient_countries':['MX','CO'],'other':1}", LoginInfoHolder.CountryRestriction.class);
    assertEquals(Arrays.asList("MX", "CO"), settings.getCountryCodes());

    // The home array holds the items; each item's id, product_id and full_screen are read through
    // getPromoId(), getProductCode() and getBanner().
    LoginInfoHolder.HomeData home = parse("{'home':[{'id':'b1','type':'full_screen','image_url':'http://i/1.png',"
        + "'title':'T','action':'full_screen','product_id':'p1','full_screen':{'headline_text':'H',"
        + "'button_action':'checkout','button_text':'Buy','auto_display':true}}],"
        + "'product':[{'id':'b2','type':'link','destination_url':'http://x'}]}", LoginInfoHolder.HomeData.class);
    LoginInfoHolder.HomeItem item = home.getItems().get(0);
    assertEquals("b1", item.getPromoId());
    assertEquals("full_screen", item.getType());
    assertEquals("p1", item.getProductCode());
    assertEquals("checkout", item.getBanner().getButtonAction());
    assertEquals("H", item.getBanner().getHeadlineText());
    assertTrue(item.getBanner().getAutoDisplay());
    // The body has no profile key, so getProfile() is null; the link item has no full_screen, so
    // its banner is null.
    assertNull(home.getProfile());
    assertEquals("http://x", home.getProduct().get(0).getDestinationUrl());
    assertNull(home.getProduct().get(0).getBanner());

    List<LoginInfoHolder.ContactBase> favorites = parse("[{'msisdn':'525512345678'}]",
        new TypeToken<List<LoginInfoHolder.ContactBase>>() {}.getType());
    assertEquals("525512345678", favorites.get(0).getMsisdn());
  }

  @Test
  public void productsCarryTheirTypeAndRenewalPeriods() {
    // decimal_amount is read as a BigDecimal that keeps its scale, so 10.00 equals new
    // BigDecimal("10.00"), which 10.0 would not. The second product has no renewal_periods, so
    // getDurations() returns null.
    List<LoginInfoHolder.Product> products = parse("[{'product_id':'p1','decimal_amount':10.00,"
        + "'display_amount':'$10.00','name':'Top-up 10','product_type':'topup','subtext':null,"
        + "'renewal_periods':[{'duration':1,'unit':'month','title':'Every month'}]},"
        + "{'product_id':'p2','decimal_amount':5,'display_amount':'$5.00','name':'Data',"
        + "'product_type':'package_promotion'}]", new TypeToken<List<LoginInfoHolder.Product>>() {}.getType());

    LoginInfoHolder.Product topUp = products.get(0);
    assertEquals("p1", topUp.getId());
    assertEquals(new BigDecimal("10.00"), topUp.getDecimalAmount());
    assertEquals("$10.00", topUp.getDisplayAmount());
    // product_type topup counts as top-up-or-promotion; package_promotion counts as a package type
    // and not as top-up-or-promotion.
    assertTrue(topUp.isTopUpOrPromotion());
    LoginInfoHolder.Duration period = topUp.getDurations().get(0);
    assertEquals(1, period.getDuration());
    assertEquals("month", period.getUnit());
    assertEquals("Every month", period.getTitle());
    assertTrue(products.get(1).isPackageType());
    assertFalse(products.get(1).isTopUpOrPromotion());
    assertNull(products.get(1).getDurations());
  }

  @Test
  public void checkoutCarriesPaymentDataAndVestaSession() {
    // payment_data.credit_card_required is read as isPaymentRequired(), and its nested session
    // object as getProfiling().
    LoginInfoHolder.Checkout checkout = parse("{'button_text':'Pay $10.50','product_title':'Top-up',"
        + "'product_subtitle':'to 5255','fee':'$0.50','fee_label':'Fee','total':'$10.50','total_label':'Total',"
        + "'decimal_total':10.50,'line_items':[{'type':'product','recipient':'5255','label':'Top-up','amount':'$10.00'}],"
        + "'payment_data':{'credit_card_required':true,'vesta':{'organization_id':'org1','session_id':'s1',"
        + "'application_name':'acct'}}}", LoginInfoHolder.Checkout.class);

    assertEquals("Pay $10.50", checkout.getButtonText());
    assertEquals("$0.50", checkout.getFee());
    assertEquals(new BigDecimal("10.50"), checkout.getDecimalTotal());
    assertEquals("$10.00", checkout.getLineItems().get(0).getAmount());
    assertTrue(checkout.getPaymentData().isPaymentRequired());
    LoginInfoHolder.Session vesta = checkout.getPaymentData().getProfiling();
    assertEquals("org1", vesta.getOrganizationId());
    assertEquals("s1", vesta.getSessionId());
    assertEquals("acct", vesta.getApplicationName());
  }

  @Test
  public void transactionCarriesItsRewardsAndSubscriptionsAndRewardsListsParse() {
    // transaction_type recurring makes isRecurring() true, and rewards.items comes back through
    // getLoyaltyRewards().
    LoginInfoHolder.Transaction transaction = parse("{'transaction_id':'t1','status':'success',"
        + "'title':'Top-up','subtitle':'to Ana','status_text':'Done','usd_amount':'$10.50',"
        + "'decimal_usd_amount':10.50,'recipient':'5255','date':'2024-01-01','product_name':'Top-up 10',"
        + "'product_type':'topup','transaction_type':'recurring','renewal_period_title':'Every month',"
        + "'line_items':[{'type':'fee','amount':'$0.50'}],'rewards':{'items':[{'reward_id':3,"
        + "'current_step':5,'goal':5,'title':'Free top-up','reward_type':'loyalty'}]}}",
        LoginInfoHolder.Transaction.class);
    assertEquals("t1", transaction.getId());
    assertEquals("success", transaction.getStatus());
    assertEquals("Done", transaction.getStatusText());
    assertEquals(new BigDecimal("10.50"), transaction.getDecimalUsdAmount());
    assertEquals("5255", transaction.getRecipient());
    assertTrue(transaction.isRecurring());
    assertEquals("Every month", transaction.getRenewalPeriodTitle());
    assertEquals("fee", transaction.getLineItems().get(0).getType());
    LoginInfoHolder.LoyaltyReward reward = transaction.getLoyaltyRewards().get(0);
    assertEquals(3L, reward.getRewardId());
    assertEquals("loyalty", reward.getType());
    // With current_step 5 and goal 5 the reward reports complete; with 2 of 5 below it does not.
    assertTrue(reward.isComplete());

    LoginInfoHolder.Rewards rewards = parse("{'items':[{'reward_id':1,'current_step':2,'goal':5,"
        + "'progress_description':'2 of 5','reward_type':'loyalty'}]}", LoginInfoHolder.Rewards.class);
    assertEquals("2 of 5", rewards.getItems().get(0).getProgressDescription());
    assertFalse(rewards.getItems().get(0).isComplete());

    // ItemList reads the subscriptions, and the nested product.title comes back through
    // getProductTitle().
    LoginInfoHolder.ItemList subscriptions = parse("{'items':[{'id':7,'renewal_period_text':'Every month',"
        + "'recipient_msisdn':'5255','next_at_text':'Next: Feb 1','created_at':'2024-01-01',"
        + "'product':{'id':'p1','title':'Top-up 10'}}]}", LoginInfoHolder.ItemList.class);
    LoginInfoHolder.Subscription subscription = subscriptions.getItems().get(0);
    assertEquals(7L, subscription.getId());
    assertEquals("5255", subscription.getRecipientMsisdn());
    assertEquals("Next: Feb 1", subscription.getNextAtText());
    assertEquals("Top-up 10", subscription.getProductTitle());
  }

  @Test
  public void tokenCardsRegistrationAndVestaTokenParse() {
    // This body is written with escaped double quotes and read by GSON directly, without parse().
    assertEquals("h.p.s", GSON.fromJson("{\"token\":\"h.p.s\"}", LoginInfoHolder.TokenResponse.class).getToken());

    List<LoginInfoHolder.Card> cards = parse("[{'card_id':'c1','card_type':'visa','last_four':'1111'}]",
        new TypeToken<List<LoginInfoHolder.Card>>() {}.getType());
    assertEquals("c1", cards.get(0).getCardId());
    assertEquals("visa", cards.get(0).getCardType());
    assertEquals("1111", cards.get(0).getLastFour());

    // The id is a JSON string and is read back as the string 42; a null name is accepted.
    LoginInfoHolder.RegisterUserResponseBase user = parse("{'id':'42','email':'a@b.c','name':null,"
        + "'created_at':'2024-01-01T00:00:00Z','updated_at':'2024-01-02T00:00:00Z'}",
        LoginInfoHolder.RegisterUserResponseBase.class);
    assertEquals("42", user.getId());
    assertEquals("a@b.c", user.getEmail());

    // The tokenize reply uses capitalised keys, and ResponseCode is read as a string.
    LoginInfoHolder.ChargeAccountResponse vesta = parse("{'ResponseCode':'0','ChargeAccountNumberToken':'tok_1',"
        + "'PaymentDeviceTypeCD':'visa','PaymentDeviceLast4':'1111'}", LoginInfoHolder.ChargeAccountResponse.class);
    assertEquals("0", vesta.getResponseCode());
    assertEquals("tok_1", vesta.getChargeAccountNumberToken());
    assertEquals("1111", vesta.getPaymentDeviceLast4());
  }
}
