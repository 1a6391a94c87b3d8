/*
 * Exposes the backend REST calls to the UI as RxJava observables, each built by taking a lazily
 * created Retrofit service observable, flat-mapping it into one API call, turning the Retrofit
 * Response into an ApiResponse with ResponseOperator and applying the shared schedulers. Three
 * service observables exist: an authorized one that first restores the session from the stored JWT
 * into ApiSession and then validates, and possibly refreshes, the token before each request; an
 * unauthorized one for registration and login; and a charge-account one on a separate base URL.
 * Logins store the returned JWT both in ApiSession and in AppPreferences, and readToken and
 * validateSession read it back from preferences. Country restriction, home data and favorites are
 * kept in SimpleCache objects until a caller invalidates them or clearSession resets them.
 */
package com.dorvetec.send.movistar.model;

import static com.dorvetec.b.rx.SchedulerUtils.applySchedulers;
import static rx.Observable.empty;
import static rx.Observable.just;

import android.os.Build;
import android.text.TextUtils;

import com.dorvetec.contacts.ContactUtils.Contact;
import com.dorvetec.api.ApiResponse;
import com.dorvetec.api.ApiSession;
import com.dorvetec.api.SimpleCache;
import com.dorvetec.api.ApiModels.Claims;
import com.dorvetec.api.ApiModels;
import com.dorvetec.b.rx.ResponseOperator;
import com.dorvetec.send.movistar.App;
import com.dorvetec.send.movistar.AppConfig;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Address;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Card;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CardRequest;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CardSelection;
import com.dorvetec.send.movistar.model.LoginInfoHolder.ChargeAccountResponse;
import com.dorvetec.send.movistar.model.LoginInfoHolder.ChargeAccountRequest;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Checkout;
import com.dorvetec.send.movistar.model.LoginInfoHolder.ContactBase;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CountryRestriction;
import com.dorvetec.send.movistar.model.LoginInfoHolder.HomeData;
import com.dorvetec.send.movistar.model.LoginInfoHolder.ItemList;
import com.dorvetec.send.movistar.model.LoginInfoHolder.PaymentTokenRequest;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Product;
import com.dorvetec.send.movistar.model.LoginInfoHolder.HomeItem;
import com.dorvetec.send.movistar.model.LoginInfoHolder.RegisterUserResponseBase;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Rewards;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Duration;
import com.dorvetec.send.movistar.model.LoginInfoHolder.TokenResponse;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Transaction;
import com.dorvetec.send.movistar.model.LoginInfoHolder.TelefonicaUser;
import com.dorvetec.send.movistar.model.LoginInfoHolder.UserEnvelope;
import com.dorvetec.send.movistar.util.AnalyticsEvents;
import com.dorvetec.send.movistar.util.AppPreferences;
import com.dorvetec.send.movistar.util.PhoneNumberNormalizer;
import com.dorvetec.util.StringUtils;

import timber.log.Timber;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.functions.Func1;

/** Connects the UI service with the backend service. */
public class AuthRepository implements ApiService {

    /**
     * Each service observable stays null until its getter first runs, and is then built once under
     * a lock on AuthRepository.class and reused by every later call.
     */
    private Observable<TelefonicaApi> authService = null;
    private Observable<TelefonicaApi> nonAuthService = null;
    private Observable<ChargeAccountService> chargeAccountService = null;
    private Observable<TelefonicaApi> fallbackService = null;
    /**
     * Field initializers run in order before the constructor body, so the explicit nulls above are
     * set first, and these loaders then call getAuthService, which assigns authService while the
     * object is still being built; placing the null initializers below these would wipe that
     * observable. Building the chain does not subscribe to it, so no request is sent here.
     */
    private SimpleCache<CountryRestriction> countryRestrictionCache = new SimpleCache<>(loadCountryRestriction());
    private SimpleCache<HomeData> homeDataCache = new SimpleCache<>(loadHomeData(null));
    private SimpleCache<List<ContactBase>> favoritesCache = new SimpleCache<>(loadFavorites());

    public AuthRepository() {
        // With SDK 30, for example, this yields "nimbo_send/69 android/30 (<device name>)".
        final String ua =
                StringUtils.format("nimbo_send/%d android/%d (%s)", 69, Build.VERSION.SDK_INT, App.getDeviceName());
        Timber.d("userAgent set to: %s", ua);

        // Since this email is non-empty, the first test in checkSession then depends only on
        // ApiSession.hasAuthToken() until a login or restore replaces it.
        ApiSession.setEmail("emailplaceholder");
        ApiSession.setUserAgent(ua);
        ApiSession.setPackageName(AppConfig.appId());
    }

    /**
     * Runs once, when the authorized service is first subscribed: if ApiSession has no email or no
     * token, it copies the JWT saved in preferences and the email parsed from it into ApiSession,
     * so the auth client built afterwards can see them.
     */
    private Observable<Boolean> checkSession() {
        return Observable.fromCallable(() -> !TextUtils.isEmpty(ApiSession.getEmail()) && ApiSession.hasAuthToken())
                .flatMap(hasToken -> {
                    if (hasToken) {
                        return Observable.just(true); // good to go
                    }

                    // With no saved token, restoreToken returns its fallback claims, so ApiSession
                    // gets an empty email and whatever token string preferences returned.
                    return Observable.fromCallable(() -> {
                        String authToken = AppPreferences.getInstance().getJwtToken();
                        Claims claims = restoreToken(authToken);
                        ApiSession.setEmail(claims.getEmail());
                        ApiSession.setAuthToken(authToken);
                        return claims;
                    }).map(claims -> "".equals(claims.getEmail()));
                });
    }

    /**
     * Parses a saved JWT into claims; for an empty or null token, or one that fails with an
     * encoding error, it returns fallback claims built from empty strings and Long.MIN_VALUE
     * times. Callers detect that case by an empty email. Other exceptions from Claims.parse
     * propagate.
     */
    Claims restoreToken(String authToken) {
        Timber.d("Restoring token from sharedPreferences");
        final Claims claims = Claims.create("", "", Long.MIN_VALUE, Long.MIN_VALUE);
        if (TextUtils.isEmpty(authToken)) {
            Timber.d("No auth token to restore!!");
            return claims;
        }

        try {
            return Claims.parse(authToken);
        } catch (UnsupportedEncodingException ex) {
            Timber.e(ex, "Invalid encoding... corrupt data??");
            return claims;
        }
    }

    /**
     * Runs before every authorized request and is synchronized on this instance, so concurrent
     * requests do not refresh the token at the same time. With no saved token it emits an error,
     * which fails the request it guards.
     */
    synchronized Observable<Boolean> validateSession() {
        String authToken = AppPreferences.getInstance().getJwtToken();
        Claims claims = restoreToken(authToken);

        if ("".equals(claims.getEmail())) {
            return Observable.error(new Exception("Trying to use authorized service without token"));
        }
        boolean aboutToExpire = false;
        boolean isTokenUpToDate = false;

        // Claims.isValid and the lifetime arithmetic sit in one try, so an encoding failure leaves
        // both flags false.
        try {
            isTokenUpToDate = Claims.isValid(claims);
            Long expiresAt = claims.getExpiresAt();
            // Times are in seconds. For example, issuedAt 1000 and expiresAt 4600 give halfLife
            // 1800; at now 3000 only 1600 seconds remain, which is under 1800, so the token counts
            // as about to expire and a refresh login runs.
            Long halfLife = (expiresAt - claims.getIssuedAt()) / 2L;
            Long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            aboutToExpire = expiresAt - now < halfLife;
        } catch (UnsupportedEncodingException ignored) {
            Timber.w("This should never happen!", ignored);
        }
        Timber.d("Restored authToken. Token is token updated %s", "" + isTokenUpToDate);

        // An invalid stored token is reported as a session expiry in the foreground state, and no
        // refresh is attempted for it.
        if (!isTokenUpToDate) {
            AnalyticsEvents.logSessionExpired(AnalyticsEvents.AppState.foreground);
        }

        // a token past half of its lifetime is refreshed before use
        return Observable.just(isTokenUpToDate
                && (!aboutToExpire || loginWithToken(authToken).isSuccess()));
    }

    /**
     * Blocks the calling thread until the first token response arrives, because no schedulers are
     * applied here; inside validateSession that is the thread subscribing to the authorized
     * request. A successful response is also stored by performLogin, and an error or empty result
     * is thrown by toBlocking().first().
     */
    private ApiResponse<TokenResponse> loginWithToken(String token) {
        return performLogin("token", null, token, null).toBlocking().first();

    }

    /**
     * cache() replays the built api to every later subscriber, so the session check runs once for
     * the first subscriber; validateSession (and the token refresh) runs before each request.
     */
    private Observable<TelefonicaApi> getAuthService() {
        if (authService == null) {
            synchronized (AuthRepository.class) {
                if (authService == null) {
                    // checkSession must finish before ApiSession.getAuthClient() so the client is
                    // created after the session has been restored; the Boolean it emits is not
                    // read here.
                    authService = checkSession().flatMap(hasSession -> ApiSession.getAuthClient().map(authClient -> {
                        Timber.d("NET getBankNonAuthService() - create okHttpClient");

                        GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(GsonProvider
                                .getGson());
                        // GsonProvider's Gson decodes bodies and the RxJava adapter lets the
                        // TelefonicaApi methods return Observables, which the public methods below
                        // flatMap into.
                        return new Retrofit.Builder().baseUrl(AppConfig.baseUrl())
                                .addConverterFactory(gsonConverterFactory)
                                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                                .client(authClient)
                                .build()
                                .create(TelefonicaApi.class);
                    }))
                            .replay(1)
                            .refCount()
                            .cache()
                            .flatMap(api -> validateSession().map(aBoolean -> api));
                }
            }
        }
        return authService;
    }

    /**
     * Builds the same TelefonicaApi as getAuthService, but on the unauthorized client and with no
     * session restore or per-request token check, for calls made before a user is logged in.
     */
    private Observable<TelefonicaApi> getNonAuthService() {
        Timber.d("");
        if (nonAuthService == null) {
            synchronized (AuthRepository.class) {
                if (nonAuthService == null) {
                    nonAuthService = ApiSession.getNonAuthClient()
                            .map(new Func1<OkHttpClient, TelefonicaApi>() {
                                @Override public TelefonicaApi call(final OkHttpClient nonAuthClient) {
                                    Timber.d("NET getBankNonAuthService() - create okHttpClient");

                                    GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(GsonProvider
                                            .getGson());
                                    return new Retrofit.Builder().baseUrl(AppConfig.baseUrl())
                                            .addConverterFactory(gsonConverterFactory)
                                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                                            .client(nonAuthClient)
                                            .build()
                                            .create(TelefonicaApi.class);
                                }
                            })
                            .replay(1)
                            .refCount()
                            .cache();
                }
            }
        }
        return nonAuthService;
    }

    /**
     * Shares the unauthorized client but targets AppConfig.vsafeTokenUrl() with the
     * ChargeAccountService interface, and chargeAccount is the only caller.
     */
    private Observable<ChargeAccountService> getChargeAccountService() {
        if (chargeAccountService == null) {
            synchronized (AuthRepository.class) {
                if (chargeAccountService == null) {
                    chargeAccountService = ApiSession.getNonAuthClient()
                            .map(new Func1<OkHttpClient, ChargeAccountService>() {
                                @Override public ChargeAccountService call(final OkHttpClient nonAuthClient) {
                                    Timber.d("NET getBankNonAuthService() - create okHttpClient");

                                    GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(GsonProvider
                                            .getGson());
                                    return new Retrofit.Builder().baseUrl(AppConfig.vsafeTokenUrl())
                                            .addConverterFactory(gsonConverterFactory)
                                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                                            .client(nonAuthClient)
                                            .build()
                                            .create(ChargeAccountService.class);
                                }
                            })
                            .replay(1)
                            .refCount()
                            .cache();
                }
            }
        }
        return chargeAccountService;
    }

    //    ApiService

    @Override public Observable<ApiResponse<RegisterUserResponseBase>> register(
            final String email, final String password) {
        // The email is stored in ApiSession when this method is called, before any subscription,
        // so it changes even if the returned observable is never subscribed; requestPasswordReset,
        // resendRegistrationEmail and login do the same.
        ApiSession.setEmail(email);
        // Every public call follows this shape: the service observable supplies the API, flatMap
        // issues one Retrofit call, ResponseOperator turns its Response into an ApiResponse, and
        // applySchedulers sets the threads.
        return getNonAuthService().flatMap(new Func1<TelefonicaApi,
                Observable<Response<RegisterUserResponseBase>>>() {
            @Override public Observable<Response<RegisterUserResponseBase>> call(TelefonicaApi api) {
                // UserEnvelope takes email, password and code in that order; registration sends
                // email and password, and the calls below fill only the fields they need.
                return api.registerUser(UserEnvelope.create(email, password, null));
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<Void>> requestPasswordReset(final String email) {
        ApiSession.setEmail(email);
        return getNonAuthService().flatMap(new Func1<TelefonicaApi, Observable<Response<Void>>>() {
            @Override public Observable<Response<Void>> call(TelefonicaApi api) {
                return api.resetPassword(UserEnvelope.create(email, null, null));
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<Void>> resendRegistrationEmail(final String email) {
        ApiSession.setEmail(email);
        return getNonAuthService().flatMap(new Func1<TelefonicaApi, Observable<Response<Void>>>() {
            @Override public Observable<Response<Void>> call(TelefonicaApi api) {
                return api.confirmUser(UserEnvelope.create(email, null, null));
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<Void>> resetPassword(final String code, final String password) {
        return getNonAuthService().flatMap(new Func1<TelefonicaApi, Observable<Response<Void>>>() {
                    @Override public Observable<Response<Void>> call(TelefonicaApi api) {
                        // A reset sends only the new password and the code, so no email is needed
                        // here.
                        return api.updatePassword(UserEnvelope.create(null, password, code));
                    }
                })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override public Observable<ApiResponse<TokenResponse>> login(
            final String email, final String password) {
        ApiSession.setEmail(email);

        // Each login variant goes through performLogin with its own method name; credentials
        // travel in a TelefonicaUser rather than the code or token slots.
        return performLogin("credentials", null, null, TelefonicaUser.create(email, password, null))
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<TokenResponse>> loginWithConfirmation(final String code) {
        return performLogin("confirmation", code, null, null).compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<TokenResponse>> loginWithFacebook(final String fbToken) {
        // The provider's access token fills the token slot, just as the stored JWT does for the
        // "token" method in loginWithToken.
        return performLogin("facebook", null, fbToken, null).compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<TokenResponse>> loginWithGoogle(final String googleToken) {
        return performLogin("google", null, googleToken, null).compose(applySchedulers());
    }

    /**
     * Every caller shown here fills exactly one of code, token or user and leaves the others null.
     * No schedulers are applied here, so public logins add them while loginWithToken runs blocking
     * on the current thread.
     */
    private Observable<ApiResponse<TokenResponse>> performLogin(final String method, final String code,
                                                                final String token, final TelefonicaUser user) {
        return getNonAuthService()
                .flatMap(apiService -> apiService.createToken(PaymentTokenRequest.create(method, code, token, user)))
                .lift(new ResponseOperator<>())
                .doOnNext(response -> {
                    // A failed response passes through unchanged and leaves the stored session as
                    // it was.
                    if (!response.isSuccess()) {
                        return;
                    }
                    try {
                        // A missing body or null token throws a NullPointerException, and
                        // Claims.parse may throw an encoding error; both are only logged and the
                        // response still goes downstream. Because parsing runs before any write, a
                        // parse failure after the analytics event leaves ApiSession and
                        // preferences unchanged.
                        final String jwtToken = response.cachedData.getToken();
                        Timber.d("Yay, successful login... by method %s. Let's store the token", method);
                        AnalyticsEvents.logLoginSuccess();
                        // The session email is taken from the returned token's claims, not from
                        // the email the caller typed, and the token is then saved so readToken and
                        // validateSession can restore it later.
                        ApiSession.setEmail(Claims.parse(jwtToken).getEmail());
                        ApiSession.setAuthToken(jwtToken);
                        AppPreferences.getInstance().setJwtToken(jwtToken);
                        AppPreferences.getInstance().setUserAuthorised(true);
                    } catch (UnsupportedEncodingException | NullPointerException ex) {
                        Timber.e(ex, "no token?");
                    }
                });

    }

    @Override
    public Observable<ApiResponse<Void>> addDevice(final String id) {
        return getAuthService().flatMap(new Func1<TelefonicaApi, Observable<Response<Void>>>() {
            @Override public Observable<Response<Void>> call(TelefonicaApi api) {
                return api.registerDevice(id);
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<List<String>>> getMsisdns() {
        return getAuthService().flatMap(new Func1<TelefonicaApi, Observable<Response<List<String>>>>() {
            @Override public Observable<Response<List<String>>> call(TelefonicaApi api) {
                return api.getMsisdns();
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<ApiModels.Result>> requestPin(final String msisdn) {

        // The MSISDN is sent as a string here, while verifyPin passes it as a long.
        return getAuthService().flatMap(new Func1<TelefonicaApi, Observable<Response<ApiModels.Result>>>() {
            @Override public Observable<Response<ApiModels.Result>> call(TelefonicaApi api) {
                return api.requestVerification(msisdn);
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<Void>> verifyPin(final long msisdn, final String code) {

        return getAuthService().flatMap(new Func1<TelefonicaApi, Observable<Response<Void>>>() {
            @Override public Observable<Response<Void>> call(TelefonicaApi api) {
                return api.registerMsisdn(msisdn, code);
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<ChargeAccountResponse>> chargeAccount(final String accountName,
                                                                   final String chargeAccountNumber) {
        // Goes through the charge-account service, so no session check or token refresh runs
        // before this request.
        return getChargeAccountService().flatMap(new Func1<ChargeAccountService, Observable<Response<ChargeAccountResponse>>>() {
            @Override public Observable<Response<ChargeAccountResponse>> call(ChargeAccountService service) {
                return service.chargeAccountToTemporaryToken(ChargeAccountRequest.create(accountName, chargeAccountNumber));
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<Transaction>> purchase(final CardSelection cardSelection,
                                                              final Product item, final Contact contact, final String sessionId, final String paymentToken,
                                                              final String cvn, final Duration frequency) {
        // The authorized service is resolved first and buildPaymentRequest then picks the endpoint
        // from the card selection.
        return getAuthService()
                .flatMap(apiService -> buildPaymentRequest(apiService, cardSelection, item, contact, sessionId, paymentToken, cvn, frequency))
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    /**
     * Collects the optional subscription fields into a parameter map and sends the recipient's
     * normalized number with the product id, session id and card data for the selected payment
     * type.
     */
    private Observable<Response<Transaction>> buildPaymentRequest(TelefonicaApi apiService, CardSelection cardSelection,
                                                                  Product item, Contact contact, String sessionId, String paymentToken, String cvn,
                                                                  Duration frequency) {

        Map<String, String> params = new HashMap<>();

        // Subscription fields are added only when a frequency with a unit is given; for example a
        // duration of 3 adds "subscription[duration]" = "3" plus the unit text under
        // "subscription[unit]", and a one-time purchase sends an empty map.
        if (frequency != null && frequency.hasUnit()) {
            params.put("subscription[duration]", String.valueOf(frequency.getDuration()));
            params.put("subscription[unit]", frequency.getUnit());
        }
        // The contact must be non-null and its number is normalized before being sent, so every
        // payment endpoint gets the same number format.
        String number = PhoneNumberNormalizer.normalize(contact.number());

        switch (cardSelection.getPaymentType()) {
            // A new card sends the payment token, the CVN stored in the card request rather than
            // the cvn argument, the save-card flag, the expiry and the full billing address.
            case NEW_CARD:
                CardRequest request = cardSelection.getNewCardInfo();
                Address address = request.getAddress();
                return apiService.createCardTransaction(number, // normalized
                        item.getId(), request.getCvn(), sessionId, paymentToken, request.isSaveCard(),
                        request.getCardExpirationMonth(), request.getCardExpirationYear(),
                        address.getStreetAddress(), address.getStreetAddressExtra(), address.getFirstName(),
                        address.getLastName(), address.getCity(), address.getState(),
                        address.getZip(), address.getCountry(), params);
            // A saved card is identified by its card id and uses the cvn argument; no payment
            // token is sent for it.
            case EXISTING_CARD:
                return apiService.createSavedCardTransaction(number, // normalized number
                        item.getId(), cvn, sessionId, cardSelection.getOldCardInfo().getCardId(), params);
            default:
                Timber.e("Payment type not done yet!!");
                return null;
        }
    }


    @Override
    public Observable<ApiResponse<Transaction>> purchaseFree(final String id, final Contact contact) {
        // A free purchase sends only the normalized recipient number and the product id, with no
        // payment data.
        return getAuthService().flatMap(new Func1<TelefonicaApi, Observable<Response<Transaction>>>() {
            @Override public Observable<Response<Transaction>> call(TelefonicaApi api) {
                return api.createTransaction(PhoneNumberNormalizer.normalize(contact.number()), id);
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<Transaction>> getTransaction(final String transactionId) {
        return getAuthService().flatMap(new Func1<TelefonicaApi, Observable<Response<Transaction>>>() {
            @Override public Observable<Response<Transaction>> call(TelefonicaApi api) {
                return api.getTransaction(transactionId);
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<List<Transaction>>> getTransactions(final String msisdn) {
        return getAuthService().flatMap(new Func1<TelefonicaApi, Observable<Response<List<Transaction>>>>() {
            @Override public Observable<Response<List<Transaction>>> call(TelefonicaApi api) {
                // The request always passes the fixed arguments 0 and 100.
                return api.getTransactions(0, 100);
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    /**
     * Used only as the loader for countryRestrictionCache; it already applies schedulers, which is
     * why getCountryRestriction returns the cache's observable without composing them again.
     */
    private Observable<ApiResponse<CountryRestriction>> loadCountryRestriction() {
        return getAuthService().flatMap(new Func1<TelefonicaApi, Observable<Response<CountryRestriction>>>() {
            @Override public Observable<Response<CountryRestriction>> call(TelefonicaApi api) {
                return api.getSettings();
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<CountryRestriction>> getCountryRestriction(boolean invalidate) {
        // Whether the cache reloads is decided by SimpleCache from the invalidate flag passed on
        // to it.
        return countryRestrictionCache.get(invalidate);
    }

    @Override
    public Observable<ApiResponse<HomeData>> getHomeData(boolean invalidate) {
        return homeDataCache.get(invalidate).compose(applySchedulers());
    }

    /**
     * The cache uses this with a null recipient, while getHomeData(String) calls it directly, so
     * recipient-specific home data is fetched on every subscription and never cached.
     */
    private Observable<ApiResponse<HomeData>> loadHomeData(final String recipient) {
        return getAuthService().flatMap(apiService -> apiService.getBanners(recipient))
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<HomeData>> getHomeData(final String recipient) {
        return loadHomeData(recipient);
    }

    @Override
    public Observable<ApiResponse<List<Card>>> getCards() {
        return getAuthService().flatMap(new Func1<TelefonicaApi, Observable<Response<List<Card>>>>() {
            @Override public Observable<Response<List<Card>>> call(TelefonicaApi api) {
                return api.getCreditCards();
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<Void>> deleteCard(final String id) {
        return getAuthService().flatMap(new Func1<TelefonicaApi, Observable<Response<Void>>>() {
            @Override public Observable<Response<Void>> call(TelefonicaApi api) {
                return api.deleteCreditCard(id);
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    private Observable<ApiResponse<List<ContactBase>>> loadFavorites() {
        return getAuthService().flatMap(new Func1<TelefonicaApi, Observable<Response<List<ContactBase>>>>() {
            @Override public Observable<Response<List<ContactBase>>> call(TelefonicaApi api) {
                return api.getFavorites();
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<List<ContactBase>>> getContactBases(boolean invalidate) {
        // Favorites come from the cache filled by loadFavorites until invalidate or clearSession
        // forces a new load.
        return favoritesCache.get(invalidate).compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<List<Product>>> getProducts(String recipient) {
        // Each subscription fetches the product list for the given recipient; none of it is cached
        // here.
        return getAuthService()
                .flatMap(apiService -> apiService.getProducts(recipient))
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<Checkout>> getCheckout(final String productId, final String recipient) {
        return getAuthService().flatMap(new Func1<TelefonicaApi, Observable<Response<Checkout>>>() {
            @Override public Observable<Response<Checkout>> call(TelefonicaApi api) {
                Timber.d("BuildConfig.APPLICATION_ID: %s", "com.nimbo.send.larkfone");
                return api.getCheckout(productId, recipient);
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<ItemList>> getItemList() {
        // The item list is read from the subscriptions endpoint.
        return getAuthService()
                .flatMap(TelefonicaApi::getSubscriptions)
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override public Observable<ApiResponse<Void>> deleteSubscription(final long subId) {
        return getAuthService()
                .flatMap(apiService -> apiService.deleteSubscription(subId))
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    /**
     * The first pass uses the cached home data. Any non-success result triggers one more lookup with
     * the cache invalidated, and take(1) keeps only the first result emitted.
     */
    @Override public Observable<ApiResponse<HomeItem>> getBanner(final String promoId) {
        // A cached miss gives code 1000, which triggers the second lookup with invalidate set to
        // true. When the cached home data load fails, findBanner emits nothing, so there is no
        // result for flatMap to retry on and the observable completes without a value.
        return findBanner(false, promoId)
                .flatMap(res -> res.isSuccess() ?
                        just(res) :
                        findBanner(true, promoId))
                .take(1);
    }

    @Override
    public Observable<ApiResponse<Rewards>> getRewards() {
        return getAuthService()
                .flatMap(TelefonicaApi::getRewards)
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<TokenResponse>> getSession() {
        // readToken throws when there is no valid stored token, and that error ends the stream;
        // otherwise the token is exchanged for a fresh one through a blocking token login, on the
        // scheduler set by applySchedulers, and performLogin stores it.
        return Observable.fromCallable(this::readToken)
                .map(this::loginWithToken)
                .compose(applySchedulers());
    }

    @Override public Observable<Boolean> observeLoggedIn() {
        // Any readToken failure, whether no token, bad encoding or expiry, is mapped to an empty
        // string and so reads as logged out; no network call is made and no schedulers are
        // applied.
        return Observable.fromCallable(this::readToken)
                .onErrorReturn(err -> "")
                .map(token -> !token.isEmpty());
    }

    /**
     * Unlike validateSession, this checks only that a valid stored token exists and returns it; it
     * never refreshes a token that is close to expiry.
     */
    final synchronized String readToken() throws Exception {
        String token = AppPreferences.getInstance().getJwtToken();
        Claims claims = restoreToken(token);

        // The empty email comes from restoreToken's fallback claims, so this is the missing or
        // unreadable token case.
        if ("".equals(claims.getEmail())) {
            throw new Exception("Trying to use authorized service without token");
        }

        boolean isTokenUpToDate;
        try {
            isTokenUpToDate = Claims.isValid(claims);
        } catch (UnsupportedEncodingException ignored) {
            Timber.w("This should never happen!", ignored);
            throw new Exception("Invalid encoding");
        }
        Timber.d("Restored authToken. Token is token updated %s", "" + isTokenUpToDate);

        // An expired token is logged as a session expiry and then rejected, so callers such as
        // observeLoggedIn treat the user as logged out.
        if (!isTokenUpToDate) {
            AnalyticsEvents.logSessionExpired(AnalyticsEvents.AppState.foreground);
            throw new Exception("Trying to use authorized service without token");
        }

        return token;
    }

    /**
     * Home data loads that fail are filtered out, so for them nothing is emitted. promoId must be
     * non-null, because equals is called on it.
     */
    private Observable<ApiResponse<HomeItem>> findBanner(boolean invalidate, String promoId) {
        // Each home data emission is wrapped with just so the success filter and the search are
        // applied to that load alone.
        return getHomeData(invalidate).flatMap(load -> just(load)
                .filter(ApiResponse::isSuccess)
                .flatMap(data -> {
                    // cachedData is read only after the success filter, so this always works on a
                    // loaded HomeData.
                    HomeData homeData = data.cachedData;
                    List<HomeItem> products = homeData.getProduct();
                    // The home list is checked before the product list, and the first entry whose id
                    // equals promoId wins. A null product list limits the search to the home list.
                    return Observable.from(homeData.getItems())
                            .concatWith(products == null ? empty() : Observable.from(products))
                            .takeFirst(base -> promoId.equals(base.getPromoId()))
                            .map(base -> {
                                // A match becomes a synthetic success response with code 200
                                // holding the matched item; when neither list matches,
                                // defaultIfEmpty emits the response built by toBannerResponse
                                // instead.
                                ApiResponse<HomeItem> res = new ApiResponse<>();
                                res.cachedData = base;
                                res.code = 200;
                                return res;
                            }).defaultIfEmpty(toBannerResponse(data));

                }));
    }

    /**
     * A successful home data load with no matching entry becomes code 1000 with no error. A failed
     * load keeps its own code and error.
     */
    private ApiResponse<HomeItem> toBannerResponse(ApiResponse<HomeData> load) {
        ApiResponse<HomeItem> out = new ApiResponse<>();
        // For example, a successful load gives code 1000 and a null error, while a failed load
        // with code 500 keeps that 500 and its error.
        out.code = load.isSuccess() ? 1000 : load.code;
        out.error = load.isSuccess() ? null : load.error;
        return out;
    }

    /**
     * Only the three caches are reset, so the next reads reload from the backend; the stored token
     * stays and the user remains logged in.
     */
    @Override public void clearSession() {
        Timber.d("invalidateCaches");
        countryRestrictionCache.reset();
        favoritesCache.reset();
        homeDataCache.reset();
    }

    /**
     * Wipes the stored JWT and the authorised flag after resetting the caches, so readToken and
     * observeLoggedIn then report no session. ApiSession's in-memory email and token, and the
     * service observables already built, are left as they are.
     */
    @Override public void clear() {
        clearSession();
        AppPreferences.getInstance().setJwtToken("");
        AppPreferences.getInstance().setUserAuthorised(false);
    }
}
