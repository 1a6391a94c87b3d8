/*
 * Describes one checkout line with a required type and an optional recipient, label and amount,
 * all kept as strings. Equality and hashing use all four values through the
 * LoginInfoHolder.LineItem getters, with null-safe comparison for the three optional ones.
 */
package com.dorvetec.send.movistar.model;

final class LineItem extends LoginInfoHolder.LineItem {

  private final String type;
  private final String recipient;
  private final String label;
  /**
   * Amount is text, so "5" and "5.00" are different amounts to equals.
   */
  private final String amount;

  LineItem(String type, String recipient, String label,
      String amount) {
    // Only type is checked; recipient, label and amount may be null and are stored unchanged.
    if (type == null) {
      throw new NullPointerException("Null type");
    }
    this.type = type;
    this.recipient = recipient;
    this.label = label;
    this.amount = amount;
  }

  @Override
  public String getType() {
    return type;
  }

  @Override
  public String getRecipient() {
    return recipient;
  }

  @Override
  public String getLabel() {
    return label;
  }

  @Override
  public String getAmount() {
    return amount;
  }

  @Override
  public String toString() {
    return "LineItem{"
        + "type=" + type + ", "
        + "recipient=" + recipient + ", "
        + "label=" + label + ", "
        + "amount=" + amount
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LoginInfoHolder.LineItem) {
      LoginInfoHolder.LineItem that = (LoginInfoHolder.LineItem) o;
      // Type can be dereferenced directly because the constructor guaranteed it; the other three
      // need the null-on-both-sides test.
      return (this.type.equals(that.getType()))
          && ((this.recipient == null) ? (that.getRecipient() == null) : this.recipient.equals(that.getRecipient()))
          && ((this.label == null) ? (that.getLabel() == null) : this.label.equals(that.getLabel()))
          && ((this.amount == null) ? (that.getAmount() == null) : this.amount.equals(that.getAmount()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= type.hashCode();
    h *= 1000003;
    h ^= (recipient == null) ? 0 : this.recipient.hashCode();
    h *= 1000003;
    h ^= (label == null) ? 0 : this.label.hashCode();
    h *= 1000003;
    h ^= (amount == null) ? 0 : this.amount.hashCode();
    return h;
  }

}
