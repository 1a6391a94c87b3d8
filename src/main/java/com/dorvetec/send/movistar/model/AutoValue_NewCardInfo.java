/*
 * Parcels a new card's details: number, security code, expiry month and year, card id, the
 * save-card choice and a nested billing address. CREATOR reads the fields one at a time in exactly
 * the order writeToParcel writes them, because the parcel records only position, not names.
 */
package com.dorvetec.send.movistar.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_NewCardInfo extends NewCardInfo {
  public static final Parcelable.Creator<AutoValue_NewCardInfo> CREATOR =
      new Parcelable.Creator<AutoValue_NewCardInfo>() {
        @Override
        public AutoValue_NewCardInfo createFromParcel(Parcel parcel) {
          String cardNumber = parcel.readString();
          String cvn = parcel.readString();
          int cardExpirationMonth = parcel.readInt();
          int cardExpirationYear = parcel.readInt();
          String cardId = parcel.readString();
          // The flag is written as the int 1 or 0, and any non-zero int reads back as true.
          boolean saveCard = parcel.readInt() != 0;
          // The address class's loader lets the parcel find that Parcelable's CREATOR when it
          // rebuilds the nested value.
          LoginInfoHolder.Address address = parcel.readParcelable(LoginInfoHolder.Address.class.getClassLoader());
          return new AutoValue_NewCardInfo(cardNumber, cvn, cardExpirationMonth, cardExpirationYear, cardId, saveCard, address);
        }

        @Override
        public AutoValue_NewCardInfo[] newArray(int size) {
          return new AutoValue_NewCardInfo[size];
        }
      };

  AutoValue_NewCardInfo(String cardNumber, String cvn, int cardExpirationMonth, int cardExpirationYear,
                        String cardId, boolean saveCard, LoginInfoHolder.Address address) {
    super(cardNumber, cvn, cardExpirationMonth, cardExpirationYear, cardId, saveCard, address);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(getCardNumber());
    dest.writeString(getCvn());
    dest.writeInt(getCardExpirationMonth());
    dest.writeInt(getCardExpirationYear());
    dest.writeString(getCardId());
    dest.writeInt(isSaveCard() ? 1 : 0);
    dest.writeParcelable(getAddress(), flags);
  }
}
