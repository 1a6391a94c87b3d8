/*
 * Immutable ChargeAccountResponse made of four required strings: a response code, a charge account
 * number token, a payment device type code and the device's last four. The constructor null-checks
 * each one, which lets equals and hashCode use the fields directly. equals matches any
 * ChargeAccountResponse whose getters return equal strings.
 */
package com.dorvetec.send.movistar.model;

import com.dorvetec.send.movistar.model.LoginInfoHolder.ChargeAccountResponse;

final class VestaCardTokenResponse extends ChargeAccountResponse {
  private final String responseCode;
  private final String chargeAccountNumberToken;
  private final String paymentDeviceTypeCd;
  private final String paymentDeviceLast4;

  VestaCardTokenResponse(String responseCode, String chargeAccountNumberToken,
                         String paymentDeviceTypeCd, String paymentDeviceLast4) {
    // The checks run in parameter order, so the exception message names the first null argument.
    // No object is produced once a check fails.
    if (responseCode == null) {
      throw new NullPointerException("Null ResponseCode");
    }
    this.responseCode = responseCode;
    if (chargeAccountNumberToken == null) {
      throw new NullPointerException("Null ChargeAccountNumberToken");
    }
    this.chargeAccountNumberToken = chargeAccountNumberToken;
    if (paymentDeviceTypeCd == null) {
      throw new NullPointerException("Null PaymentDeviceTypeCD");
    }
    this.paymentDeviceTypeCd = paymentDeviceTypeCd;
    if (paymentDeviceLast4 == null) {
      throw new NullPointerException("Null PaymentDeviceLast4");
    }
    this.paymentDeviceLast4 = paymentDeviceLast4;
  }

  @Override
  public String getResponseCode() {
    return responseCode;
  }

  @Override
  public String getChargeAccountNumberToken() {
    return chargeAccountNumberToken;
  }

  @Override
  public String getPaymentDeviceTypeCd() {
    return paymentDeviceTypeCd;
  }

  @Override
  public String getPaymentDeviceLast4() {
    return paymentDeviceLast4;
  }

  @Override
  public String toString() {
    return "VestaCardTokenResponse{"
        + "ResponseCode=" + responseCode + ", "
        + "ChargeAccountNumberToken=" + chargeAccountNumberToken + ", "
        + "PaymentDeviceTypeCD=" + paymentDeviceTypeCd + ", "
        + "PaymentDeviceLast4=" + paymentDeviceLast4
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ChargeAccountResponse) {
      ChargeAccountResponse that = (ChargeAccountResponse) o;
      // Calling equals directly on this side is valid because the constructor forbids nulls. A
      // null returned by the other object's getter simply compares unequal.
      return (this.responseCode.equals(that.getResponseCode()))
          && (this.chargeAccountNumberToken.equals(that.getChargeAccountNumberToken()))
          && (this.paymentDeviceTypeCd.equals(that.getPaymentDeviceTypeCd()))
          && (this.paymentDeviceLast4.equals(that.getPaymentDeviceLast4()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds the four fields in declaration order as h = (((1000003 ^ a) * 1000003 ^ b) * 1000003 ^
    // c) * 1000003 ^ d, where a to d are the field hashes and int overflow wraps around.
    int h = 1;
    h *= 1000003;
    h ^= this.responseCode.hashCode();
    h *= 1000003;
    h ^= this.chargeAccountNumberToken.hashCode();
    h *= 1000003;
    h ^= this.paymentDeviceTypeCd.hashCode();
    h *= 1000003;
    h ^= this.paymentDeviceLast4.hashCode();
    return h;
  }
}
