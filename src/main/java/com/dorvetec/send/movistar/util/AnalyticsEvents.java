/*
 * Turns user actions and screens into analytics events. Each public log or track method sends a
 * backend Event, a named AppEventsLogger event, or both, as logSplashView and logProfileView do.
 * Four builder factories preset type, category, app name and app version, so callers add only an
 * action, label, screen name or detail before build(). Sign-in, registration and verification
 * screens report to the main logger. Checkout, promo, loyalty, card and help screens report to the
 * home logger. logLogout reports to both loggers.
 */
package com.dorvetec.send.movistar.util;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.dorvetec.api.ApiModels;
import com.dorvetec.api.ApiResponse;
import com.dorvetec.api.ApiSession;
import com.dorvetec.send.movistar.App;
import com.dorvetec.send.movistar.model.JuvoDaoHolder;
import com.dorvetec.send.movistar.model.Models;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Events go out on two channels. sendBackendEvent posts to the backend through JuvoDaoHolder; the other
 * send methods go to mainLogger or homeLogger. Both loggers are null until their setters run, so
 * every main or home log call must come after them.
 */
public class AnalyticsEvents
{
   /**
    * Every sendMainEvent and sendMainEventWithParams call goes here. Replacing it redirects only
    * events sent afterwards.
    */
   private static com.facebook.appevents.AppEventsLogger mainLogger;
   /**
    * Plain, parameterised and value events go here, as does the single logPurchase call.
    */
   private static com.facebook.appevents.AppEventsLogger homeLogger;

   public static synchronized void setMainLogger(com.facebook.appevents.AppEventsLogger mainLogger)
   {
      AnalyticsEvents.mainLogger = mainLogger;
   }

   public static synchronized void setHomeLogger(com.facebook.appevents.AppEventsLogger homeLogger)
   {
      AnalyticsEvents.homeLogger = homeLogger;
   }


   /**
    * The same moment is sent on both channels: a backend screenview named splash, and a main
    * logger event with the same name.
    */
   public static void logSplashView()
   {
      sendBackendEvent(newScreenViewBuilder().setScreenName("splash").build());
      sendMainEvent("splash");
   }

   public static void trackRegisterScreen()
   {
      sendMainEvent("registration_page");
   }

   public static void trackLoginScreen()
   {
      sendMainEvent("login_page");
   }

   public static void trackPendingConfirmation()
   {
      sendMainEvent("email_verification");
   }

   public static void logResetPasswordSent()
   {
      sendMainEvent("reset_password_sent");
   }

   public static void logCreateNewPassword()
   {
      sendMainEvent("create_new_password");
   }

   /**
    * Logout reports to both loggers, so both setters must have run before this is called.
    */
   public static void logLogout()
   {
      sendMainEvent("logout");
      sendHomeEvent("go_to_logout");
   }

   public static void logLoginSuccess()
   {
      sendMainEvent("login_success");
   }

   /**
    * The message is the only parameter, under error_string. trackRegisterError and
    * logVerificationCodeError use the same key with other event names.
    */
   public static void trackLoginError(String errorString)
   {
      Bundle bundle = new Bundle();
      bundle.putString("error_string", errorString);
      sendMainEventWithParams("login_error", bundle);
   }

   public static void trackRegisterError(String errorString)
   {
      Bundle bundle = new Bundle();
      bundle.putString("error_string", errorString);
      sendMainEventWithParams("registration_error", bundle);
   }

   public static void logEnterCvv()
   {
      sendHomeEvent("enter_cvv");
   }

   public static void logHome()
   {
      sendHomeEvent("home");
   }

   public static void logGoToInbox()
   {
      sendHomeEvent("go_to_inbox");
   }

   public static void logGoToProfile()
   {
      sendHomeEvent("go_to_profile");
   }

   public static void logGoToHelp()
   {
      sendHomeEvent("go_to_help");
   }

   /**
    * The event name is the logger's standard complete-registration name. The sign-up method is its
    * only parameter.
    */
   public static void logRegistrationComplete(String method)
   {
      Bundle bundle = new Bundle();
      bundle.putString("registration_method", method);
      sendMainEventWithParams("fb_mobile_complete_registration", bundle);
   }

   /**
    * Reaches the backend only, as an Event-category uievent with no label.
    */
   public static void logContinueWithFacebook()
   {
      sendBackendEvent(newEventBuilder().setAction("continue_with_facebook").build());
   }

   public static void logProfileView()
   {
      sendBackendEvent(newScreenViewBuilder().setScreenName("profile").build());
      sendHomeEvent("profile");
   }

   /**
    * currency must be non-null, because its ISO code is read. The id is stored as a long, while
    * the other methods here send ids as strings.
    */
   public static void logDeleteSubscription(long id, String productName, String countryCode, Currency currency)
   {
      Bundle bundle = new Bundle();
      bundle.putLong("id", id);
      bundle.putString("product_name", productName);
      bundle.putString("country", countryCode);
      bundle.putString("currency", currency.getCurrencyCode());
      sendHomeEventWithParams("delete_subscription", bundle);
   }

   /**
    * The backend screenview carries no country. Only the home event does.
    */
   public static void logProductList(String countryCode)
   {
      sendBackendEvent(newScreenViewBuilder().setScreenName("products").build());
      Bundle bundle = new Bundle();
      bundle.putString("country", countryCode);
      sendHomeEventWithParams("product_list", bundle);
   }

   public static void logAddToCart(String name, String type, String id)
   {
      Bundle bundle = new Bundle();
      bundle.putString("product_name", name);
      bundle.putString("product_type", type);
      bundle.putString("id", id);
      sendHomeEventWithParams("fb_mobile_add_to_cart", bundle);
   }

   public static void logCardEntry()
   {
      sendHomeEvent("card_entry");
   }

   public static void logAddPaymentInfo(boolean saveCard)
   {
      Bundle bundle = new Bundle();
      bundle.putBoolean("save_card", saveCard);
      sendHomeEventWithParams("fb_mobile_add_payment_info", bundle);
   }

   public static void logChangeCard()
   {
      sendHomeEvent("change_card");
   }

   public static void logExpirationEntryError()
   {
      sendHomeEvent("expiration_entry_error");
   }

   /**
    * After a backend purchase screenview, logPurchaseWithCurrency reports getDecimalUsdAmount,
    * with the currency fixed to USD.
    */
   public static void logPurchase(Models.Transaction transaction)
   {
      sendBackendEvent(newScreenViewBuilder().setScreenName("purchase").build());
      logPurchaseWithCurrency(transaction.getDecimalUsdAmount(), Currency.getInstance("USD"));
   }

   /**
    * The amount becomes the event's value to sum as a double: 4.99 gives 4.99. type is written
    * under both product_type and fb_content_type, and the id argument goes under country. Renewal
    * unit and length are added only when duration is non-null, so such events carry no renewal
    * keys.
    */
   public static void logInitiatedCheckout(BigDecimal amount, String productId, String id, Currency currency, String type, Models.Duration duration)
   {
      Bundle bundle = new Bundle();
      double doubleValue = amount.doubleValue();
      bundle.putString("fb_content_id", productId);
      bundle.putString("product_type", type);
      bundle.putString("fb_content_type", type);
      bundle.putString("country", id);
      bundle.putString("fb_currency", currency.getCurrencyCode());
      if (duration != null) {
         bundle.putString("renewal_period_unit", duration.getUnit());
         bundle.putLong("renewal_period_duration", duration.getDuration());
      }
      sendHomeValueEvent("fb_mobile_initiated_checkout", doubleValue, bundle);
   }

   public static void logCheckout()
   {
      sendBackendEvent(newScreenViewBuilder().setScreenName("checkout").build());
      sendHomeEvent("checkout");
   }

   /**
    * Sends a receipt screenview first. The purchase value event then converts the amount to
    * double, as logInitiatedCheckout does.
    */
   public static void logPurchaseReceipt(BigDecimal amount, String productId, String countryCode)
   {
      sendBackendEvent(newScreenViewBuilder().setScreenName("receipt").build());
      double doubleValue = amount.doubleValue();
      Bundle bundle = new Bundle();
      bundle.putString("id", productId);
      bundle.putString("country", countryCode);
      sendHomeValueEvent("fb_mobile_purchase", doubleValue, bundle);
   }

   /**
    * Passes any event name straight to the home logger, for events that have no method of their
    * own.
    */
   public static void logHomeEvent(String event)
   {
      sendHomeEvent(event);
   }

   /**
    * name() supplies the backend label in logSelectRecipient, so renaming a constant changes the
    * reported value.
    */
   public enum RecipientSource
   {
      favorite,
      contact,
      manual
   }
   public static void logSelectRecipient(RecipientSource source)
   {
      sendBackendEvent(newEventBuilder().setAction("select-recipient").setLabel(source.name()).build());
   }

   public static void logCardEntryError(String errorString, String fieldName)
   {
      Bundle bundle = new Bundle();
      bundle.putString("error_string", errorString);
      bundle.putString("field_name", fieldName);
      sendHomeEventWithParams("card_entry_error", bundle);
   }

   public static void logSearch()
   {
      sendBackendEvent(newEventBuilder().setAction("search").setLabel("started").build());
   }

   public static void logShare()
   {
      sendBackendEvent(newEventBuilder().setAction("share").setLabel("started").build());
   }

   /**
    * error_string is added only when non-null, so the event carries four or five parameters.
    * currency must be non-null.
    */
   public static void logTransactionError(String productId, String type, Currency currency, String id, String errorString)
   {
      Bundle bundle = new Bundle();
      bundle.putString("id", productId);
      if (errorString != null)
      {
         bundle.putString("error_string", errorString);
      }
      bundle.putString("product_type", type);
      bundle.putString("currency", currency.getCurrencyCode());
      bundle.putString("country", id);
      sendHomeEventWithParams("transaction_error", bundle);
   }

   public static void logUnsupportedRegion(String id)
   {
      sendBackendEvent(newErrorEventBuilder().setAction("entry").setLabel("unsupported-region").setDetail(id).build());
   }

   /**
    * Sent on both channels: a backend Error event with a fixed label, and a home event for the
    * empty state.
    */
   public static void logEmptyProducts()
   {
      sendBackendEvent(newErrorEventBuilder().setAction("products").setLabel("No Products Available").build());
      sendHomeEvent("product_list_empty_state");
   }

   public static void logPurchaseStatus(String status)
   {
      sendBackendEvent(newErrorEventBuilder().setAction("purchase").setLabel(status).build());
   }

   public static void logLoadContactsDenied()
   {
      sendBackendEvent(newErrorEventBuilder().setAction("load-contacts").setLabel("permission-denied").build());
   }

   /**
    * name() becomes the logout error label in logSessionExpired, for example background.
    */
   public enum AppState
   {
      foreground, background
   }

   public static void logSessionExpired(AppState state)
   {
      sendBackendEvent(newErrorEventBuilder().setAction("logout").setLabel(state.name()).build());
   }

   /**
    * Success goes to the backend under the Event category. logDeleteCardStatus reports other
    * outcomes under the Error category, with the given status as label.
    */
   public static void logDeleteCardSuccess()
   {
      sendBackendEvent(newEventBuilder().setAction("delete_card").setLabel("success").build());
      AnalyticsEvents.sendHomeEvent("delete_card_modal");
   }

   public static void logDeleteCardStatus(String status)
   {
      sendBackendEvent(newErrorEventBuilder().setAction("delete_card").setLabel(status).build());
   }

   public static void logDeleteCardCancel()
   {
      sendHomeEvent("delete_card_cancel");
   }

   public static void logHelpPage()
   {
      sendHomeEvent("help_page");
   }

   public static void logContactEmail()
   {
      sendHomeEvent("contact_email");
   }

   public static void logContactPhone()
   {
      sendHomeEvent("contact_phone");
   }

   public static void logFaq()
   {
      sendHomeEvent("faq");
   }

   public static void logTutorial()
   {
      sendHomeEvent("tutorial");
   }

   public static void logProductListShare()
   {
      sendHomeEvent("product_list_share");
   }

   public static void logPromoBannerHomeTap()
   {
      sendHomeEvent("promo_banner_home_tap");
   }

   public static void logPromoBannerProductListTap()
   {
      sendHomeEvent("promo_banner_product_list_tap");
   }

   /**
    * Each promo view, close or continue method sends the sku as its only parameter. The screen and
    * action are encoded in the event name.
    */
   public static void logPromoFullHomeView(String sku)
   {
      Bundle bundle = new Bundle();
      bundle.putString("sku", sku);
      sendHomeEventWithParams("promo_full_home_view", bundle);
   }

   public static void logPromoFullProductView(String sku)
   {
      Bundle bundle = new Bundle();
      bundle.putString("sku", sku);
      sendHomeEventWithParams("promo_full_product_view", bundle);
   }

   public static void logPromoFullProductClose(String sku)
   {
      Bundle bundle = new Bundle();
      bundle.putString("sku", sku);
      sendHomeEventWithParams("promo_full_product_close", bundle);
   }

   public static void logPromoFullHomeClose(String sku)
   {
      Bundle bundle = new Bundle();
      bundle.putString("sku", sku);
      sendHomeEventWithParams("promo_full_home_close", bundle);
   }

   public static void logPromoFullProductContinue(String sku)
   {
      Bundle bundle = new Bundle();
      bundle.putString("sku", sku);
      sendHomeEventWithParams("promo_full_product_continue", bundle);
   }

   public static void logCardDetailsField(String fieldEntered)
   {
      Bundle bundle = new Bundle();
      bundle.putString("field_entered", fieldEntered);
      sendHomeEventWithParams("card_details_field", bundle);
   }

   /**
    * The phone entry and verification code screens report to the main logger, like the sign-in
    * screens.
    */
   public static void trackPhoneNumberScreen()
   {
      sendMainEvent("phone_entry");
   }

   public static void logVerificationCodeEntry()
   {
      sendMainEvent("verification_code_entry");
   }

   public static void logVerificationCodeError(String errorString)
   {
      Bundle bundle = new Bundle();
      bundle.putString("error_string", errorString);
      sendMainEventWithParams("verification_code_error", bundle);
   }

   public static void logShareFreeProductView()
   {
      sendHomeEvent("share_free_product_view");
   }

   public static void logShareFreeProductNoThanks()
   {
      sendHomeEvent("share_free_product_no_thanks");
   }

   public static void logShareFreeProductShare()
   {
      sendHomeEvent("share_free_product_share");
   }

   public static void logRateAppView()
   {
      sendHomeEvent("rate_app_view");
   }

   public static void logRateAppYes()
   {
      sendHomeEvent("rate_app_yes");
   }

   public static void logRateAppNo()
   {
      sendHomeEvent("rate_app_no");
   }

   public static void logVerificationCodeResend()
   {
      sendMainEvent("verification_code_resend");
   }

   /**
    * Fills the fields that every screen view shares, so a caller only sets the screen name and
    * builds.
    */
   public static ApiModels.Event.EventBuilder newScreenViewBuilder()
   {
      ApiModels.Event.EventBuilder builder = ApiModels.Event.newBuilder();
      builder.setType("screenview");
      builder.setCategory("Screen");
      builder.setAppName(App.getAppName());
      builder.setAppVersion(App.getAppVersion());
      return builder;
   }

   /**
    * Category is left unset here. newErrorEventBuilder and newEventBuilder set it, and each
    * backend uievent in this class comes from one of those two.
    */
   public static ApiModels.Event.EventBuilder newUiEventBuilder()
   {
      ApiModels.Event.EventBuilder builder = ApiModels.Event.newBuilder();
      builder.setType("uievent");
      builder.setAppName(App.getAppName());
      builder.setAppVersion(App.getAppVersion());
      return builder;
   }

   public static ApiModels.Event.EventBuilder newErrorEventBuilder()
   {
      return newUiEventBuilder().setCategory("Error");
   }

   public static ApiModels.Event.EventBuilder newEventBuilder()
   {
      return newUiEventBuilder().setCategory("Event");
   }

   /**
    * The event goes to JuvoDaoHolder with the current session email, and the subscriber only logs.
    * A failure reaches onError and is logged there, not thrown back to the caller, so a lost event
    * does not stop the screen that sent it.
    */
   private static void sendBackendEvent(ApiModels.Event event)
   {
      timber.log.Timber.d("sendEvent(%s)", event.toString());

      JuvoDaoHolder.get().sendEvent(ApiSession.getEmail(), event).subscribe(new rx.Subscriber<ApiResponse<Void>>()
      {
         @Override
         public void onCompleted()
         {
            timber.log.Timber.d("Event completed");
         }
         @Override
         public void onError(Throwable e)
         {
            timber.log.Timber.e(e, "Events error:%s", e.getMessage());
         }
         @Override
         public void onNext(ApiResponse<Void> response)
         {
            onSuccess(response);
         }
         // Called from onNext for each response. It only logs.
         public void onSuccess(ApiResponse<Void> response)
         {
            timber.log.Timber.d("Event SUCCESS");
         }
      });
   }

   /**
    * A null Bundle sends the event with no parameters.
    */
   private static void sendMainEvent(String event)
   {
      sendMainEventWithParams(event, null);
   }

   private static void sendMainEventWithParams(String event, Bundle bundle)
   {
      timber.log.Timber.d("#FbEventLog Main event:%s params:%s", event, bundle);
      mainLogger.logEvent(event, bundle);
   }

   private static void sendHomeEvent(String event)
   {
      timber.log.Timber.d("#FbEventLog Home event:%s", event);
      homeLogger.logEvent(event);
   }

   private static void sendHomeEventWithParams(String event, Bundle bundle)
   {
      timber.log.Timber.d("#FbEventLog Home event:%s params:%s", event, bundle);
      homeLogger.logEvent(event, bundle);
   }

   /**
    * Uses the value-to-sum overload. Checkout and receipt events carry their amount this way.
    */
   private static void sendHomeValueEvent(String event, double value, Bundle bundle)
   {
      timber.log.Timber.d("#FbEventLog Home event:%s  value:%f params:%s", event, value, bundle);
      homeLogger.logEvent(event, value, bundle);
   }

   /**
    * Uses the logger's purchase call, which takes a BigDecimal and a Currency. Its only caller,
    * logPurchase, always passes USD.
    */
   private static void logPurchaseWithCurrency(BigDecimal amount, Currency currency)
   {
      timber.log.Timber.d("#FbEventLog FbHomeLogPurchace with currency USD and value", amount);
      homeLogger.logPurchase(amount, currency);
   }

   /**
    * The description uses the default locale, for example level 2 and goal 5 give "2 of 5". The
    * annotation silences the lint warning about that.
    */
   @SuppressLint("DefaultLocale")
   public static void logLoyaltyAlertView(int currentLevel, int goalLevel) {
      Bundle bundle = new Bundle();
      bundle.putInt("current_step", currentLevel);
      bundle.putInt("goal", goalLevel);
      bundle.putString("description", String.format("%d of %d", currentLevel, goalLevel));
      sendHomeEventWithParams("loyalty_alert_view", bundle);
   }

   /**
    * The loyalty dialog outcomes below each send one home event with no parameters.
    */
   public static void logLoyaltyDontShowAgain() {
      sendHomeEvent("loyalty_dont_show_again");
   }

   public static void logLoyaltyGoOkClose() {
      sendHomeEvent("loyalty_go_ok_close");
   }

   public static void logLoyaltyRedeemNowAlertView() {
      sendHomeEvent("loyalty_redeem_now_alert_view");
   }

   public static void logLoyaltyGoLaterClose() {
      sendHomeEvent("loyalty_go_later_close");
   }

   public static void logLoyaltyGoRedeemNow() {
      sendHomeEvent("loyalty_go_redeem_now");
   }

}
