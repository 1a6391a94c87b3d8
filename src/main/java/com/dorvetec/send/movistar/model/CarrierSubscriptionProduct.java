/*
 * Immutable product reference with an id and a title, both nullable. equals treats two nulls as
 * equal, and hashCode hashes a null as 0.
 */
package com.dorvetec.send.movistar.model;

final class CarrierSubscriptionProduct extends Models.SubscriptionProduct {

  private final String id;

  private final String title;

  CarrierSubscriptionProduct(
      String id,
      String title) {
    this.id = id;
    this.title = title;
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public String toString() {
    return "TfSubscriptionProduct{"
        + "id=" + id + ", "
        + "title=" + title
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any Models.SubscriptionProduct, compared through its getters.
    if (o instanceof Models.SubscriptionProduct) {
      Models.SubscriptionProduct that = (Models.SubscriptionProduct) o;
      return ((this.id == null) ? (that.getId() == null) : this.id.equals(that.getId()))
           && ((this.title == null) ? (that.getTitle() == null) : this.title.equals(that.getTitle()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // The hash starts at 1, then for each field multiplies by 1000003 and XORs in that field's
    // hash, so the order of id and title matters.
    h ^= (id == null) ? 0 : this.id.hashCode();
    h *= 1000003;
    h ^= (title == null) ? 0 : this.title.hashCode();
    return h;
  }

}
