/*
 * Immutable Session made of three required strings: organization id, session id and application
 * name. It is compared and hashed by those values.
 */
package com.dorvetec.send.movistar.model;

import com.dorvetec.send.movistar.model.LoginInfoHolder.Session;

final class VestaSession extends Session {
  private final String organizationId;
  private final String sessionId;
  private final String applicationName;

  VestaSession(String organizationId, String sessionId, String applicationName) {
    // Fails fast with a NullPointerException that names the first missing value, in parameter
    // order.
    if (organizationId == null) {
      throw new NullPointerException("Null organization_id");
    }
    this.organizationId = organizationId;
    if (sessionId == null) {
      throw new NullPointerException("Null session_id");
    }
    this.sessionId = sessionId;
    if (applicationName == null) {
      throw new NullPointerException("Null application_name");
    }
    this.applicationName = applicationName;
  }

  @Override
  public String getOrganizationId() {
    return organizationId;
  }

  @Override
  public String getSessionId() {
    return sessionId;
  }

  @Override
  public String getApplicationName() {
    return applicationName;
  }

  @Override
  public String toString() {
    // The printed label is Vesta rather than the class name, so log output does not show
    // VestaSession.
    return "Vesta{"
        + "organization_id=" + organizationId + ", "
        + "session_id=" + sessionId + ", "
        + "application_name=" + applicationName
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any Session whose three getters return equal strings. The fields themselves are
    // known to be non-null.
    if (o instanceof Session) {
      Session that = (Session) o;
      return (this.organizationId.equals(that.getOrganizationId()))
          && (this.sessionId.equals(that.getSessionId()))
          && (this.applicationName.equals(that.getApplicationName()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same fold as the other value types: multiply by 1000003, then XOR in each field's hash in
    // declaration order.
    int h = 1;
    h *= 1000003;
    h ^= this.organizationId.hashCode();
    h *= 1000003;
    h ^= this.sessionId.hashCode();
    h *= 1000003;
    h ^= this.applicationName.hashCode();
    return h;
  }
}
