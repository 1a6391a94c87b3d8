/*
 * Immutable credentials for a carrier user: email, password and reset token, each of which may be
 * null. toString masks the password and token, while equals and hashCode include all three.
 */
package com.dorvetec.send.movistar.model;

final class CarrierUserValue extends Models.TelefonicaUser {

  private final String email;

  private final String password;

  private final String reset_password_token;

  CarrierUserValue(
      String email,
      String password,
      String reset_password_token) {
    this.email = email;
    this.password = password;
    this.reset_password_token = reset_password_token;
  }

  @Override
  public String getEmail() {
    return email;
  }

  @Override
  public String getPassword() {
    return password;
  }

  @Override
  public String getResetPasswordToken() {
    return reset_password_token;
  }

  @Override
  public String toString() {
    // Password and token are replaced by <hidden>, so printing this value shows only the email.
    return "TelefonicaUser{"
        + "email=" + email + ", "
        + "password=<hidden>, "
        + "reset_password_token=<hidden>"
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Models.TelefonicaUser) {
      Models.TelefonicaUser that = (Models.TelefonicaUser) o;
      // Accepts any Models.TelefonicaUser compared through its getters, so equality holds across
      // implementations with matching values.
      return ((this.email == null) ? (that.getEmail() == null) : this.email.equals(that.getEmail()))
           && ((this.password == null) ? (that.getPassword() == null) : this.password.equals(that.getPassword()))
           && ((this.reset_password_token == null) ? (that.getResetPasswordToken() == null) : this.reset_password_token.equals(that.getResetPasswordToken()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the fields in the order equals compares them; each null contributes 0, so two all-null
    // users share a hash.
    int h = 1;
    h *= 1000003;
    h ^= (email == null) ? 0 : this.email.hashCode();
    h *= 1000003;
    h ^= (password == null) ? 0 : this.password.hashCode();
    h *= 1000003;
    h ^= (reset_password_token == null) ? 0 : this.reset_password_token.hashCode();
    return h;
  }

}
