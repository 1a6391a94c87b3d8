/*
 * Immutable ChargeAccountRequest pairing a required account name with a required charge account
 * number. equals and hashCode cover both values.
 */
package com.dorvetec.send.movistar.model;

import com.dorvetec.send.movistar.model.LoginInfoHolder.ChargeAccountRequest;

final class VestaParams extends ChargeAccountRequest {
  private final String accountName;
  private final String chargeAccountNumber;

  VestaParams(String accountName, String chargeAccountNumber) {
    // Null is rejected for each argument in turn, so the message names accountName first if both
    // are missing.
    if (accountName == null) {
      throw new NullPointerException("Null AccountName");
    }
    this.accountName = accountName;
    if (chargeAccountNumber == null) {
      throw new NullPointerException("Null ChargeAccountNumber");
    }
    this.chargeAccountNumber = chargeAccountNumber;
  }

  @Override
  public String getAccountName() {
    return accountName;
  }

  @Override
  public String getChargeAccountNumber() {
    return chargeAccountNumber;
  }

  @Override
  public String toString() {
    return "VestaParams{"
        + "AccountName=" + accountName + ", "
        + "ChargeAccountNumber=" + chargeAccountNumber
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any ChargeAccountRequest with equal getter values matches, not only another VestaParams.
    if (o instanceof ChargeAccountRequest) {
      ChargeAccountRequest that = (ChargeAccountRequest) o;
      return (this.accountName.equals(that.getAccountName()))
          && (this.chargeAccountNumber.equals(that.getChargeAccountNumber()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For an account name of "a", whose String hash is 97, the first step gives 1000003 ^ 97 =
    // 999970. That value is then multiplied by 1000003 and XORed with the account number's hash.
    int h = 1;
    h *= 1000003;
    h ^= this.accountName.hashCode();
    h *= 1000003;
    h ^= this.chargeAccountNumber.hashCode();
    return h;
  }
}
