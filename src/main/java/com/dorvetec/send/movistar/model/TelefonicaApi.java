/*
 * Maps the app's REST calls to Retrofit. Each method carries an HTTP verb and path, with arguments
 * bound as form fields, query parameters, path segments or JSON bodies. Each returns an RxJava
 * Observable of retrofit2 Response, which keeps the status code and headers beside the parsed
 * body. Paths without a leading slash resolve relative to the Retrofit base URL, and the models
 * come from LoginInfoHolder and ApiModels.Result.
 */
package com.dorvetec.send.movistar.model;

import com.dorvetec.api.ApiModels;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Card;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Checkout;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CountryRestriction;
import com.dorvetec.send.movistar.model.LoginInfoHolder.HomeData;
import com.dorvetec.send.movistar.model.LoginInfoHolder.ItemList;
import com.dorvetec.send.movistar.model.LoginInfoHolder.PaymentTokenRequest;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Product;
import com.dorvetec.send.movistar.model.LoginInfoHolder.RegisterUserResponseBase;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Rewards;
import com.dorvetec.send.movistar.model.LoginInfoHolder.TokenResponse;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Transaction;
import com.dorvetec.send.movistar.model.LoginInfoHolder.UserEnvelope;

import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

public interface TelefonicaApi
{
	@POST("telefonica/api/v3/users/confirmation")
	Observable<Response<Void>> confirmUser(@Body UserEnvelope params);

	@GET("telefonica/api/v3/send/msisdns")
	Observable<Response<List<String>>> getMsisdns();

	@FormUrlEncoded
	@POST("telefonica/api/v3/send/msisdns")
	Observable<Response<Void>> registerMsisdn(@Field("msisdn") long msisdn, @Field("code") String code);

	/**
	 * The leading slash makes Retrofit resolve this path from the host root, dropping any path
	 * part of the base URL, unlike the other endpoints.
	 */
	@FormUrlEncoded
	@POST("/telefonica/api/v3/send/verifications")
	Observable<Response<ApiModels.Result>> requestVerification(@Field("msisdn") String msisdn);

	@POST("telefonica/api/v3/users/password")
	Observable<Response<Void>> resetPassword(@Body UserEnvelope userEnvelope);

	/**
	 * Card and transaction ids are strings in the path, while subscription ids below are longs.
	 */
	@DELETE("telefonica/api/v3/send/credit_cards/{id}")
	Observable<Response<Void>> deleteCreditCard(@Path("id") String id);

	@DELETE("telefonica/api/v3/send/subscriptions/{id}")
	Observable<Response<Void>> deleteSubscription(@Path("id") long id);

	@POST("telefonica/api/v3/users")
	Observable<Response<RegisterUserResponseBase>> registerUser(@Body UserEnvelope userEnvelope);

	@GET("telefonica/api/v3/send/credit_cards")
	Observable<Response<List<Card>>> getCreditCards();

	/**
	 * Same path and body type as the POST resetPassword above; the HTTP verb is what tells the two
	 * requests apart.
	 */
	@PUT("telefonica/api/v3/users/password")
	Observable<Response<Void>> updatePassword(@Body UserEnvelope userEnvelope);

	/**
	 * Three methods post to this same path and differ only in the form fields they send: product
	 * and recipient alone, a new card with address, or a saved card id.
	 */
	@FormUrlEncoded
	@POST("telefonica/api/v3/send/transactions")
	Observable<Response<Transaction>> createTransaction(@Field("recipient_msisdn") String recipient, @Field("product_id") String productId);

	@FormUrlEncoded
	@POST("telefonica/api/v3/send/transactions")
	Observable<Response<Transaction>> createCardTransaction(@Field("recipient_msisdn") String recipient, @Field("product_id") String productId, @Field("cvn") String cvn, @Field("session_id") String sessionId, @Field("card_token") String cardToken, @Field("save_card") Boolean saveCard, @Field("card_expiration_month") int cardExpirationMonth, @Field("card_expiration_year") int cardExpirationYear, @Field(
			"address[street_address]") String streetAddress, @Field("address[street_address_extra]") String streetAddressExtra, @Field(
			"address[first_name]") String firstName, @Field("address[last_name]") String lastName, @Field("address[city]") String city, @Field(
			"address[state]") String state, @Field("address[zip]") String zip, @Field("address[country]") String country, @FieldMap Map<String,
			String> fields);

	@FormUrlEncoded
	@POST("telefonica/api/v3/send/transactions")
	Observable<Response<Transaction>> createSavedCardTransaction(@Field("recipient_msisdn") String recipient, @Field("product_id") String productId, @Field("cvn") String cvn, @Field("session_id") String sessionId, @Field("card_id") String cardId, @FieldMap Map<String,
			String> fields);

	@GET("telefonica/api/v3/send/favorites")
	Observable<Response<List<LoginInfoHolder.ContactBase>>> getFavorites();

	/**
	 * Paged listing: offset and limit go into the query string on every call.
	 */
	@GET("telefonica/api/v3/send/transactions")
	Observable<Response<List<Transaction>>> getTransactions(@Query("offset") int offset, @Query("limit") int limit);

	@GET("telefonica/api/v3/send/subscriptions")
	Observable<Response<ItemList>> getSubscriptions();

	@GET("telefonica/api/v3/send/transactions/{id}")
	Observable<Response<Transaction>> getTransaction(@Path("id") String id);

	@GET("telefonica/api/v3/send/banners")
	Observable<Response<HomeData>> getBanners(@Query("recipient") String recipient);


	@GET("telefonica/api/v3/send/settings")
	Observable<Response<CountryRestriction>> getSettings();

	@GET("telefonica/api/v3/send/products")
	Observable<Response<List<Product>>> getProducts(@Query("recipient") String recipient);

	@GET("telefonica/api/v3/send/rewards")
    Observable<Response<Rewards>> getRewards();

	@GET("telefonica/api/v3/send/checkouts")
	Observable<Response<Checkout>> getCheckout(@Query("product_id") String id, @Query("recipient") String recipient);

	/**
	 * Unlike the form endpoints, this one sends a PaymentTokenRequest as the request body and gets
	 * a TokenResponse back.
	 */
	@POST("telefonica/api/v3/send/tokens")
	Observable<Response<TokenResponse>> createToken(@Body PaymentTokenRequest params);

	/**
	 * The deviceId argument is sent under the form key token.
	 */
	@FormUrlEncoded
	@POST("telefonica/api/v3/devices")
	Observable<Response<Void>> registerDevice(@Field(value = "token") String deviceId);

}
