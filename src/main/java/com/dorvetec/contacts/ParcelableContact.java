/*
 * Gives a contact's six string fields a Parcelable form: writeToParcel writes key, name, thumbnail
 * URI, number, ISO country code and label in that order, and CREATOR reads six strings back into
 * the constructor.
 */
package com.dorvetec.contacts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The concrete contact that ContactUtils.Contact.create builds; it travels in fragment arguments.
 */
final class ParcelableContact extends ContactValue {
  public static final Parcelable.Creator<ParcelableContact> CREATOR =
      new Parcelable.Creator<ParcelableContact>() {
        @Override
        public ParcelableContact createFromParcel(Parcel parcel) {
          // Reads follow the write order in writeToParcel.
          return new ParcelableContact(parcel.readString(), parcel.readString(), parcel.readString(),
              parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        public ParcelableContact[] newArray(int size) {
          return new ParcelableContact[size];
        }
      };

  ParcelableContact(String key, String name, String thumbUri, String number, String isoCountryCode,
                    String label) {
    super(key, name, thumbUri, number, isoCountryCode, label);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Any change here must be mirrored in createFromParcel. The strings carry no names, so swapping
   * two writes would swap those two values when the contact is read back.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(key());
    dest.writeString(name());
    dest.writeString(thumbUri());
    dest.writeString(number());
    dest.writeString(isoCountryCode());
    dest.writeString(label());
  }
}
