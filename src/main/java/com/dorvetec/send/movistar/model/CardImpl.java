/*
 * Parcels a saved card's id, type and last four digits as three strings in that order. CREATOR
 * rebuilds the card by reading the three strings back in the same order.
 */
package com.dorvetec.send.movistar.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CardImpl extends CreditCardValue {
  public static final Parcelable.Creator<CardImpl> CREATOR =
      new Parcelable.Creator<CardImpl>() {
        @Override
        public CardImpl createFromParcel(Parcel parcel) {
          return new CardImpl(parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        public CardImpl[] newArray(int size) {
          return new CardImpl[size];
        }
      };

  CardImpl(String cardId, String cardType, String lastFour) {
    super(cardId, cardType, lastFour);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(getCardId());
    dest.writeString(getCardType());
    dest.writeString(getLastFour());
  }
}
