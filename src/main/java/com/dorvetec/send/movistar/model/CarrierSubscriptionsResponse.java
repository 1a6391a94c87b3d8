/*
 * Wraps a required list of subscriptions as a Models.ItemList; a null list is rejected, and
 * equality and hashing defer to the list's own equals and hashCode.
 */
package com.dorvetec.send.movistar.model;

import java.util.List;

final class CarrierSubscriptionsResponse extends Models.ItemList {

  private final List<Models.Subscription> items;

  CarrierSubscriptionsResponse(
      List<Models.Subscription> items) {
    if (items == null) {
      throw new NullPointerException("Null items");
    }
    // The given list is stored as is, so later changes to it show through getItems and hashCode.
    this.items = items;
  }

  @Override
  public List<Models.Subscription> getItems() {
    return items;
  }

  @Override
  public String toString() {
    return "TfSubscriptionsResponse{"
        + "items=" + items
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Models.ItemList) {
      Models.ItemList that = (Models.ItemList) o;
      return (this.items.equals(that.getItems()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.items.hashCode();
    return h;
  }

}
