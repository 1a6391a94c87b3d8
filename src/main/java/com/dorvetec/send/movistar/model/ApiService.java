package com.dorvetec.send.movistar.model;

import com.dorvetec.contacts.ContactUtils;
import com.dorvetec.api.ApiModels;
import com.dorvetec.api.ApiResponse;

import java.util.List;

import rx.Observable;

/**
 * Each call wraps its result in ApiResponse; TelefonicaApi holds the Retrofit endpoints with
 * matching names and paths.
 */
public interface ApiService
{
	void logout();

	Observable<Boolean> isLoggedIn();

	Observable<ApiResponse<LoginInfoHolder.Transaction>> createTransaction(String amount, ContactUtils.Contact recipient);

	Observable<ApiResponse<LoginInfoHolder.CountryRestriction>> getSettings(boolean refresh);

	Observable<ApiResponse<List<LoginInfoHolder.Product>>> getProducts(String recipient);

	Observable<ApiResponse<List<LoginInfoHolder.Card>>> getCards();

	Observable<ApiResponse<Void>> removeFavorite(String text);

	Observable<ApiResponse<LoginInfoHolder.RegisterUserResponseBase>> register(String email, String password);

	Observable<ApiResponse<Void>> changePassword(String email, String password);

	Observable<ApiResponse<List<LoginInfoHolder.ContactBase>>> getFavorites(boolean orderBy);

	/**
	 * Duration.builder() gives a renewalPeriod with unit NONE and duration 0, which hasUnit()
	 * reports as unitless.
	 */
	Observable<ApiResponse<LoginInfoHolder.Transaction>> createPurchase(LoginInfoHolder.CardSelection selection, LoginInfoHolder.Product product, ContactUtils.Contact recipient, String accountName, String savedAccount, String serialId, LoginInfoHolder.Duration renewalPeriod);

	Observable<ApiResponse<Void>> registerDevice(String deviceId);

	Observable<ApiResponse<List<LoginInfoHolder.Transaction>>> getTransactions(String msisdn);

	Observable<ApiResponse<Void>> resetPassword(String email);

	Observable<ApiResponse<LoginInfoHolder.TokenResponse>> getToken(String email);

	Observable<ApiResponse<ApiModels.Result>> requestVerification(String msisdn);

	Observable<ApiResponse<LoginInfoHolder.ItemList>> getSubscriptions();

	Observable<ApiResponse<List<String>>> getMsisdns();

	Observable<ApiResponse<LoginInfoHolder.Transaction>> getTransaction(String id);

	/**
	 * The msisdn is a long here but a String in requestVerification, matching TelefonicaApi; a
	 * long cannot keep leading zeros.
	 */
	Observable<ApiResponse<Void>> registerMsisdn(long msisdn, String code);

	Observable<ApiResponse<LoginInfoHolder.HomeData>> getHome(boolean orderBy);

	/**
	 * The id is a long, the same type as Subscription.getId().
	 */
	Observable<ApiResponse<Void>> deleteSubscription(long id);

	Observable<ApiResponse<LoginInfoHolder.TokenResponse>> getCardToken(String id);

	Observable<ApiResponse<LoginInfoHolder.HomeData>> getBanners(String phoneNumber);

	/**
	 * Takes a string id, the same type as Card.getCardId() and the credit_cards path id in
	 * TelefonicaApi.
	 */
	Observable<ApiResponse<Void>> deleteCard(String s);

	Observable<ApiResponse<LoginInfoHolder.Checkout>> getCheckout(String id, String recipient);

	Observable<ApiResponse<LoginInfoHolder.ChargeAccountResponse>> chargeAccount(String accountName, String chargeAccountNumber);

	Observable<ApiResponse<LoginInfoHolder.HomeItem>> getPromo(String json);

	Observable<ApiResponse<LoginInfoHolder.TokenResponse>> getSession();

	Observable<ApiResponse<LoginInfoHolder.TokenResponse>> createToken(String recipient, String method);

    Observable<ApiResponse<LoginInfoHolder.TokenResponse>> getPaymentToken(String paymentMethod);

    Observable<ApiResponse<LoginInfoHolder.Rewards>> getRewards();
}
