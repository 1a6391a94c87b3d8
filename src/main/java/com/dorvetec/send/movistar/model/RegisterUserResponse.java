/*
 * Holds a user record of six strings. The created and updated timestamps, email and id are
 * required, while image and name may be null. The constructor checks the required four in
 * parameter order and throws NullPointerException naming the first missing one. Equals and
 * hashCode compare all six through the LoginInfoHolder.RegisterUserResponseBase getters, using
 * null-safe tests only for image and name.
 */
package com.dorvetec.send.movistar.model;

final class RegisterUserResponse extends LoginInfoHolder.RegisterUserResponseBase {

  /**
   * Timestamps are plain strings, so equality compares their text: the same instant written in two
   * formats is unequal.
   */
  private final String createdAt;
  private final String email;
  private final String id;
  private final String image;
  private final String name;
  private final String updatedAt;

  RegisterUserResponse(String createdAt, String email, String id,
                       String image, String name, String updatedAt) {
    if (createdAt == null) {
      throw new NullPointerException("Null created_at");
    }
    this.createdAt = createdAt;
    if (email == null) {
      throw new NullPointerException("Null email");
    }
    this.email = email;
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    // Image and name skip the null check that surrounds them, so a record without a picture or
    // name still constructs.
    this.image = image;
    this.name = name;
    if (updatedAt == null) {
      throw new NullPointerException("Null updated_at");
    }
    this.updatedAt = updatedAt;
  }

  @Override
  public String getCreatedAt() {
    return createdAt;
  }

  @Override
  public String getEmail() {
    return email;
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public String getImage() {
    return image;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getUpdatedAt() {
    return updatedAt;
  }

  @Override
  public String toString() {
    return "RegisterUserResponse{"
        + "created_at=" + createdAt + ", "
        + "email=" + email + ", "
        + "id=" + id + ", "
        + "image=" + image + ", "
        + "name=" + name + ", "
        + "updated_at=" + updatedAt
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LoginInfoHolder.RegisterUserResponseBase) {
      LoginInfoHolder.RegisterUserResponseBase that = (LoginInfoHolder.RegisterUserResponseBase) o;
      return (this.createdAt.equals(that.getCreatedAt()))
          && (this.email.equals(that.getEmail()))
          && (this.id.equals(that.getId()))
          && ((this.image == null) ? (that.getImage() == null) : this.image.equals(that.getImage()))
          && ((this.name == null) ? (that.getName() == null) : this.name.equals(that.getName()))
          && (this.updatedAt.equals(that.getUpdatedAt()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= createdAt.hashCode();
    h *= 1000003;
    h ^= email.hashCode();
    h *= 1000003;
    h ^= id.hashCode();
    h *= 1000003;
    // An absent image or name XORs in 0, so a null name and a name whose hash is 0 give the same
    // hash while equals still tells them apart.
    h ^= (image == null) ? 0 : this.image.hashCode();
    h *= 1000003;
    h ^= (name == null) ? 0 : this.name.hashCode();
    h *= 1000003;
    h ^= updatedAt.hashCode();
    return h;
  }

}
