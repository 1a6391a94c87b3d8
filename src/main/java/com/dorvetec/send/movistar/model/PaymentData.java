/*
 * Pairs a required LoginInfoHolder.Session with a flag, exposed as getProfiling and
 * isPaymentRequired; equality and hashing use both values through the
 * LoginInfoHolder.CheckoutPaymentData getters.
 */
package com.dorvetec.send.movistar.model;

import com.google.gson.annotations.SerializedName;

final class PaymentData extends LoginInfoHolder.CheckoutPaymentData {

  private final LoginInfoHolder.Session vesta;
  /**
   * Primitive, so an absent value cannot be told apart from false; its getter is tagged
   * credit_card_required.
   */
  private final boolean creditCardRequired;

  PaymentData(LoginInfoHolder.Session vesta,
              boolean creditCardRequired) {
    if (vesta == null) {
      throw new NullPointerException("Null vesta");
    }
    this.vesta = vesta;
    this.creditCardRequired = creditCardRequired;
  }

  @Override
  public LoginInfoHolder.Session getProfiling() {
    return vesta;
  }

  @SerializedName("credit_card_required")
  @Override
  public boolean isPaymentRequired() {
    return creditCardRequired;
  }

  @Override
  public String toString() {
    return "PaymentData{"
        + "vesta=" + vesta + ", "
        + "isCreditCardRequired=" + creditCardRequired
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LoginInfoHolder.CheckoutPaymentData) {
      LoginInfoHolder.CheckoutPaymentData that = (LoginInfoHolder.CheckoutPaymentData) o;
      return (this.vesta.equals(that.getProfiling()))
          && (this.creditCardRequired == that.isPaymentRequired());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= vesta.hashCode();
    h *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode uses for true and false, so the flag hashes as
    // a Boolean would; a Session hash of 7 with true gives ((1000003 ^ 7) * 1000003) ^ 1231.
    h ^= creditCardRequired ? 1231 : 1237;
    return h;
  }

}
