/*
 * Immutable wrapper around one required Models.Error, with equality and hashing delegated to that
 * error.
 */
package com.dorvetec.api;

abstract class ErrorContainerValue extends Models.ErrorContainer {
    ErrorContainerValue(Models.Error error) {
        // Rejecting null here lets equals and hashCode call the error directly without null
        // checks.
        if (error == null) {
            throw new NullPointerException("Null error");
        }
        this.error = error;
    }

    private final Models.Error error;

    @Override
    public Models.Error getError() {
        return error;
    }

    @Override
    public String toString() {
        return "ErrorContainer{error=" + error + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Models.ErrorContainer) {
            Models.ErrorContainer that = (Models.ErrorContainer) o;
            return error.equals(that.getError());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // With a single field this reduces to 1000003 xor the error's hash.
        h ^= error.hashCode();
        return h;
    }
}
