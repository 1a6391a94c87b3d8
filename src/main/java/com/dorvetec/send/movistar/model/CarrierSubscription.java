/*
 * Immutable subscription implementing Models.Subscription: an id, display texts, the recipient
 * number, a creation time and an optional product. Only created is required; the constructor
 * throws NullPointerException when it is null, and every other reference field may be null.
 * Getters carry Gson names for the JSON keys, and equals and hashCode cover all six fields.
 */
package com.dorvetec.send.movistar.model;

final class CarrierSubscription extends Models.Subscription {

  private final long id;

  private final String period_title;

  private final String msisdn;

  private final String next;

  private final String created;

  private final Models.SubscriptionProduct product;

  CarrierSubscription(
      long id,
      String period_title,
      String msisdn,
      String next,
      String created,
      Models.SubscriptionProduct product) {
    this.id = id;
    this.period_title = period_title;
    this.msisdn = msisdn;
    this.next = next;
    if (created == null) {
      throw new NullPointerException("Null created");
    }
    this.created = created;
    this.product = product;
  }

  @Override
  public long getId() {
    return id;
  }

  /**
   * The period_title field is exposed under the JSON name renewal_period_text.
   */
  @com.google.gson.annotations.SerializedName("renewal_period_text")
  @Override
  public String getRenewalPeriodText() {
    return period_title;
  }

  @com.google.gson.annotations.SerializedName("recipient_msisdn")
  @Override
  public String getRecipientMsisdn() {
    return msisdn;
  }

  @com.google.gson.annotations.SerializedName("next_at_text")
  @Override
  public String getNextAtText() {
    return next;
  }

  @com.google.gson.annotations.SerializedName("created_at")
  @Override
  public String getCreatedAt() {
    return created;
  }

  /**
   * Package-private, unlike the other getters, and it has no JSON name annotation.
   */
  @Override
  Models.SubscriptionProduct getProduct() {
    return product;
  }

  @Override
  public String toString() {
    return "TfSubscription{"
        + "id=" + id + ", "
        + "periodTitle=" + period_title + ", "
        + "msisdn=" + msisdn + ", "
        + "next=" + next + ", "
        + "created=" + created + ", "
        + "product=" + product
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Models.Subscription) {
      Models.Subscription that = (Models.Subscription) o;
      // created is never null, so it is compared without a null guard. Product equality is
      // delegated to Models.SubscriptionProduct.equals.
      return (this.id == that.getId())
           && ((this.period_title == null) ? (that.getRenewalPeriodText() == null) : this.period_title.equals(that.getRenewalPeriodText()))
           && ((this.msisdn == null) ? (that.getRecipientMsisdn() == null) : this.msisdn.equals(that.getRecipientMsisdn()))
           && ((this.next == null) ? (that.getNextAtText() == null) : this.next.equals(that.getNextAtText()))
           && (this.created.equals(that.getCreatedAt()))
           && ((this.product == null) ? (that.getProduct() == null) : this.product.equals(that.getProduct()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // Folds the 64-bit id into 32 bits by XORing its two halves. For example, id 4294967297 (2^32
    // + 1) has halves 1 and 1, which gives 0, the same as id 0.
    h ^= (int) ((this.id >>> 32) ^ this.id);
    h *= 1000003;
    h ^= (period_title == null) ? 0 : this.period_title.hashCode();
    h *= 1000003;
    h ^= (msisdn == null) ? 0 : this.msisdn.hashCode();
    h *= 1000003;
    h ^= (next == null) ? 0 : this.next.hashCode();
    h *= 1000003;
    h ^= this.created.hashCode();
    h *= 1000003;
    // A null product hashes as 0, consistent with equals treating two null products as equal.
    h ^= (product == null) ? 0 : this.product.hashCode();
    return h;
  }

}
