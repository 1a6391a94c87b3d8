/*
 * Runs the ApiService returned by SingletonHolder.getInstance() against the server field inherited
 * from ServerBase, covering sign-in, token storage in AppPreferences, token refresh, refused
 * tokens, the settings cache and a purchase with a new card. Each test seeds users on the server,
 * calls the repository and blocks on the returned Observable through MainLooperAwait.await,
 * because the results are delivered on the main looper. Several tests inspect server.requests(),
 * an ordered log of "METHOD path" strings, and compare only the part after a remembered size, so
 * earlier calls in the same test don't count.
 */
package com.dorvetec.send.movistar.model;

import static com.dorvetec.send.movistar.model.MainLooperAwait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dorvetec.api.ApiModels;
import com.dorvetec.api.ApiResponse;
import com.dorvetec.api.ApiSession;
import com.dorvetec.contacts.ContactUtils;
import com.dorvetec.send.movistar.ServerBase;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Address;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CardRequest;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CardSelection;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CountryRestriction;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Product;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Session;
import com.dorvetec.send.movistar.model.LoginInfoHolder.TokenResponse;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Transaction;
import com.dorvetec.send.movistar.util.AppPreferences;

import java.util.List;

import org.junit.Test;

/**
 * The repository as the screens reach it, SingletonHolder.getInstance(), against the stand-in
 * server.
 */
public class AuthRepositoryTest extends ServerBase {
    /**
     * The log entry for the tokens endpoint, used to find and count token refreshes in
     * server.requests().
     */
    private static final String TOKENS = "POST /telefonica/api/v3/send/tokens";

    @Test
    public void signingInStoresTheJwtAndTheAuthorisedFlag() throws Exception {
        // The user added with true can sign in; the next test shows that a user added with false
        // gets the "unconfirmed" error.
        server.addUser("ana@example.com", "secret123", true);

        // login both returns the token body and stores it: the asserts that follow find the same
        // token in AppPreferences, the authorised flag set, the email in ApiSession and
        // observeLoggedIn emitting true.
        ApiResponse<TokenResponse> response = await(SingletonHolder.getInstance().login("ana@example.com", "secret123"));

        assertTrue(response.isSuccess());
        assertEquals(response.cachedData.getToken(), AppPreferences.getInstance().getJwtToken());
        assertTrue(AppPreferences.getInstance().isUserAuthorised());
        assertEquals("ana@example.com", ApiSession.getEmail());
        assertTrue(await(SingletonHolder.getInstance().observeLoggedIn()));
    }

    @Test
    public void wrongPasswordAndUnconfirmedUserGiveTheErrorsTheSignInScreenChecks() throws Exception {
        server.addUser("bea@example.com", "secret123", true);
        server.addUser("cruz@example.com", "secret123", false);

        ApiResponse<TokenResponse> wrong = await(SingletonHolder.getInstance().login("bea@example.com", "not-her-password"));
        ApiResponse<TokenResponse> unconfirmed = await(SingletonHolder.getInstance().login("cruz@example.com", "secret123"));

        // Both failures arrive as 422 responses, not as Observable errors, so await returns them;
        // only the error type tells a wrong password from an unconfirmed account.
        assertEquals(422, wrong.code);
        assertNotEquals("unconfirmed", wrong.error.getType());
        assertFalse(wrong.error.getMessage().isEmpty());
        assertEquals(422, unconfirmed.code);
        assertEquals("unconfirmed", unconfirmed.error.getType());
        // A failed sign-in stores nothing: the JWT reads back as the empty string and the
        // authorised flag stays false.
        assertFalse(AppPreferences.getInstance().isUserAuthorised());
        assertEquals("", AppPreferences.getInstance().getJwtToken());
    }

    @Test
    public void aTokenPastHalfItsLifetimeIsRefreshedOnce() throws Exception {
        server.addUser("dora@example.com", "secret123", true);
        // Times are epoch seconds. The token was issued 3000 s ago and expires in 1000 s, so 3000
        // of its 4000 s lifetime, 75%, has passed, beyond half.
        long now = System.currentTimeMillis() / 1000;
        String old = server.token("dora@example.com", now - 3000, now + 1000);
        AppPreferences.getInstance().setJwtToken(old);
        // Remembers the log size so that only the requests made by the two getCards calls are
        // checked.
        int before = server.requests().size();

        // Two calls in a row: the first has to refresh before it fetches the cards, and the second
        // has to reuse the refreshed token.
        assertTrue(await(SingletonHolder.getInstance().getCards()).isSuccess());
        assertTrue(await(SingletonHolder.getInstance().getCards()).isSuccess());

        List<String> sent = server.requests().subList(before, server.requests().size());
        // The refresh is the very first request, ahead of the cards request, and there is exactly
        // one refresh across both calls.
        assertEquals(TOKENS, sent.get(0));
        assertEquals(1, sent.stream().filter(TOKENS::equals).count());
        String refreshed = AppPreferences.getInstance().getJwtToken();
        assertNotEquals(old, refreshed);
        // The stored token has changed, and the expiry decoded from its claims is later than the
        // old token's expiry of now + 1000.
        assertTrue(ApiModels.Claims.parse(refreshed).getExpiresAt() > now + 1000);
    }

    @Test
    public void aCallMadeBeforeSigningInLeavesTheCallsAfterTheSignInWorking() throws Exception {
        server.addUser("hugo@example.com", "secret123", true);

        // With no token stored, the call fails; the test then shows that this failure doesn't stop
        // authorised calls from working after login.
        assertFalse(await(SingletonHolder.getInstance().getCards()).isSuccess());
        await(SingletonHolder.getInstance().login("hugo@example.com", "secret123"));

        assertTrue(await(SingletonHolder.getInstance().getCards()).isSuccess());
    }

    @Test
    public void aRefusedTokenSurfacesAsUnauthorised() throws Exception {
        server.addUser("eva@example.com", "secret123", true);
        await(SingletonHolder.getInstance().login("eva@example.com", "secret123"));
        int before = server.requests().size();

        assertTrue(await(SingletonHolder.getInstance().getCards()).isSuccess());
        // After the revoke, the server refuses the token on the next call even though it has not
        // expired.
        server.revokeTokens("eva@example.com");
        ApiResponse<?> refused = await(SingletonHolder.getInstance().getCards());

        // The refusal reaches the caller as an unauthorised ApiResponse rather than as an
        // Observable error.
        assertTrue(refused.isUnauthorized());
        // a fresh token is used as it is, without a refresh
        assertFalse(server.requests().subList(before, server.requests().size()).contains(TOKENS));
    }

    @Test
    public void theSettingsCacheServesASecondCallWithoutARequest() throws Exception {
        server.addUser("fer@example.com", "secret123", true);
        await(SingletonHolder.getInstance().login("fer@example.com", "secret123"));

        // Both calls pass false; the second must be answered from the cache, so the request log
        // stays the same size between them.
        ApiResponse<CountryRestriction> first = await(SingletonHolder.getInstance().getCountryRestriction(false));
        int before = server.requests().size();
        ApiResponse<CountryRestriction> second = await(SingletonHolder.getInstance().getCountryRestriction(false));

        assertTrue(first.isSuccess());
        assertEquals(first.cachedData.getCountryCodes(), second.cachedData.getCountryCodes());
        assertEquals(before, server.requests().size());
    }

    @Test
    public void aNewCardPurchaseTokenizesTheCardAtVsafeThenPostsTheTokenWithTheAddress() throws Exception {
        server.addUser("gil@example.com", "secret123", true);
        ApiService api = SingletonHolder.getInstance();
        await(api.login("gil@example.com", "secret123"));
        String recipient = "525512345678";
        ContactUtils.Contact contact = ContactUtils.Contact.create(null, "José", null, "+52 55 1234 5678", "MX", "Mobile");
        Product product = null;
        // Takes the product whose id is mx-topup-10 from the recipient's list; if there is none,
        // product stays null and purchase receives null.
        for (Product p : await(api.getProducts(recipient)).cachedData) {
            if ("mx-topup-10".equals(p.getId())) {
                product = p;
            }
        }
        // The checkout's payment data holds the gateway session: its application name is the
        // account used to tokenize the card, and its session id goes with the purchase.
        Session vesta = await(api.getCheckout("mx-topup-10", recipient)).cachedData.getPaymentData().getProfiling();

        // The raw card number is exchanged for a token at the gateway before the purchase;
        // purchase then receives both that token and the card details.
        String cardToken = await(api.chargeAccount(vesta.getApplicationName(), "4111111111111111"))
                .cachedData.getChargeAccountNumberToken();
        Address address = Address.builder().setFirstName("Gil").setLastName("Soto").setStreetAddress("1 Main St")
                .setStreetAddressExtra("Apt 2").setCity("Austin").setState("TX").setZip("78701").setCountry("US").build();
        CardRequest card = CardRequest.builder().setCardNumber("4111111111111111").setCvn("123")
                .setCardExpirationMonth(12).setCardExpirationYear(2099).setSaveCard(true).setAddress(address).build();
        CardSelection selection = CardSelection.builder().setPaymentType(CardSelection.PaymentType.NEW_CARD)
                .setNewCardInfo(card).build();
        ApiResponse<Transaction> bought = await(api.purchase(selection, product, contact, vesta.getSessionId(), cardToken, null, null));

        assertEquals("success", bought.cachedData.getStatus());
        List<String> sent = server.requests();
        // The tokenize request has to appear in the log and come before the transactions POST, so
        // the card reached the gateway first.
        int tokenized = sent.indexOf("POST /GatewayV4ProxyJSON/Service/ChargeAccountToTemporaryToken");
        assertTrue(tokenized >= 0 && tokenized < sent.indexOf("POST /telefonica/api/v3/send/transactions"));
        // The card saved on the server under this user reports last_four 1111, the last four
        // digits of the number sent.
        assertEquals("1111", server.cards("gil@example.com").get(0).getAsJsonObject().get("last_four").getAsString());
    }
}
