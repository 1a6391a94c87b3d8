/*
 * Holds one email and password pair as a fixed value for a login, with value-based equality and
 * hashing over those two fields, and a string form that shows the email but never the password.
 */
package com.dorvetec.send.movistar.model;

abstract class AbstractLoginInfo extends LoginInfoHolder.LoginInfo {
    private final String email;
    private final String password;

    AbstractLoginInfo(String email, String password) {
        this.email = email;
        this.password = password;
    }

    @Override public String getEmail() {
        return email;
    }

    @Override public String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        return "LoginInfo{" +
                "email=" + email +
                ", password=<hidden>" +
                "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Equality accepts any LoginInfo, not only this subclass, and compares through the other
        // object's getters, so two different LoginInfo implementations holding the same email and
        // password are equal; a null field matches only null.
        if (o instanceof LoginInfoHolder.LoginInfo) {
            LoginInfoHolder.LoginInfo that = (LoginInfoHolder.LoginInfo) o;
            return (this.email == null ? that.getEmail() == null : this.email.equals(that.getEmail()))
                    && (this.password == null ? that.getPassword() == null : this.password.equals(that.getPassword()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes email then password by multiplying by 1000003 and XOR-ing each field's hash, with
        // a null field counting as 0, so equal field pairs give equal hashes here.
        int h = 1;
        h *= 1000003;
        h ^= (email == null) ? 0 : this.email.hashCode();
        h *= 1000003;
        h ^= (password == null) ? 0 : this.password.hashCode();
        return h;
    }
}
