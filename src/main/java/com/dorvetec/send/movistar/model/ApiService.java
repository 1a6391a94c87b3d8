/*
 * Declares the app's client operations as RxJava Observables, typed with the models nested in
 * LoginInfoHolder. They cover sign-in by email, confirmation code, Facebook or Google token,
 * registration and password reset, and PIN request and verification for a phone number. They also
 * cover home, product, checkout and purchase data, saved cards, subscriptions, transactions and
 * rewards. No call returns data directly; results arrive only when the returned Observable is
 * subscribed to.
 */
package com.dorvetec.send.movistar.model;

import com.dorvetec.contacts.ContactUtils;
import com.dorvetec.api.ApiModels;
import com.dorvetec.api.ApiResponse;

import java.util.List;

import rx.Observable;

/**
 * Each call wraps its result in ApiResponse; TelefonicaApi holds the Retrofit endpoints that
 * AuthRepository calls for them.
 */
public interface ApiService
{
	void clearSession();

	/** Signs the user out: the caches go with the stored token. */
	void clear();

	Observable<Boolean> observeLoggedIn();

	/**
	 * Takes only a product id and a recipient contact, while purchase below also needs a card
	 * selection, a payment session id and token, the CVN and a renewal period.
	 */
	Observable<ApiResponse<LoginInfoHolder.Transaction>> purchaseFree(String productId, ContactUtils.Contact recipient);

	Observable<ApiResponse<LoginInfoHolder.CountryRestriction>> getCountryRestriction(boolean refresh);

	Observable<ApiResponse<List<LoginInfoHolder.Product>>> getProducts(String recipient);

	Observable<ApiResponse<List<LoginInfoHolder.Card>>> getCards();

	Observable<ApiResponse<Void>> resendRegistrationEmail(String email);

	Observable<ApiResponse<LoginInfoHolder.RegisterUserResponseBase>> register(String email, String password);

	Observable<ApiResponse<Void>> resetPassword(String resetToken, String password);

	Observable<ApiResponse<List<LoginInfoHolder.ContactBase>>> getContactBases(boolean refresh);

	Observable<ApiResponse<LoginInfoHolder.Transaction>> purchase(LoginInfoHolder.CardSelection selection, LoginInfoHolder.Product product, ContactUtils.Contact recipient, String sessionId, String paymentToken, String cvn, LoginInfoHolder.Duration renewalPeriod);

	Observable<ApiResponse<Void>> addDevice(String deviceId);

	Observable<ApiResponse<List<LoginInfoHolder.Transaction>>> getTransactions(String msisdn);

	Observable<ApiResponse<Void>> requestPasswordReset(String email);

	Observable<ApiResponse<LoginInfoHolder.TokenResponse>> loginWithConfirmation(String code);

	Observable<ApiResponse<ApiModels.Result>> requestPin(String msisdn);

	/**
	 * Default alias: forwards to requestPin with the same msisdn, so an implementation only has to
	 * supply requestPin and both names give whatever it returns.
	 */
	default Observable<ApiResponse<ApiModels.Result>> requestPinCode(String msisdn) { return requestPin(msisdn); }

	Observable<ApiResponse<LoginInfoHolder.ItemList>> getItemList();

	Observable<ApiResponse<List<String>>> getMsisdns();

	Observable<ApiResponse<LoginInfoHolder.Transaction>> getTransaction(String id);

	/**
	 * The msisdn is a long here but a String in requestPin, matching TelefonicaApi; a
	 * long cannot keep leading zeros.
	 */
	Observable<ApiResponse<Void>> verifyPin(long msisdn, String code);

	/**
	 * Overloaded with getHomeData(String phoneNumber) below; both yield HomeData, chosen here by a
	 * refresh flag and there by a phone number.
	 */
	Observable<ApiResponse<LoginInfoHolder.HomeData>> getHomeData(boolean refresh);

	/**
	 * Subscription ids are long here and in Subscription.getId, unlike the String ids taken by
	 * getTransaction and deleteCard.
	 */
	Observable<ApiResponse<Void>> deleteSubscription(long id);

	Observable<ApiResponse<LoginInfoHolder.TokenResponse>> loginWithFacebook(String fbToken);

	Observable<ApiResponse<LoginInfoHolder.HomeData>> getHomeData(String phoneNumber);

	Observable<ApiResponse<Void>> deleteCard(String cardId);

	Observable<ApiResponse<LoginInfoHolder.Checkout>> getCheckout(String id, String recipient);

	Observable<ApiResponse<LoginInfoHolder.ChargeAccountResponse>> chargeAccount(String accountName, String chargeAccountNumber);

	Observable<ApiResponse<LoginInfoHolder.HomeItem>> getBanner(String id);

	Observable<ApiResponse<LoginInfoHolder.TokenResponse>> getSession();

	Observable<ApiResponse<LoginInfoHolder.TokenResponse>> login(String email, String password);

    Observable<ApiResponse<LoginInfoHolder.TokenResponse>> loginWithGoogle(String googleToken);

    Observable<ApiResponse<LoginInfoHolder.Rewards>> getRewards();
}
