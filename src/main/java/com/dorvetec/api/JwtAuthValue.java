/*
 * Immutable value holding msisdn and email strings plus two long times, issuedAt and expiresAt,
 * compared field by field against any Models.JwtAuth. Either string may be null.
 */
package com.dorvetec.api;

abstract class JwtAuthValue extends Models.JwtAuth {
    JwtAuthValue(String msisdn, String email, long issuedAt, long expiresAt) {
        this.msisdn = msisdn;
        this.email = email;
        this.issuedAt = issuedAt;
        this.expiresAt = expiresAt;
    }

    private final String msisdn;

    @Override
    public String getMsisdn() {
        return msisdn;
    }

    private final String email;

    @Override
    public String getEmail() {
        return email;
    }

    private final long issuedAt;

    @Override
    public long getIssuedAt() {
        return issuedAt;
    }

    private final long expiresAt;

    @Override
    public long getExpiresAt() {
        return expiresAt;
    }

    @Override
    public String toString() {
        // The two times are labelled iat and exp rather than by their field names.
        return "JwtAuth{msisdn=" + msisdn + ", email=" + email + ", iat=" + issuedAt + ", exp=" + expiresAt + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Models.JwtAuth) {
            Models.JwtAuth that = (Models.JwtAuth) o;
            // Strings are compared null-safely and the two longs with ==, so two values that
            // differ only in expiresAt are unequal.
            return (msisdn == null ? that.getMsisdn() == null : msisdn.equals(that.getMsisdn()))
                    && (email == null ? that.getEmail() == null : email.equals(that.getEmail()))
                    && issuedAt == that.getIssuedAt()
                    && expiresAt == that.getExpiresAt();
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= (msisdn == null) ? 0 : msisdn.hashCode();
        h *= 1000003;
        h ^= (email == null) ? 0 : email.hashCode();
        h *= 1000003;
        // Each long is folded to an int by xor-ing its high and low halves before being mixed in;
        // for example 5L gives 5, and 1L<<32 gives 1.
        h ^= (int) ((issuedAt >>> 32) ^ issuedAt);
        h *= 1000003;
        h ^= (int) ((expiresAt >>> 32) ^ expiresAt);
        return h;
    }
}
