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
import com.dorvetec.network.api.model.ItemInfo;
import com.dorvetec.b.rx.ResponseOperator;
import com.dorvetec.send.movistar.App;
import com.dorvetec.send.movistar.AppConfig;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Address;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Card;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CardRequest;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CardSelection;
import com.dorvetec.send.movistar.model.LoginInfoHolder.ChargeToken;
import com.dorvetec.send.movistar.model.LoginInfoHolder.ChargeTokenRequest;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Checkout;
import com.dorvetec.send.movistar.model.LoginInfoHolder.ContactBase;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CountryRestriction;
import com.dorvetec.send.movistar.model.LoginInfoHolder.HomeData;
import com.dorvetec.send.movistar.model.LoginInfoHolder.ItemList;
import com.dorvetec.send.movistar.model.LoginInfoHolder.PaymentTokenRequest;
import com.dorvetec.send.movistar.model.LoginInfoHolder.ProductItem;
import com.dorvetec.send.movistar.model.LoginInfoHolder.PromoItem;
import com.dorvetec.send.movistar.model.LoginInfoHolder.RegisterUserResponseBase;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Rewards;
import com.dorvetec.send.movistar.model.LoginInfoHolder.SubscriptionFrequency;
import com.dorvetec.send.movistar.model.LoginInfoHolder.TokenResponse;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Transaction;
import com.dorvetec.send.movistar.model.LoginInfoHolder.UserCredentials;
import com.dorvetec.send.movistar.model.LoginInfoHolder.UserEnvelope;
import com.dorvetec.send.movistar.util.AnalyticsEvents;
import com.dorvetec.send.movistar.util.AppPreferences;
import com.dorvetec.send.movistar.util.PhoneNumberNormalizer;
import com.dorvetec.util.StringUtils;

import g.a.a_2;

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
     * Each service holder is built at most once and then reused for every call, so a change to the
     * session or to AppConfig URLs after first use does not rebuild the Retrofit instance.
     */
    private Observable<NetworkApi> authService = null;
    private Observable<NetworkApi> nonAuthService = null;
    private Observable<ChargeAccountService> offerService = null;
    private Observable<NetworkApi> fallbackService = null;
    /**
     * These load observables are built during field initialisation, before the constructor body
     * sets the user agent; the pipelines they wrap do nothing until subscribed.
     */
    private SimpleCache<CountryRestriction> profileCache = new SimpleCache<>(loadProfile());
    private SimpleCache<HomeData> accountCache = new SimpleCache<>(loadAccount(null));
    private SimpleCache<List<ContactBase>> itemListCache = new SimpleCache<>(loadItemList());

    /**
     * Session identity (user agent, package name) is set once per instance and is sent with
     * requests made through ApiSession clients.
     */
    public AuthRepository() {
        int net = Build.VERSION.SDK_INT;
        final String ua =
                StringUtils.format("nimbo_send/%d android/%d (%s)", 69, net, App.getDeviceInfo());
        a_2.b("userAgent set to: %s", ua);

        // A non-empty placeholder email stays in the session until a login or a restored token
        // replaces it.
        ApiSession.setEmail("emailplaceholder");
        ApiSession.setUserAgent(ua);
        ApiSession.setPackageName(AppConfig.applicationId());
    }

    /**
     * Emits true at once when the session already has an email and an auth token. Otherwise the
     * stored JWT is loaded into ApiSession and the emitted flag is computed from the restored
     * email.
     */
    private Observable<Boolean> checkSession() {
        return Observable.fromCallable(() -> !TextUtils.isEmpty(ApiSession.getEmail()) && ApiSession.hasAuthToken())
                .flatMap(hasToken -> {
                    if (hasToken) {
                        return Observable.just(true); // good to go
                    }

                    // Runs lazily on subscription, so SharedPreferences are read only when an
                    // authorised call is first made.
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
     * Never returns null. A missing or unreadable token gives placeholder claims whose email is
     * empty and whose timestamps are Long.MIN_VALUE; callers test that empty email to detect "no
     * usable token".
     */
    Claims restoreToken(String authToken) {
        a_2.b("Restoring token from sharedPreferences");
        final Claims claims = Claims.create("", "", Long.MIN_VALUE, Long.MIN_VALUE);
        if (TextUtils.isEmpty(authToken)) {
            a_2.b("No auth token to restore!!");
            return claims;
        }

        try {
            return Claims.parse(authToken);
        } catch (UnsupportedEncodingException ex) {
            a_2.a(ex, "Invalid encoding... corrupt data??");
            return claims;
        }
    }

    /**
     * Synchronized so that concurrent first uses do not run the refresh login twice at the same
     * time. Emits an error only when no token can be restored; otherwise it emits true or false,
     * and getAuthService passes the api on in both cases.
     */
    synchronized Observable<Boolean> validateSession() {
        String authToken = AppPreferences.getInstance().getJwtToken();
        Claims claims = restoreToken(authToken);

        if ("".equals(claims.getEmail())) {
            return Observable.error(new Exception("Trying to use authorized service without token"));
        }
        boolean aboutToExpire = false;
        boolean isTokenUpToDate = false;

        try {
            isTokenUpToDate = Claims.isValid(claims);
            Long expiresAt = claims.getExpiresAt();
            // A token counts as about to expire once less than half its lifetime is left. Example:
            // issued at 1000 s and expiring at 4600 s gives halfLife 1800; at now = 3000 s, 1600 s
            // remain, which is less than 1800, so it is refreshed.
            Long halfLife = (expiresAt - claims.getIssuedAt()) / 2L;
            Long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            aboutToExpire = expiresAt - now < halfLife;
        } catch (UnsupportedEncodingException ignored) {
            a_2.d("This should never happen!", ignored);
        }
        a_2.b("Restored authToken. Token is token updated %s", "" + isTokenUpToDate);

        // An expired token is only logged here; the emitted value becomes false, but no error is
        // raised.
        if (!isTokenUpToDate) {
            AnalyticsEvents.logSessionExpired(AnalyticsEvents.AppState.foreground);
        }

        // a token past half of its lifetime is refreshed before use
        return Observable.just(isTokenUpToDate
                && (!aboutToExpire || loginWithToken(authToken).isSuccess()));
    }

    /**
     * Blocks the calling thread until the login response arrives, because performLogin has no
     * schedulers applied. first() throws if the login observable completes without emitting. A
     * successful response also stores the new token through performLogin.
     */
    private ApiResponse<TokenResponse> loginWithToken(String token) {
        Observable<ApiResponse<TokenResponse>> responseObservable = performLogin("token", null, token, null);
        return responseObservable.doOnNext(response -> {

        }).toBlocking().first();

    }

    /**
     * cache() replays the first outcome to every later subscriber, including an error from
     * checkSession or validateSession. The session check and the token refresh therefore run once
     * for the first subscriber, not before each request.
     */
    private Observable<NetworkApi> getAuthService() {
        if (authService == null) {
            synchronized (AuthRepository.class) {
                if (authService == null) {
                    authService = checkSession().flatMap(hasSession -> ApiSession.getAuthClient().map(authClient -> {
                        a_2.b("NET getBankNonAuthService() - create okHttpClient");

                        GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(GsonProvider
                                .gson());
                        return (NetworkApi) new Retrofit.Builder().baseUrl(AppConfig.baseUrl())
                                .addConverterFactory(gsonConverterFactory)
                                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                                .client(authClient)
                                .build()
                                .create(NetworkApi.class);
                    }))
                            .replay(1)
                            .refCount()
                            .flatMap(api -> validateSession().map(aBoolean -> api))
                            .cache();
                }
            }
        }
        return authService;
    }

    private Observable<NetworkApi> getNonAuthService() {
        a_2.b("");
        if (nonAuthService == null) {
            synchronized (AuthRepository.class) {
                if (nonAuthService == null) {
                    // Requests made through this service carry no auth token and do not depend on
                    // a stored session, so registration and login work before any token exists.
                    nonAuthService = ApiSession.getNonAuthClient()
                            .map(new Func1<OkHttpClient, NetworkApi>() {
                                @Override public NetworkApi call(final OkHttpClient nonAuthClient) {
                                    a_2.b("NET getBankNonAuthService() - create okHttpClient");

                                    GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(GsonProvider
                                            .gson());
                                    return (NetworkApi) new Retrofit.Builder().baseUrl(AppConfig.baseUrl())
                                            .addConverterFactory(gsonConverterFactory)
                                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                                            .client(nonAuthClient)
                                            .build()
                                            .create(NetworkApi.class);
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

    private Observable<ChargeAccountService> getOfferService() {
        if (offerService == null) {
            synchronized (AuthRepository.class) {
                if (offerService == null) {
                    // Uses the non-auth client but a separate base URL (vsafeTokenUrl), so charge
                    // token requests go to that host rather than to baseUrl.
                    offerService = ApiSession.getNonAuthClient()
                            .map(new Func1<OkHttpClient, ChargeAccountService>() {
                                @Override public ChargeAccountService call(final OkHttpClient nonAuthClient) {
                                    a_2.b("NET getBankNonAuthService() - create okHttpClient");

                                    GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(GsonProvider
                                            .gson());
                                    return (ChargeAccountService) new Retrofit.Builder().baseUrl(AppConfig.vsafeTokenUrl())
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
        return offerService;
    }

    //    ApiService

    @Override public Observable<ApiResponse<RegisterUserResponseBase>> registerUser(
            final String email, final String password) {
        // The session email is set before the request is built, so it is already in place when the
        // call runs.
        ApiSession.setEmail(email);
        return getNonAuthService().flatMap(new Func1<NetworkApi,
                Observable<Response<RegisterUserResponseBase>>>() {
            @Override public Observable<Response<RegisterUserResponseBase>> call(NetworkApi api) {
                return api.register(UserEnvelope.create(email, password, null));
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<Void>> checkEmail(final String email) {
        ApiSession.setEmail(email);
        return getNonAuthService().flatMap(new Func1<NetworkApi, Observable<Response<Void>>>() {
            @Override public Observable<Response<Void>> call(NetworkApi api) {
                return api.checkEmail(UserEnvelope.create(email, null, null));
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<Void>> resendCode(final String email) {
        ApiSession.setEmail(email);
        return getNonAuthService().flatMap(new Func1<NetworkApi, Observable<Response<Void>>>() {
            @Override public Observable<Response<Void>> call(NetworkApi api) {
                return api.resendCode(UserEnvelope.create(email, null, null));
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<Void>> verifyAccount(final String code, final String email) {
        return getNonAuthService().flatMap(new Func1<NetworkApi, Observable<Response<Void>>>() {
                    @Override public Observable<Response<Void>> call(NetworkApi api) {
                        return api.verifyAccount(UserEnvelope.create(null, email, code));
                    }
                })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override public Observable<ApiResponse<TokenResponse>> loginWithCredentials(
            final String email, final String password) {
        ApiSession.setEmail(email);

        return performLogin("credentials", null, null, UserCredentials.create(email, password, null))
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<TokenResponse>> loginWithConfirmation(final String code) {
        return performLogin("confirmation", code, null, null).compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<TokenResponse>> loginWithFacebook(final String fbToken) {
        return performLogin("facebook", null, fbToken, null).compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<TokenResponse>> loginWithGoogle(final String googleToken) {
        return performLogin("google", null, googleToken, null).compose(applySchedulers());
    }

    /**
     * Shared by every login method. Only the argument matching the method is non-null; the others
     * are passed as null. Schedulers are left to the caller, so loginWithToken can block on it.
     */
    private Observable<ApiResponse<TokenResponse>> performLogin(final String method, final String code,
                                                                final String token, final UserCredentials user) {
        return getNonAuthService()
                .flatMap(apiService -> apiService.login(PaymentTokenRequest.create(method, code, token, user)))
                .lift(new ResponseOperator<>())
                .doOnNext(response -> {
                    // Failed logins are passed downstream unchanged, and no session state is
                    // touched.
                    if (!response.isSuccess()) {
                        return;
                    }
                    // Order matters: the email is taken from the new token's claims before the
                    // token is stored in the session and in preferences. A missing token or cached
                    // data ends in the NullPointerException catch, and the response is still
                    // emitted to subscribers.
                    try {
                        final String jwtToken = response.cachedData.token();
                        a_2.b("Yay, successful login... by method %s. Let's store the token", method);
                        AnalyticsEvents.logLoginSuccess();
                        ApiSession.setEmail(Claims.parse(jwtToken).getEmail());
                        ApiSession.setAuthToken(jwtToken);
                        AppPreferences.getInstance().setJwtToken(jwtToken);
                        AppPreferences.getInstance().setUserAuthorised(true);
                    } catch (UnsupportedEncodingException | NullPointerException ex) {
                        a_2.a(ex, "no token?");
                    }
                });

    }

    @Override
    public Observable<ApiResponse<Void>> removeItem(final String id) {
        return getAuthService().flatMap(new Func1<NetworkApi, Observable<Response<Void>>>() {
            @Override public Observable<Response<Void>> call(NetworkApi api) {
                return api.removeItem(id);
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<List<String>>> getItemNames() {
        return getAuthService().flatMap(new Func1<NetworkApi, Observable<Response<List<String>>>>() {
            @Override public Observable<Response<List<String>>> call(NetworkApi api) {
                return api.categories();
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<ItemInfo>> getItemInfo(final String id) {

        return getAuthService().flatMap(new Func1<NetworkApi, Observable<Response<ItemInfo>>>() {
            @Override public Observable<Response<ItemInfo>> call(NetworkApi api) {
                return api.itemInfo(id);
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<Void>> updateItem(final long id, final String name) {

        return getAuthService().flatMap(new Func1<NetworkApi, Observable<Response<Void>>>() {
            @Override public Observable<Response<Void>> call(NetworkApi api) {
                return api.updateItem(id, name);
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<ChargeToken>> requestChargeToken(final String accountNumber,
                                                                   final String securityCode) {
        return getOfferService().flatMap(new Func1<ChargeAccountService, Observable<Response<ChargeToken>>>() {
            @Override public Observable<Response<ChargeToken>> call(ChargeAccountService service) {
                return service.requestToken(ChargeTokenRequest.create(accountNumber, securityCode));
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<Transaction>> createPayment(final CardSelection cardSelection,
                                                              final ProductItem item, final Contact contact, final String first, final String last,
                                                              final String email, final SubscriptionFrequency frequency) {
        return getAuthService()
                .flatMap(apiService -> buildPaymentRequest(apiService, cardSelection, item, contact, first, last, email, frequency))
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    /**
     * Builds the payment call for the chosen card type. The recipient number is always normalised
     * first, and subscription fields are added only for recurring frequencies.
     */
    private Observable<Response<Transaction>> buildPaymentRequest(NetworkApi apiService, CardSelection cardSelection,
                                                                  ProductItem item, Contact contact, String first, String last, String email,
                                                                  SubscriptionFrequency frequency) {

        Map<String, String> params = new HashMap<>();

        // A null or non-recurring frequency leaves params empty, which means a one-off payment.
        if (frequency != null && frequency.isRecurring()) {
            params.put("subscription[duration]", String.valueOf(frequency.duration()));
            params.put("subscription[unit]", frequency.unit());
        }
        String number = PhoneNumberNormalizer.normalize(contact.number());

        switch (cardSelection.type()) {
            case NEW_CARD:
                CardRequest request = cardSelection.cardRequest();
                Address address = request.address();
                return apiService.payNewCard(number, // normalized
                        item.id(), request.cardNumber(), first, last, request.isDefault(),
                        request.expiryMonth(), request.expiryYear(),
                        address.firstName(), address.lastName(), address.street(),
                        address.city(), address.region(), address.postalCode(),
                        address.country(), address.phone(), params);
            // An existing card is identified by its id alone, so no card number or address is
            // sent.
            case EXISTING_CARD:
                return apiService.payExistingCard(number, // normalized number
                        item.id(), email, first, cardSelection.card().id(), params);
            default:
                a_2.e("Payment type not done yet!!");
                return null;
        }
    }


    @Override
    public Observable<ApiResponse<Transaction>> submitPayment(final String id, final Contact contact) {
        return getAuthService().flatMap(new Func1<NetworkApi, Observable<Response<Transaction>>>() {
            @Override public Observable<Response<Transaction>> call(NetworkApi api) {
                return api.sendPayment(PhoneNumberNormalizer.normalize(contact.number()), id);
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<Transaction>> cancelPayment(final String transactionId) {
        return getAuthService().flatMap(new Func1<NetworkApi, Observable<Response<Transaction>>>() {
            @Override public Observable<Response<Transaction>> call(NetworkApi api) {
                return api.cancelTransaction(transactionId);
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<List<Transaction>>> getPaymentHistory(final String msisdn) {
        // Always asks for the fixed arguments 0 and 100.
        return getAuthService().flatMap(new Func1<NetworkApi, Observable<Response<List<Transaction>>>>() {
            @Override public Observable<Response<List<Transaction>>> call(NetworkApi api) {
                return api.transactions(0, 100);
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    private Observable<ApiResponse<CountryRestriction>> loadProfile() {
        return getAuthService().flatMap(new Func1<NetworkApi, Observable<Response<CountryRestriction>>>() {
            @Override public Observable<Response<CountryRestriction>> call(NetworkApi api) {
                return api.countryRestriction();
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<CountryRestriction>> getProfile(boolean invalidate) {
        return profileCache.get(invalidate);
    }

    @Override
    public Observable<ApiResponse<HomeData>> getAccount(boolean invalidate) {
        return accountCache.get(invalidate).compose(applySchedulers());
    }

    private Observable<ApiResponse<HomeData>> loadAccount(final String extra) {
        return getAuthService().flatMap(apiService -> apiService.account(extra))
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<HomeData>> fetchAccount(final String extra) {
        return loadAccount(extra);
    }

    @Override
    public Observable<ApiResponse<List<Card>>> getCategories() {
        return getAuthService().flatMap(new Func1<NetworkApi, Observable<Response<List<Card>>>>() {
            @Override public Observable<Response<List<Card>>> call(NetworkApi api) {
                return api.categoriesList();
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<Void>> deleteCard(final String id) {
        return getAuthService().flatMap(new Func1<NetworkApi, Observable<Response<Void>>>() {
            @Override public Observable<Response<Void>> call(NetworkApi api) {
                return api.deleteCard(id);
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    private Observable<ApiResponse<List<ContactBase>>> loadItemList() {
        return getAuthService().flatMap(new Func1<NetworkApi, Observable<Response<List<ContactBase>>>>() {
            @Override public Observable<Response<List<ContactBase>>> call(NetworkApi api) {
                return api.itemList();
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<List<ContactBase>>> getItemList(boolean invalidate) {
        return itemListCache.get(invalidate).compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<List<ProductItem>>> getCards(String country) {
        return getAuthService()
                .flatMap(apiService -> apiService.productList(country))
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<Checkout>> getQuote(final String productId, final String amount) {
        return getAuthService().flatMap(new Func1<NetworkApi, Observable<Response<Checkout>>>() {
            @Override public Observable<Response<Checkout>> call(NetworkApi api) {
                a_2.b("BuildConfig.APPLICATION_ID: %s", "com.nimbo.send.larkfone");
                return api.quote(productId, amount);
            }
        })
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<ItemList>> getBalance() {
        return getAuthService()
                .flatMap(NetworkApi::balance)
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override public Observable<ApiResponse<Void>> cancelSubscription(final long subId) {
        return getAuthService()
                .flatMap(apiService -> apiService.cancelSubscription(subId))
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    /**
     * The first pass uses the cached account. Any non-success result triggers one more lookup with
     * the cache invalidated, and take(1) keeps only the first result emitted.
     */
    @Override public Observable<ApiResponse<PromoItem>> getBillingStatus(final String masked) {
        return fetchBilling(false, masked)
                .flatMap(res -> res.isSuccess() ?
                        just(res) :
                        fetchBilling(true, masked))
                .take(1);
    }

    @Override
    public Observable<ApiResponse<Rewards>> getStatement() {
        return getAuthService()
                .flatMap(NetworkApi::statement)
                .lift(new ResponseOperator<>())
                .compose(applySchedulers());
    }

    @Override
    public Observable<ApiResponse<TokenResponse>> getSessionToken() {
        // Errors from readToken (missing, unreadable or expired token) reach the subscriber as
        // onError, and no login is attempted.
        return Observable.fromCallable(this::readToken)
                .map(this::loginWithToken)
                .compose(applySchedulers());
    }

    /**
     * Every readToken failure is mapped to an empty token, so this emits false instead of an
     * error.
     */
    @Override public Observable<Boolean> hasToken() {
        return Observable.fromCallable(this::readToken)
                .onErrorReturn(err -> "")
                .map(token -> !token.isEmpty());
    }

    /**
     * Unlike validateSession, this method never refreshes a token that is close to expiry; it only
     * rejects tokens that are missing, unreadable or no longer valid.
     */
    final synchronized String readToken() throws Exception {
        String token = AppPreferences.getInstance().getJwtToken();
        Claims claims = restoreToken(token);

        if ("".equals(claims.getEmail())) {
            throw new Exception("Trying to use authorized service without token");
        }

        boolean isTokenUpToDate;
        try {
            isTokenUpToDate = Claims.isValid(claims);
        } catch (UnsupportedEncodingException ignored) {
            a_2.d("This should never happen!", ignored);
            throw new Exception("Invalid encoding");
        }
        a_2.b("Restored authToken. Token is token updated %s", "" + isTokenUpToDate);

        if (!isTokenUpToDate) {
            AnalyticsEvents.logSessionExpired(AnalyticsEvents.AppState.foreground);
            throw new Exception("Trying to use authorized service without token");
        }

        return token;
    }

    /**
     * Account loads that fail are filtered out, so for them nothing is emitted. masked must be
     * non-null, because equals is called on it.
     */
    private Observable<ApiResponse<PromoItem>> fetchBilling(boolean invalidate, String masked) {
        return getAccount(invalidate).flatMap(load -> just(load)
                .filter(ApiResponse::isSuccess)
                .flatMap(data -> {
                    HomeData account = data.cachedData;
                    List<PromoItem> cats = account.items();
                    // home() is checked before items(), and the first entry whose id equals masked
                    // wins. A null items list limits the search to home().
                    return just(account.home())
                            .concatWith(cats == null ? empty() : Observable.from(cats))
                            .takeFirst(base -> masked.equals(base.id()))
                            .map(base -> {
                                ApiResponse<PromoItem> res = new ApiResponse<>();
                                res.cachedData = base;
                                // A match is reported as a 200 response that carries the matching
                                // entry.
                                res.code = 200;
                                return res;
                            }).defaultIfEmpty(convertToBilling(data));

                }));
    }

    /**
     * A successful account load with no matching entry becomes code 1000 with no error. A failed
     * load keeps its own code and error.
     */
    private ApiResponse<PromoItem> convertToBilling(ApiResponse<HomeData> load) {
        ApiResponse<PromoItem> out = new ApiResponse<>();
        out.code = load.isSuccess() ? 1000 : load.code;
        out.error = load.isSuccess() ? null : load.error;
        return out;
    }

    /**
     * Only the data caches are reset. The Retrofit service holders and the session token are kept.
     */
    @Override public void invalidateCaches() {
        a_2.b("invalidateCaches");
        profileCache.reset();
        itemListCache.reset();
        accountCache.reset();
    }
}
