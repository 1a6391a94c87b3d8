/*
 * Immutable Transaction holding seventeen values, of which only the transaction id and status are
 * required. equals and hashCode are value-based over all seventeen fields. equals reads the other
 * object through the Transaction getters, so it can match any Transaction whose getters return
 * equal values.
 */
package com.dorvetec.send.movistar.model;

import com.dorvetec.send.movistar.model.LoginInfoHolder.LineItem;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Rewards;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Transaction;
import com.google.gson.annotations.SerializedName;
import java.math.BigDecimal;
import java.util.List;

final class TransactionResult extends Transaction {
  /**
   * Never null after construction, as is status. That lets equals and hashCode call methods on
   * both without a null check.
   */
  private final String transactionId;
  private final String status;
  private final String partnerTxnId;
  private final String subtitle;
  private final String title;
  private final String usdAmount;
  /**
   * Held independently of usdAmount; nothing here keeps the string and the decimal in step.
   */
  private final BigDecimal decimalUsdAmount;
  private final String foreignAmount;
  private final String recipient;
  private final String date;
  private final Rewards rewards;
  private final String productName;
  private final String productType;
  private final String transactionType;
  /**
   * Stored by reference as passed in. The list is neither copied nor wrapped, so changes the
   * caller makes to it show through this object.
   */
  private final List<LineItem> lineItems;
  private final String statusText;
  /**
   * Exposed through getRenewalPeriodTitle(), not a getter named after the field.
   */
  private final String subscriptionText;

  TransactionResult(String transactionId, String status, String partnerTxnId,
                    String subtitle, String title, String usdAmount, BigDecimal decimalUsdAmount, String foreignAmount,
                    String recipient, String date, Rewards rewards, String productName, String productType,
                    String transactionType, List<LineItem> lineItems, String statusText, String subscriptionText) {
    // The two checks run in parameter order, so when both values are missing the exception names
    // transaction_id.
    if (transactionId == null) {
      throw new NullPointerException("Null transaction_id");
    }
    this.transactionId = transactionId;
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    this.partnerTxnId = partnerTxnId;
    this.subtitle = subtitle;
    this.title = title;
    this.usdAmount = usdAmount;
    this.decimalUsdAmount = decimalUsdAmount;
    this.foreignAmount = foreignAmount;
    this.recipient = recipient;
    this.date = date;
    this.rewards = rewards;
    this.productName = productName;
    this.productType = productType;
    this.transactionType = transactionType;
    this.lineItems = lineItems;
    this.statusText = statusText;
    this.subscriptionText = subscriptionText;
  }

  @Override
  public String getId() {
    return transactionId;
  }

  @Override
  public String getStatus() {
    return status;
  }

  @Override
  public String getPartnerTxnId() {
    return partnerTxnId;
  }

  @Override
  public String getSubtitle() {
    return subtitle;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public String getUsdAmount() {
    return usdAmount;
  }

  @Override
  public BigDecimal getDecimalUsdAmount() {
    return decimalUsdAmount;
  }

  @Override
  public String getForeignAmount() {
    return foreignAmount;
  }

  @Override
  public String getRecipient() {
    return recipient;
  }

  @Override
  public String getDate() {
    return date;
  }

  @SerializedName(value = "rewards")
  @Override
  Rewards getRewards() {
    return rewards;
  }

  @SerializedName(value = "product_name")
  @Override
  public String getProductName() {
    return productName;
  }

  @SerializedName(value = "product_type")
  @Override
  public String getProductType() {
    return productType;
  }

  @SerializedName(value = "transaction_type")
  @Override
  public String getTransactionType() {
    return transactionType;
  }

  @Override
  public List<LineItem> getLineItems() {
    return lineItems;
  }

  @Override
  public String getStatusText() {
    return statusText;
  }

  @SerializedName(value = "renewal_period_title")
  @Override
  public String getRenewalPeriodTitle() {
    // Returns subscriptionText; the getter name and the field name differ.
    return subscriptionText;
  }

  @Override
  public String toString() {
    return "TransactionResult{"
        + "transaction_id=" + transactionId + ", "
        + "status=" + status + ", "
        + "partner_txn_id=" + partnerTxnId + ", "
        + "subtitle=" + subtitle + ", "
        + "title=" + title + ", "
        + "usd_amount=" + usdAmount + ", "
        + "decimal_usd_amount=" + decimalUsdAmount + ", "
        + "foreign_amount=" + foreignAmount + ", "
        + "recipient=" + recipient + ", "
        + "date=" + date + ", "
        + "rewards=" + rewards + ", "
        + "productName=" + productName + ", "
        + "productType=" + productType + ", "
        + "transactionType=" + transactionType + ", "
        + "line_items=" + lineItems + ", "
        + "status_text=" + statusText + ", "
        + "subscriptionText=" + subscriptionText
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any Transaction, not only a TransactionResult. Nullable fields use a null-safe test:
    // both null counts as equal, and exactly one null does not. BigDecimal.equals also compares
    // scale, so 1.0 and 1.00 make two transactions unequal.
    if (o instanceof Transaction) {
      Transaction that = (Transaction) o;
      return (this.transactionId.equals(that.getId())) &&
          (this.status.equals(that.getStatus()))
          && (this.partnerTxnId == null ? that.getPartnerTxnId() == null : this.partnerTxnId.equals(that.getPartnerTxnId()))
          && (this.subtitle == null ? that.getSubtitle() == null : this.subtitle.equals(that.getSubtitle()))
          && (this.title == null ? that.getTitle() == null : this.title.equals(that.getTitle()))
          && (this.usdAmount == null ? that.getUsdAmount() == null : this.usdAmount.equals(that.getUsdAmount()))
          && (this.decimalUsdAmount == null ? that.getDecimalUsdAmount() == null : this.decimalUsdAmount.equals(that.getDecimalUsdAmount()))
          && (this.foreignAmount == null ? that.getForeignAmount() == null : this.foreignAmount.equals(that.getForeignAmount()))
          && (this.recipient == null ? that.getRecipient() == null : this.recipient.equals(that.getRecipient()))
          && (this.date == null ? that.getDate() == null : this.date.equals(that.getDate()))
          && (this.rewards == null ? that.getRewards() == null : this.rewards.equals(that.getRewards()))
          && (this.productName == null ? that.getProductName() == null : this.productName.equals(that.getProductName()))
          && (this.productType == null ? that.getProductType() == null : this.productType.equals(that.getProductType()))
          && (this.transactionType == null ? that.getTransactionType() == null : this.transactionType.equals(that.getTransactionType()))
          && (this.lineItems == null ? that.getLineItems() == null : this.lineItems.equals(that.getLineItems()))
          && (this.statusText == null ? that.getStatusText() == null : this.statusText.equals(that.getStatusText()))
          && (this.subscriptionText == null ? that.getRenewalPeriodTitle() == null : this.subscriptionText.equals(that.getRenewalPeriodTitle()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in declaration order, multiplies by 1000003 and then XORs in
    // that field's hash. A null field contributes 0, and int overflow wraps around. After the
    // first step h is 1000003 ^ transactionId.hashCode(). Because the fold is order-dependent, the
    // same values placed in different fields give different results.
    int h = 1;
    h *= 1000003;
    h ^= this.transactionId.hashCode();
    h *= 1000003;
    h ^= this.status.hashCode();
    h *= 1000003;
    h ^= (partnerTxnId == null) ? 0 : this.partnerTxnId.hashCode();
    h *= 1000003;
    h ^= (subtitle == null) ? 0 : this.subtitle.hashCode();
    h *= 1000003;
    h ^= (title == null) ? 0 : this.title.hashCode();
    h *= 1000003;
    h ^= (usdAmount == null) ? 0 : this.usdAmount.hashCode();
    h *= 1000003;
    // BigDecimal.hashCode also depends on scale, which keeps it consistent with equals treating
    // 1.0 and 1.00 as different.
    h ^= (decimalUsdAmount == null) ? 0 : this.decimalUsdAmount.hashCode();
    h *= 1000003;
    h ^= (foreignAmount == null) ? 0 : this.foreignAmount.hashCode();
    h *= 1000003;
    h ^= (recipient == null) ? 0 : this.recipient.hashCode();
    h *= 1000003;
    h ^= (date == null) ? 0 : this.date.hashCode();
    h *= 1000003;
    h ^= (rewards == null) ? 0 : this.rewards.hashCode();
    h *= 1000003;
    h ^= (productName == null) ? 0 : this.productName.hashCode();
    h *= 1000003;
    h ^= (productType == null) ? 0 : this.productType.hashCode();
    h *= 1000003;
    h ^= (transactionType == null) ? 0 : this.transactionType.hashCode();
    h *= 1000003;
    h ^= (this.lineItems == null) ? 0 : this.lineItems.hashCode();
    h *= 1000003;
    h ^= (statusText == null) ? 0 : this.statusText.hashCode();
    h *= 1000003;
    h ^= (subscriptionText == null) ? 0 : this.subscriptionText.hashCode();
    return h;
  }
}
