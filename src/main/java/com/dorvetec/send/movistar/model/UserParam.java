/*
 * Wraps one required TelefonicaUser as a UserEnvelope, with equality and hashing based on that
 * user alone.
 */
package com.dorvetec.send.movistar.model;

import com.dorvetec.send.movistar.model.LoginInfoHolder.TelefonicaUser;
import com.dorvetec.send.movistar.model.LoginInfoHolder.UserEnvelope;

final class UserParam extends UserEnvelope {
  private final TelefonicaUser telefonicaUser;

  UserParam(TelefonicaUser telefonicaUser) {
    // Rejecting null here lets equals and hashCode dereference the field with no further checks.
    if (telefonicaUser == null) {
      throw new NullPointerException("Null telefonica_user");
    }
    this.telefonicaUser = telefonicaUser;
  }

  @Override
  public TelefonicaUser getTelefonicaUser() {
    return telefonicaUser;
  }

  @Override
  public String toString() {
    return "UserParam{"
        + "telefonica_user=" + telefonicaUser
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any UserEnvelope whose getTelefonicaUser() returns an equal user, not only another
    // UserParam.
    if (o instanceof UserEnvelope) {
      UserEnvelope that = (UserEnvelope) o;
      return (this.telefonicaUser.equals(that.getTelefonicaUser()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The result is 1000003 ^ telefonicaUser.hashCode().
    int h = 1;
    h *= 1000003;
    h ^= this.telefonicaUser.hashCode();
    return h;
  }
}
