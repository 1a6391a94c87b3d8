/*
 * Holds a required list of recipient country codes, kept by reference, so the getter returns the
 * caller's own list and later changes to it show through. Equality and hashing defer to
 * List.equals and List.hashCode, so order counts: ["AA", "BB"] differs from ["BB", "AA"].
 */
package com.dorvetec.send.movistar.model;

import java.util.List;

final class Settings extends LoginInfoHolder.CountryRestriction {

  private final List<String> recipientCountries;

  Settings(List<String> recipientCountries) {
    if (recipientCountries == null) {
      throw new NullPointerException("Null recipient_countries");
    }
    this.recipientCountries = recipientCountries;
  }

  @Override
  public List<String> getCountryCodes() {
    return recipientCountries;
  }

  @Override
  public String toString() {
    return "Settings{"
        + "recipient_countries=" + recipientCountries
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LoginInfoHolder.CountryRestriction) {
      LoginInfoHolder.CountryRestriction that = (LoginInfoHolder.CountryRestriction) o;
      return (this.recipientCountries.equals(that.getCountryCodes()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= recipientCountries.hashCode();
    return h;
  }

}
