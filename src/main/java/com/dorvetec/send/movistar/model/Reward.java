/*
 * Records progress toward one loyalty reward: an id, a current step and a goal as numbers, and
 * five optional strings. Every getter carries a snake_case name. Equals and hashCode cover all
 * eight values through the LoginInfoHolder.LoyaltyReward getters, comparing the numbers directly
 * and the strings null-safely. Nothing checks that currentStep stays within goal, so a step above
 * the goal or negative numbers are stored as given.
 */
package com.dorvetec.send.movistar.model;

import com.google.gson.annotations.SerializedName;

final class Reward extends LoginInfoHolder.LoyaltyReward {

  private final long rewardId;
  private final int currentStep;
  private final int goal;
  private final String rewardName;
  private final String title;
  private final String progressDescription;
  private final String notes;
  /**
   * Stored as rewardType but exposed as getType under reward_type, and printed by toString as
   * type.
   */
  private final String rewardType;

  Reward(long rewardId, int currentStep, int goal, String rewardName,
         String title, String progressDescription, String notes, String rewardType) {
    this.rewardId = rewardId;
    this.currentStep = currentStep;
    this.goal = goal;
    this.rewardName = rewardName;
    this.title = title;
    this.progressDescription = progressDescription;
    this.notes = notes;
    this.rewardType = rewardType;
  }

  @SerializedName("reward_id")
  @Override
  public long getRewardId() {
    return rewardId;
  }

  @SerializedName("current_step")
  @Override
  public int getCurrentStep() {
    return currentStep;
  }

  @SerializedName("goal")
  @Override
  public int getGoal() {
    return goal;
  }

  @SerializedName("reward_name")
  @Override
  public String getRewardName() {
    return rewardName;
  }

  @SerializedName("title")
  @Override
  public String getTitle() {
    return title;
  }

  @SerializedName("progress_description")
  @Override
  public String getProgressDescription() {
    return progressDescription;
  }

  @SerializedName("notes")
  @Override
  public String getNotes() {
    return notes;
  }

  @SerializedName("reward_type")
  @Override
  public String getType() {
    return rewardType;
  }

  @Override
  public String toString() {
    // Labels here are shortened and match neither the field names nor the wire names, e.g.
    // rewardName prints as name= and progressDescription as description=.
    return "Reward{"
        + "id=" + rewardId + ", "
        + "currentStep=" + currentStep + ", "
        + "goal=" + goal + ", "
        + "name=" + rewardName + ", "
        + "title=" + title + ", "
        + "description=" + progressDescription + ", "
        + "notes=" + notes + ", "
        + "type=" + rewardType
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LoginInfoHolder.LoyaltyReward) {
      LoginInfoHolder.LoyaltyReward that = (LoginInfoHolder.LoyaltyReward) o;
      return (this.rewardId == that.getRewardId())
          && (this.currentStep == that.getCurrentStep())
          && (this.goal == that.getGoal())
          && ((this.rewardName == null) ? (that.getRewardName() == null) : this.rewardName.equals(that.getRewardName()))
          && ((this.title == null) ? (that.getTitle() == null) : this.title.equals(that.getTitle()))
          && ((this.progressDescription == null) ? (that.getProgressDescription() == null) : this.progressDescription.equals(that.getProgressDescription()))
          && ((this.notes == null) ? (that.getNotes() == null) : this.notes.equals(that.getNotes()))
          && ((this.rewardType == null) ? (that.getType() == null) : this.rewardType.equals(that.getType()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // Folds the 64-bit id into 32 bits by XORing its high half onto its low half, as Long.hashCode
    // does: id 1 gives 1, and id 1L << 32 also gives 1, so those ids collide here while equals
    // still separates them.
    h ^= (int) ((rewardId >>> 32) ^ rewardId);
    h *= 1000003;
    // Int fields are XORed in unchanged, so a currentStep of 3 contributes 3.
    h ^= currentStep;
    h *= 1000003;
    h ^= goal;
    h *= 1000003;
    h ^= (rewardName == null) ? 0 : this.rewardName.hashCode();
    h *= 1000003;
    h ^= (title == null) ? 0 : this.title.hashCode();
    h *= 1000003;
    h ^= (progressDescription == null) ? 0 : this.progressDescription.hashCode();
    h *= 1000003;
    h ^= (notes == null) ? 0 : this.notes.hashCode();
    h *= 1000003;
    h ^= (rewardType == null) ? 0 : this.rewardType.hashCode();
    return h;
  }

}
