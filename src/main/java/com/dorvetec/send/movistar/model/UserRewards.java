/*
 * Rewards holding a possibly null list of LoyaltyReward, compared and hashed by that list.
 */
package com.dorvetec.send.movistar.model;

import com.dorvetec.send.movistar.model.LoginInfoHolder.LoyaltyReward;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Rewards;
import com.google.gson.annotations.SerializedName;
import java.util.List;

final class UserRewards extends Rewards {
  private final List<LoyaltyReward> items;

  UserRewards(List<LoyaltyReward> items) {
    // No null check and no copy: the caller's list, or null, is kept as is.
    this.items = items;
  }

  @SerializedName(value = "items")
  @Override
  public List<LoyaltyReward> getItems() {
    return items;
  }

  @Override
  public String toString() {
    return "UserRewards{"
        + "get=" + items
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Rewards) {
      Rewards that = (Rewards) o;
      // Two null lists count as equal; otherwise List.equals compares the elements in order.
      return (this.items == null ? that.getItems() == null : this.items.equals(that.getItems()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With items null, h is 1000003 ^ 0 = 1000003. With an empty list, whose hashCode is 1, h is
    // 1000003 ^ 1 = 1000002.
    int h = 1;
    h *= 1000003;
    h ^= (items == null) ? 0 : this.items.hashCode();
    return h;
  }
}
