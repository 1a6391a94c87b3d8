/*
 * Holds the required subscriptions list of a Models.ItemsResponse, published under the JSON name
 * items. The constructor rejects a null list, and equals compares with any Models.ItemsResponse
 * through getItems.
 */
package com.dorvetec.send.movistar.model;

import java.util.List;

final class SubscriptionsResponse extends Models.ItemsResponse {

  private final List<Models.Subscription> subscriptions;

  SubscriptionsResponse(
      List<Models.Subscription> subscriptions) {
    if (subscriptions == null) {
      throw new NullPointerException("Null subscriptions");
    }
    this.subscriptions = subscriptions;
  }

  /**
   * The subscriptions field is exposed under the key items.
   */
  @com.google.gson.annotations.SerializedName("items")
  @Override
  public List<Models.Subscription> getItems() {
    return subscriptions;
  }

  @Override
  public String toString() {
    return "SubscriptionsResponse{"
        + "subscriptions=" + subscriptions
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Models.ItemsResponse) {
      Models.ItemsResponse that = (Models.ItemsResponse) o;
      return (this.subscriptions.equals(that.getItems()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // The hash is the list's hash mixed in once: (1 * 1000003) ^ list hash.
    h ^= this.subscriptions.hashCode();
    return h;
  }

}
