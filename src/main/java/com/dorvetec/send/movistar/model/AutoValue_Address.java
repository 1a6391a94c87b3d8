/*
 * Gives the eight-string address value a Parcelable form. writeToParcel sends first name, last
 * name, both street lines, city, state, zip and country in that order, and CREATOR reads eight
 * strings back in the same order into the constructor.
 */
package com.dorvetec.send.movistar.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_Address extends AddressValue {
  public static final Parcelable.Creator<AutoValue_Address> CREATOR =
      new Parcelable.Creator<AutoValue_Address>() {
        @Override
        public AutoValue_Address createFromParcel(Parcel parcel) {
          // Java evaluates arguments left to right, so the eight reads line up with the
          // constructor parameters in the order the strings were written.
          return new AutoValue_Address(parcel.readString(), parcel.readString(), parcel.readString(),
              parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
              parcel.readString());
        }

        @Override
        public AutoValue_Address[] newArray(int size) {
          return new AutoValue_Address[size];
        }
      };

  AutoValue_Address(String first_name, String last_name, String street_address,
                    String street_address_extra, String city, String state, String zip,
                    String country) {
    super(first_name, last_name, street_address, street_address_extra, city, state, zip, country);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(getFirstName());
    dest.writeString(getLastName());
    dest.writeString(getStreetAddress());
    dest.writeString(getStreetAddressExtra());
    dest.writeString(getCity());
    dest.writeString(getState());
    dest.writeString(getZip());
    dest.writeString(getCountry());
  }
}
