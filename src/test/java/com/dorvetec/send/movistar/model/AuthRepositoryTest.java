package com.dorvetec.send.movistar.model;

import static com.dorvetec.send.movistar.model.MainLooperAwait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dorvetec.api.ApiModels;
import com.dorvetec.api.ApiResponse;
import com.dorvetec.api.ApiSession;
import com.dorvetec.send.movistar.ServerBase;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CountryRestriction;
import com.dorvetec.send.movistar.model.LoginInfoHolder.TokenResponse;
import com.dorvetec.send.movistar.util.AppPreferences;

import java.util.List;

import org.junit.Test;

/**
 * The repository as the screens reach it, SingletonHolder.getInstance(), against the stand-in
 * server.
 */
public class AuthRepositoryTest extends ServerBase {
    private static final String TOKENS = "POST /telefonica/api/v3/send/tokens";

    @Test
    public void signingInStoresTheJwtAndTheAuthorisedFlag() throws Exception {
        server.addUser("ana@example.com", "secret123", true);

        ApiResponse<TokenResponse> response = await(SingletonHolder.getInstance().login("ana@example.com", "secret123"));

        assertTrue(response.isSuccess());
        assertEquals(response.cachedData.getToken(), AppPreferences.getInstance().getJwtToken());
        assertTrue(AppPreferences.getInstance().isUserAuthorised());
        assertEquals("ana@example.com", ApiSession.getEmail());
        assertTrue(await(SingletonHolder.getInstance().observeLoggedIn()));
    }

    @Test
    public void aTokenPastHalfItsLifetimeIsRefreshedOnce() throws Exception {
        server.addUser("dora@example.com", "secret123", true);
        long now = System.currentTimeMillis() / 1000;
        String old = server.token("dora@example.com", now - 3000, now + 1000);
        AppPreferences.getInstance().setJwtToken(old);
        int before = server.requests().size();

        assertTrue(await(SingletonHolder.getInstance().getCards()).isSuccess());
        assertTrue(await(SingletonHolder.getInstance().getCards()).isSuccess());

        List<String> sent = server.requests().subList(before, server.requests().size());
        assertEquals(TOKENS, sent.get(0));
        assertEquals(1, sent.stream().filter(TOKENS::equals).count());
        String refreshed = AppPreferences.getInstance().getJwtToken();
        assertNotEquals(old, refreshed);
        assertTrue(ApiModels.Claims.parse(refreshed).getExpiresAt() > now + 1000);
    }

    @Test
    public void aRefusedTokenSurfacesAsUnauthorised() throws Exception {
        server.addUser("eva@example.com", "secret123", true);
        await(SingletonHolder.getInstance().login("eva@example.com", "secret123"));
        int before = server.requests().size();

        assertTrue(await(SingletonHolder.getInstance().getCards()).isSuccess());
        server.revokeTokens("eva@example.com");
        ApiResponse<?> refused = await(SingletonHolder.getInstance().getCards());

        assertTrue(refused.isUnauthorized());
        // a fresh token is used as it is, without a refresh
        assertFalse(server.requests().subList(before, server.requests().size()).contains(TOKENS));
    }

    @Test
    public void theSettingsCacheServesASecondCallWithoutARequest() throws Exception {
        server.addUser("fer@example.com", "secret123", true);
        await(SingletonHolder.getInstance().login("fer@example.com", "secret123"));

        ApiResponse<CountryRestriction> first = await(SingletonHolder.getInstance().getCountryRestriction(false));
        int before = server.requests().size();
        ApiResponse<CountryRestriction> second = await(SingletonHolder.getInstance().getCountryRestriction(false));

        assertTrue(first.isSuccess());
        assertEquals(first.cachedData.getCountryCodes(), second.cachedData.getCountryCodes());
        assertEquals(before, server.requests().size());
    }
}
