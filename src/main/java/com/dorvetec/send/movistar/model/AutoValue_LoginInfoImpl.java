/*
 * Parcels login details as two strings, email then password, and CREATOR reads them back in that
 * order to rebuild the value.
 */
package com.dorvetec.send.movistar.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_LoginInfoImpl extends AbstractLoginInfo {
  public static final Parcelable.Creator<AutoValue_LoginInfoImpl> CREATOR =
      new Parcelable.Creator<AutoValue_LoginInfoImpl>() {
        @Override
        public AutoValue_LoginInfoImpl createFromParcel(Parcel parcel) {
          // Because arguments are evaluated left to right, the first read becomes the email and
          // the second the password, matching writeToParcel.
          return new AutoValue_LoginInfoImpl(parcel.readString(), parcel.readString());
        }

        @Override
        public AutoValue_LoginInfoImpl[] newArray(int size) {
          return new AutoValue_LoginInfoImpl[size];
        }
      };

  AutoValue_LoginInfoImpl(String email, String password) {
    super(email, password);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(getEmail());
    dest.writeString(getPassword());
  }
}
