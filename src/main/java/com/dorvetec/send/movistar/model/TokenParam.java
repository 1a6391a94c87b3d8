/*
 * Immutable payment-token request: a required method, plus an optional confirmation token, token
 * and nested carrier user. The constructor throws NullPointerException only for method. equals
 * accepts any Models.PaymentTokenRequest through its getters and compares the user with the user's
 * own equals.
 */
package com.dorvetec.send.movistar.model;

final class TokenParam extends Models.PaymentTokenRequest {

  private final String method;

  private final String confirmation_token;

  private final String token;

  private final Models.TelefonicaUser carrier_user;

  TokenParam(
      String method,
      String confirmation_token,
      String token,
      Models.TelefonicaUser carrier_user) {
    // Checked first, so a null method fails before any field is assigned.
    if (method == null) {
      throw new NullPointerException("Null method");
    }
    this.method = method;
    this.confirmation_token = confirmation_token;
    this.token = token;
    this.carrier_user = carrier_user;
  }

  @Override
  public String getMethod() {
    return method;
  }

  @Override
  public String getConfirmationToken() {
    return confirmation_token;
  }

  @Override
  public String getToken() {
    return token;
  }

  @Override
  public Models.TelefonicaUser getTelefonicaUser() {
    return carrier_user;
  }

  @Override
  public String toString() {
    return "TokenParam{"
        + "method=" + method + ", "
        + "confirmation_token=" + confirmation_token + ", "
        + "token=" + token + ", "
        + "telefonica_user=" + carrier_user
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Models.PaymentTokenRequest) {
      Models.PaymentTokenRequest that = (Models.PaymentTokenRequest) o;
      // method needs no null guard because the constructor forbids null; the other three treat
      // null compared with null as equal.
      return (this.method.equals(that.getMethod()))
           && ((this.confirmation_token == null) ? (that.getConfirmationToken() == null) : this.confirmation_token.equals(that.getConfirmationToken()))
           && ((this.token == null) ? (that.getToken() == null) : this.token.equals(that.getToken()))
           && ((this.carrier_user == null) ? (that.getTelefonicaUser() == null) : this.carrier_user.equals(that.getTelefonicaUser()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.method.hashCode();
    h *= 1000003;
    h ^= (confirmation_token == null) ? 0 : this.confirmation_token.hashCode();
    h *= 1000003;
    h ^= (token == null) ? 0 : this.token.hashCode();
    h *= 1000003;
    // The nested user's hashCode is mixed in, so two requests with equal users hash alike; a null
    // user contributes 0.
    h ^= (carrier_user == null) ? 0 : this.carrier_user.hashCode();
    return h;
  }

}
