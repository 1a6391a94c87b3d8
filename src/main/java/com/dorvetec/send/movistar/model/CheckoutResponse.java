/*
 * Holds one checkout summary as a value object. The constructor rejects a null for any of its ten
 * parts and stores each reference as given. The getters hand those references back, and equals,
 * hashCode and toString are all built from the same ten values. Equality goes through the getters
 * of the LoginInfoHolder.Checkout base type, so any Checkout whose getters return equal values
 * counts as equal, not only another CheckoutResponse.
 */
package com.dorvetec.send.movistar.model;

import java.math.BigDecimal;
import java.util.List;

final class CheckoutResponse extends LoginInfoHolder.Checkout {

  private final String buttonText;
  private final LoginInfoHolder.CheckoutPaymentData paymentData;
  private final List<LoginInfoHolder.LineItem> lineItems;
  private final String fee;
  private final String feeLabel;
  private final String total;
  private final String totalLabel;
  private final String productTitle;
  private final String productSubtitle;
  /**
   * Kept alongside the text fields fee and total; nothing here checks that this number agrees with
   * them.
   */
  private final BigDecimal decimalTotal;

  CheckoutResponse(String buttonText, LoginInfoHolder.CheckoutPaymentData paymentData,
                   List<LoginInfoHolder.LineItem> lineItems, String fee, String feeLabel,
                   String total, String totalLabel, String productTitle,
                   String productSubtitle, BigDecimal decimalTotal) {
    // Each argument is checked before it is stored, in parameter order, so the first null found
    // decides which "Null ..." message the NullPointerException carries; with buttonText and fee
    // both null, the message names button_text.
    if (buttonText == null) {
      throw new NullPointerException("Null button_text");
    }
    this.buttonText = buttonText;
    if (paymentData == null) {
      throw new NullPointerException("Null payment_data");
    }
    this.paymentData = paymentData;
    if (lineItems == null) {
      throw new NullPointerException("Null line_items");
    }
    // The list is kept by reference, not copied, so later changes the caller makes to it show
    // through getLineItems, equals and hashCode.
    this.lineItems = lineItems;
    if (fee == null) {
      throw new NullPointerException("Null fee");
    }
    this.fee = fee;
    if (feeLabel == null) {
      throw new NullPointerException("Null fee_label");
    }
    this.feeLabel = feeLabel;
    if (total == null) {
      throw new NullPointerException("Null total");
    }
    this.total = total;
    if (totalLabel == null) {
      throw new NullPointerException("Null total_label");
    }
    this.totalLabel = totalLabel;
    if (productTitle == null) {
      throw new NullPointerException("Null product_title");
    }
    this.productTitle = productTitle;
    if (productSubtitle == null) {
      throw new NullPointerException("Null product_subtitle");
    }
    this.productSubtitle = productSubtitle;
    if (decimalTotal == null) {
      throw new NullPointerException("Null decimal_total");
    }
    this.decimalTotal = decimalTotal;
  }

  @Override
  public String getButtonText() {
    return buttonText;
  }

  @Override
  public LoginInfoHolder.CheckoutPaymentData getPaymentData() {
    return paymentData;
  }

  @Override
  public List<LoginInfoHolder.LineItem> getLineItems() {
    return lineItems;
  }

  @Override
  public String getFee() {
    return fee;
  }

  @Override
  public String getFeeLabel() {
    return feeLabel;
  }

  @Override
  public String getTotal() {
    return total;
  }

  @Override
  public String getTotalLabel() {
    return totalLabel;
  }

  @Override
  public String getProductTitle() {
    return productTitle;
  }

  @Override
  public String getProductSubtitle() {
    return productSubtitle;
  }

  @Override
  public BigDecimal getDecimalTotal() {
    return decimalTotal;
  }

  @Override
  public String toString() {
    return "CheckoutResponse{"
        + "button_text=" + buttonText + ", "
        + "payment_data=" + paymentData + ", "
        + "line_items=" + lineItems + ", "
        + "fee=" + fee + ", "
        + "fee_label=" + feeLabel + ", "
        + "total=" + total + ", "
        + "total_label=" + totalLabel + ", "
        + "product_title=" + productTitle + ", "
        + "product_subtitle=" + productSubtitle + ", "
        + "decimal_total=" + decimalTotal
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LoginInfoHolder.Checkout) {
      LoginInfoHolder.Checkout that = (LoginInfoHolder.Checkout) o;
      // Every field is non-null after construction, so this side needs no null guards;
      // BigDecimal.equals also compares scale, so totals of 1.0 and 1.00 make two otherwise
      // identical checkouts unequal.
      return (this.buttonText.equals(that.getButtonText()))
          && (this.paymentData.equals(that.getPaymentData()))
          && (this.lineItems.equals(that.getLineItems()))
          && (this.fee.equals(that.getFee()))
          && (this.feeLabel.equals(that.getFeeLabel()))
          && (this.total.equals(that.getTotal()))
          && (this.totalLabel.equals(that.getTotalLabel()))
          && (this.productTitle.equals(that.getProductTitle()))
          && (this.productSubtitle.equals(that.getProductSubtitle()))
          && (this.decimalTotal.equals(that.getDecimalTotal()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in declaration order, multiplies by 1000003 and XORs in that
    // field's hash, overflowing int freely; reordering these steps changes every result while
    // leaving equality unchanged.
    int h = 1;
    h *= 1000003;
    h ^= buttonText.hashCode();
    h *= 1000003;
    h ^= paymentData.hashCode();
    h *= 1000003;
    h ^= lineItems.hashCode();
    h *= 1000003;
    h ^= fee.hashCode();
    h *= 1000003;
    h ^= feeLabel.hashCode();
    h *= 1000003;
    h ^= total.hashCode();
    h *= 1000003;
    h ^= totalLabel.hashCode();
    h *= 1000003;
    h ^= productTitle.hashCode();
    h *= 1000003;
    h ^= productSubtitle.hashCode();
    h *= 1000003;
    h ^= decimalTotal.hashCode();
    return h;
  }

}
