/*
 * Wraps a single required msisdn string as a value: the constructor rejects null, and equality and
 * hashing follow that one string, matching any LoginInfoHolder.ContactBase whose getMsisdn returns
 * an equal string.
 */
package com.dorvetec.send.movistar.model;

final class Contact extends LoginInfoHolder.ContactBase {

  private final String msisdn;

  Contact(
      String msisdn) {
    if (msisdn == null) {
      throw new NullPointerException("Null msisdn");
    }
    this.msisdn = msisdn;
  }

  @Override
  public String getMsisdn() {
    return msisdn;
  }

  @Override
  public String toString() {
    return "Contact{"
        + "msisdn=" + msisdn
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LoginInfoHolder.ContactBase) {
      LoginInfoHolder.ContactBase that = (LoginInfoHolder.ContactBase) o;
      return (this.msisdn.equals(that.getMsisdn()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same multiply-then-XOR scheme as the other models, giving 1000003 ^ msisdn.hashCode().
    int h = 1;
    h *= 1000003;
    h ^= msisdn.hashCode();
    return h;
  }
}
