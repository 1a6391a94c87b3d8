/*
 * Round-trips tokens through ApiModels. JwtAuth.create(...).toJwt() builds a token from a msisdn,
 * an e-mail and issue and expiry times in seconds, and Claims.parse reads the payload back. The
 * tests also check that a payload in the URL-safe Base64 alphabet without padding parses, and that
 * Claims.isValid compares the expiry with the current time.
 */
package com.dorvetec.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClaimsTest {

  @Test
  public void jwtBuiltFromClaimsParsesBackToTheSameClaims() throws Exception {
    // The last two arguments are the issued-at and expiry times in seconds, 86400 s (one day)
    // apart.
    String jwt = ApiModels.JwtAuth.create("15551234567", "ana@example.com", 1700000000L, 1700086400L).toJwt();

    ApiModels.Claims claims = ApiModels.Claims.parse(jwt);

    assertEquals("ana@example.com", claims.getEmail());
    assertEquals("15551234567", claims.getMsisdn());
    assertEquals(1700000000L, claims.getIssuedAt());
    assertEquals(1700086400L, claims.getExpiresAt());
  }

  @Test
  public void aTokenWhosePayloadTakesTheUrlSafeAlphabetParses() throws Exception {
    String email = "marta~casa@example.com";
    // The payload is built with Java's URL-safe encoder and no padding, so parse must accept - and
    // _ and a missing =; msisdn is null in this JSON.
    String payload = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(
        ("{\"msisdn\":null,\"email\":\"" + email + "\",\"iat\":1700000000,\"exp\":1700086400}").getBytes("UTF-8"));

    assertEquals(email, ApiModels.Claims.parse("eyJ0eXAiOiJKV1QiLCJhbGciOiJIUzI1NiJ9." + payload + ".c2ln").getEmail());
    // and the app's own token for that e-mail
    assertEquals(email, ApiModels.Claims.parse(
        ApiModels.JwtAuth.create(null, email, 1700000000L, 1700086400L).toJwt()).getEmail());
  }

  @Test
  public void claimsAreValidUntilTheirExpiry() throws Exception {
    // Seconds, to match iat and exp. An expiry 60 s ahead is valid, and one that passed 60 s ago
    // is not.
    long now = System.currentTimeMillis() / 1000;
    assertTrue(ApiModels.Claims.isValid(ApiModels.Claims.create(null, "a@b.c", now, now + 60)));
    assertFalse(ApiModels.Claims.isValid(ApiModels.Claims.create(null, "a@b.c", now - 120, now - 60)));
  }
}
