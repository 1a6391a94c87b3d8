/*
 * Immutable postal address implementing Models.Address, with a nested Builder that produces
 * instances. Every field except street_address_extra is required: the constructor and each setter
 * throw NullPointerException on null, and build reports all unset required fields together.
 * Equality and hashing cover all eight fields. Equality accepts any Models.Address, compared
 * through its getters.
 */
package com.dorvetec.send.movistar.model;

/**
 * Abstract, so instances come from the concrete subclass that build creates.
 */
abstract class AddressValue extends Models.Address {

  private final String first_name;

  private final String last_name;

  private final String street_address;

  private final String street_address_extra;

  private final String city;

  private final String state;

  private final String zip;

  private final String country;

  /**
   * Checks run in field order, so with several nulls the message names the first one; for example,
   * with last_name and city both null it reads "Null last_name".
   */
  AddressValue(
      String first_name,
      String last_name,
      String street_address,
      String street_address_extra,
      String city,
      String state,
      String zip,
      String country) {
    if (first_name == null) {
      throw new NullPointerException("Null first_name");
    }
    this.first_name = first_name;
    if (last_name == null) {
      throw new NullPointerException("Null last_name");
    }
    this.last_name = last_name;
    if (street_address == null) {
      throw new NullPointerException("Null street_address");
    }
    this.street_address = street_address;
    // The one optional field; a null value is stored, and equals and hashCode handle it.
    this.street_address_extra = street_address_extra;
    if (city == null) {
      throw new NullPointerException("Null city");
    }
    this.city = city;
    if (state == null) {
      throw new NullPointerException("Null state");
    }
    this.state = state;
    if (zip == null) {
      throw new NullPointerException("Null zip");
    }
    this.zip = zip;
    if (country == null) {
      throw new NullPointerException("Null country");
    }
    this.country = country;
  }

  @Override
  public String getFirstName() {
    return first_name;
  }

  @Override
  public String getLastName() {
    return last_name;
  }

  @Override
  public String getStreetAddress() {
    return street_address;
  }

  @Override
  public String getStreetAddressExtra() {
    return street_address_extra;
  }

  @Override
  public String getCity() {
    return city;
  }

  @Override
  public String getState() {
    return state;
  }

  @Override
  public String getZip() {
    return zip;
  }

  @Override
  public String getCountry() {
    return country;
  }

  @Override
  public String toString() {
    // Prints every field, and shows the optional one as "null" when it is absent.
    return "Address{"
        + "first_name=" + first_name + ", "
        + "last_name=" + last_name + ", "
        + "street_address=" + street_address + ", "
        + "street_address_extra=" + street_address_extra + ", "
        + "city=" + city + ", "
        + "state=" + state + ", "
        + "zip=" + zip + ", "
        + "country=" + country
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compared through getters, so a different Models.Address implementation with the same values
    // is equal. Only street_address_extra needs a null check, since the constructor forbids null
    // in every other field.
    if (o instanceof Models.Address) {
      Models.Address that = (Models.Address) o;
      return (this.first_name.equals(that.getFirstName()))
           && (this.last_name.equals(that.getLastName()))
           && (this.street_address.equals(that.getStreetAddress()))
           && ((this.street_address_extra == null) ? (that.getStreetAddressExtra() == null) : this.street_address_extra.equals(that.getStreetAddressExtra()))
           && (this.city.equals(that.getCity()))
           && (this.state.equals(that.getState()))
           && (this.zip.equals(that.getZip()))
           && (this.country.equals(that.getCountry()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and then XORs in one field's hash, so field order matters.
    // The first step makes h 1000003 before first_name is mixed in.
    int h = 1;
    h *= 1000003;
    h ^= this.first_name.hashCode();
    h *= 1000003;
    h ^= this.last_name.hashCode();
    h *= 1000003;
    h ^= this.street_address.hashCode();
    h *= 1000003;
    // A null extra contributes 0, which matches equals treating two nulls as equal.
    h ^= (street_address_extra == null) ? 0 : this.street_address_extra.hashCode();
    h *= 1000003;
    h ^= this.city.hashCode();
    h *= 1000003;
    h ^= this.state.hashCode();
    h *= 1000003;
    h ^= this.zip.hashCode();
    h *= 1000003;
    h ^= this.country.hashCode();
    return h;
  }

  /**
   * Mutable collector whose fields stay null until set; build treats null as unset.
   */
  static final class Builder extends Models.Address.Builder {
    private String first_name;
    private String last_name;
    private String street_address;
    private String street_address_extra;
    private String city;
    private String state;
    private String zip;
    private String country;
    Builder() {
    }

    @Override
    public Models.Address.Builder setFirstName(String first_name) {
      if (first_name == null) {
        throw new NullPointerException("Null first_name");
      }
      this.first_name = first_name;
      return this;
    }

    @Override
    public Models.Address.Builder setLastName(String last_name) {
      if (last_name == null) {
        throw new NullPointerException("Null last_name");
      }
      this.last_name = last_name;
      return this;
    }

    @Override
    public Models.Address.Builder setStreetAddress(String street_address) {
      if (street_address == null) {
        throw new NullPointerException("Null street_address");
      }
      this.street_address = street_address;
      return this;
    }

    @Override
    public Models.Address.Builder setStreetAddressExtra(String street_address_extra) {
      this.street_address_extra = street_address_extra;
      return this;
    }

    @Override
    public Models.Address.Builder setCity(String city) {
      if (city == null) {
        throw new NullPointerException("Null city");
      }
      this.city = city;
      return this;
    }

    @Override
    public Models.Address.Builder setState(String state) {
      if (state == null) {
        throw new NullPointerException("Null state");
      }
      this.state = state;
      return this;
    }

    @Override
    public Models.Address.Builder setZip(String zip) {
      if (zip == null) {
        throw new NullPointerException("Null zip");
      }
      this.zip = zip;
      return this;
    }

    @Override
    public Models.Address.Builder setCountry(String country) {
      if (country == null) {
        throw new NullPointerException("Null country");
      }
      this.country = country;
      return this;
    }

    @Override
    public Models.Address build() {
      // Collects every unset required field, each with a leading space; for example, with city and
      // zip unset the message is "Missing required properties: city zip".
      String missing = "";
      if (this.first_name == null) {
        missing += " first_name";
      }
      if (this.last_name == null) {
        missing += " last_name";
      }
      if (this.street_address == null) {
        missing += " street_address";
      }
      if (this.city == null) {
        missing += " city";
      }
      if (this.state == null) {
        missing += " state";
      }
      if (this.zip == null) {
        missing += " zip";
      }
      if (this.country == null) {
        missing += " country";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Reached only when all seven required fields are set, so the constructor's null checks
      // pass.
      return new AutoValue_Address(
          this.first_name,
          this.last_name,
          this.street_address,
          this.street_address_extra,
          this.city,
          this.state,
          this.zip,
          this.country);
    }
  }

}
