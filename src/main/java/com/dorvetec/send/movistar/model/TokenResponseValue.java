/*
 * Immutable wrapper for a single required token string. A null token throws NullPointerException,
 * and equality compares with any Models.TokenResponse through getToken.
 */
package com.dorvetec.send.movistar.model;

final class TokenResponseValue extends Models.TokenResponse {

  private final String token;

  TokenResponseValue(
      String token) {
    if (token == null) {
      throw new NullPointerException("Null token");
    }
    this.token = token;
  }

  @Override
  public String getToken() {
    return token;
  }

  @Override
  public String toString() {
    return "TokenResponse{"
        + "token=" + token
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Models.TokenResponse) {
      Models.TokenResponse that = (Models.TokenResponse) o;
      return (this.token.equals(that.getToken()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash is 1000003 XOR the token's hash, because 1 times 1000003 leaves only the
    // multiplier.
    int h = 1;
    h *= 1000003;
    h ^= this.token.hashCode();
    return h;
  }

}
