/*
 * Immutable wrapper for one required token string, compared and hashed by that string alone.
 */
package com.dorvetec.api;

abstract class TokenValue extends Models.Token {
    TokenValue(String token) {
        if (token == null) {
            throw new NullPointerException("Null token");
        }
        this.token = token;
    }

    private final String token;
    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "Token{token=" + token + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Models.Token) {
            Models.Token that = (Models.Token) o;
            return token.equals(that.getToken());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // For example, for token "a", whose hashCode is 97, the result is 1000003 ^ 97 = 999970.
        h ^= token.hashCode();
        return h;
    }
}
