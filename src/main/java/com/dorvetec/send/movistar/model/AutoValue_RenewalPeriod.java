/*
 * Parcels a renewal period as an int duration followed by two strings, unit and title, and CREATOR
 * reads them back in that order.
 */
package com.dorvetec.send.movistar.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_RenewalPeriod extends RenewalPeriod {
  public static final Parcelable.Creator<AutoValue_RenewalPeriod> CREATOR =
      new Parcelable.Creator<AutoValue_RenewalPeriod>() {
        @Override
        public AutoValue_RenewalPeriod createFromParcel(Parcel parcel) {
          // The int is read first because writeToParcel writes it first. Reading a string at that
          // position would shift every value after it.
          return new AutoValue_RenewalPeriod(parcel.readInt(), parcel.readString(), parcel.readString());
        }

        @Override
        public AutoValue_RenewalPeriod[] newArray(int size) {
          return new AutoValue_RenewalPeriod[size];
        }
      };

  AutoValue_RenewalPeriod(int duration, String unit, String title) {
    super(duration, unit, title);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(getDuration());
    dest.writeString(getUnit());
    dest.writeString(getTitle());
  }
}
